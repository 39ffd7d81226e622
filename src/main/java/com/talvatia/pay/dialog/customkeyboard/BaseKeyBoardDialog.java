/*
 * Drives a number keypad dialog anchored at the bottom of the screen and built on a view binding.
 * creat inflates the layout, resets the typed text, the limit and the replace flag, and wires the
 * digit, point, delete, close and OK keys to type, the delete handler and confirm. Every setter
 * that touches the binding needs creat to have run first. setMaxNumber and setEtFirstSelected
 * called before creat are undone by its reset. Subclasses supply onConfirm, which is reached only
 * when the typed number passes the maximum check.
 */
package com.talvatia.pay.dialog.customkeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.talvatia.pay.dialog.databinding.LayoutKeyboardDiscountDialogNewBinding;

import java.math.BigDecimal;

/**
 * The number keyboard (layout_keyboard_discount_dialog_new): a title, the number typed on its
 * keys, and confirm. A number above the maximum is refused at confirm. The setters return the
 * dialog itself (T) so that calls chain.
 */
@SuppressWarnings("unchecked")
public abstract class BaseKeyBoardDialog<T extends BaseKeyBoardDialog<T>> {
    protected final Activity activity;
    private LayoutKeyboardDiscountDialogNewBinding binding;
    private Dialog dialog;
    /**
     * Only creat reads this, for the title, so changeSceneType has to be called before creat.
     */
    private SceneType sceneType = SceneType.RETURN_PRODUCT;
    private String maxNumber = "";
    /** The first key replaces the number shown rather than adding to it. */
    private boolean replaceOnFirstKey;

    protected BaseKeyBoardDialog(Activity activity) {
        this.activity = activity;
    }

    /** Called on confirm with a number within the maximum. */
    protected abstract void onConfirm();

    public T changeSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
        return (T) this;
    }

    public T creat(KeyBoardDialogType type) {
        binding = LayoutKeyboardDiscountDialogNewBinding.inflate(activity.getLayoutInflater());
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        binding.tvSecondTitleLeftTop.setText(sceneType.inputName);
        binding.etSecondTitleLeftResult.setText("");
        maxNumber = "";
        replaceOnFirstKey = false;
        // Index i of the array holds the button for digit i, so each listener captures its own
        // digit string.
        Button[] digits = {binding.but0, binding.but1, binding.but2, binding.but3, binding.but4,
                binding.but5, binding.but6, binding.but7, binding.but8, binding.but9};
        for (int i = 0; i < digits.length; i++) {
            String digit = String.valueOf(i);
            digits[i].setOnClickListener(v -> type(digit));
        }
        binding.butPoint.setOnClickListener(v -> {
            // A second point is ignored, so the text holds at most one '.'.
            if (!getSecondTitleLeftBottomNum().contains(".")) {
                type(".");
            }
        });
        binding.btnDelete.setOnClickListener(v -> {
            // With the replace flag set, delete clears the whole number. Otherwise it drops the
            // last character, so "12" becomes "1", and empty text stays empty.
            String text = replaceOnFirstKey ? "" : getSecondTitleLeftBottomNum();
            replaceOnFirstKey = false;
            setSecondTitleLeftBottomNum(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
        });
        binding.ivFirstTitleClose.setOnClickListener(v -> dismissWithAnimation());
        binding.btnOk.setOnClickListener(v -> confirm());
        return (T) this;
    }

    private void type(String key) {
        // Example: with "5" shown and the flag set, pressing 3 gives "3"; without the flag it
        // gives "53". Either way the flag is cleared after one key.
        String text = replaceOnFirstKey ? "" : getSecondTitleLeftBottomNum();
        replaceOnFirstKey = false;
        setSecondTitleLeftBottomNum(text + key);
    }

    private void confirm() {
        String text = getSecondTitleLeftBottomNum();
        // The check is skipped for empty text, a lone point, or no limit. Otherwise, with
        // maxNumber "100", the text "150" is refused with a toast and the dialog stays open, while
        // "100" itself passes because only greater-than fails.
        if (!TextUtils.isEmpty(text) && !".".equals(text) && !TextUtils.isEmpty(maxNumber)
                && new BigDecimal(text).compareTo(new BigDecimal(maxNumber)) > 0) {
            Toast.makeText(activity, "最大可输入" + maxNumber, Toast.LENGTH_SHORT).show();
            return;
        }
        onConfirm();
    }

    public T setFirstTitleLeftName(String name) {
        binding.tvFirstTitleName.setText(name);
        return (T) this;
    }

    /** The number shown at first. */
    public T setSecondTitleLeftBottomNum(String num) {
        binding.etSecondTitleLeftResult.setText(num);
        return (T) this;
    }

    public T setEtSecondTitleLeftResult(String num) {
        return setSecondTitleLeftBottomNum(num);
    }

    /** The number typed; "" for none. */
    public String getSecondTitleLeftBottomNum() {
        // The text is trimmed, so surrounding spaces set through the setters do not reach the
        // BigDecimal in confirm.
        return binding.etSecondTitleLeftResult.getText().toString().trim();
    }

    public T setEtFirstSelected(boolean selected) {
        replaceOnFirstKey = selected;
        return (T) this;
    }

    /** The largest number allowed; "" for no limit. */
    public T setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber == null ? "" : maxNumber;
        return (T) this;
    }

    public T setIsDecimalInput(boolean decimal) {
        binding.butPoint.setEnabled(decimal);
        return (T) this;
    }

    public T setNoShowPoint(boolean noShow) {
        binding.butPoint.setVisibility(noShow ? View.INVISIBLE : View.VISIBLE);
        return (T) this;
    }

    public void showWithDialog() {
        dialog.show();
    }

    public void dismissWithAnimation() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
