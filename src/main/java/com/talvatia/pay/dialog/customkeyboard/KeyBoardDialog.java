/*
 * Builds its key grid in code from KEYS and sends every key through onKey, which edits the text of
 * currentEt. That is the field taking input: the count, the price, or a screen field set with
 * setEtCurrentShow. creat resets the per-product state, but sceneType, gravity, offset, decimal
 * mode, the text-change settings and the screen field survive it and carry over between products.
 * Digits go through fits, which applies the length limit, the field's decimal places and, for
 * anything other than the price, the maximum. Minus, point and delete edit the text directly.
 */
package com.talvatia.pay.dialog.customkeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.pay.dialog.R;

import java.math.BigDecimal;

/**
 * The quantity keyboard of the stock pages: a first title (the product, its old stock), a count
 * with its unit, optionally a price and a batch, and number keys that type into the count or the
 * price, whichever was tapped last. A page sets it up with the chained setters after creat, shows
 * it, and reads the fields in its confirm listener.
 */
public class KeyBoardDialog extends Dialog {

    public interface OnKeyBoardClickListener {
        void onClick(KeyBoardDialog dialog);
    }

    /** Told each time a key changes the number (with setTextChangeEnable). */
    public interface OnKeyBoardTextChangeListener {
        void onTextChange(KeyBoardDialog keyBoardDialog, String content);
    }

    /**
     * Each row is four units wide: in the last row "0" has weight 1 and "ok" has weight 3,
     * matching the four equal keys of the rows above. The strings also serve as the view tags that
     * onKey dispatches on.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3", "del"},
            {"4", "5", "6", "-"},
            {"7", "8", "9", "."},
            {"0", "ok"}};
    /**
     * The limit counts every character, the minus and the point included.
     */
    private static final int DEFAULT_MAX_LENGTH = 12;

    private final TextView tvFirstTitleLeft;
    private final View layoutFirstTitleRight;
    private final TextView tvFirstTitleRightOldStockNum;
    private final TextView tvSecondTitleLeftTop;
    private final EditText etSecondTitleLeftResult;
    private final View layoutSecondTitleRight;
    private final TextView tvSecondTitleRithtTop;
    private final EditText etSecondTitleRithtBottomInPrice;
    private final View layoutSecondTitleRightCount;
    private final TextView tvSecondTitleRightCount;

    private KeyBoardDialogType type = KeyBoardDialogType.POP;
    private SceneType sceneType = SceneType.IN_PRODUCT;
    /**
     * The field the keys type into. It is set by creat, select, setEtFirstSelected and
     * setEtCurrentShow.
     */
    private EditText currentEt;
    /** The screen's field the keys type into (setEtCurrentShow), or null for the keyboard's own. */
    private EditText screenEt;
    /** The next key replaces the field's text instead of adding to it (the text is selected). */
    private boolean replaceNext;
    private boolean supportFirstMinus;
    /**
     * null means no limit. creat clears it, so setMaxNumber has to come after creat.
     */
    private BigDecimal maxNumber;
    private int maxLength = DEFAULT_MAX_LENGTH;
    private OnKeyBoardClickListener confirmClickListener;
    private OnKeyBoardClickListener secondTitleRightCountListener;
    private OnKeyBoardTextChangeListener textChangeListener;
    private boolean textChangeEnable;
    private boolean textChangeLinkLifeCycle;
    private boolean decimalInput = true;
    /**
     * -1 means unset. In that case show leaves the window position alone and showWithDialog falls
     * back to a default chosen by type.
     */
    private int gravity = -1;
    private int bubbleOffset;

    public KeyBoardDialog(Activity activity) {
        super(activity, R.style.CommomDialog);
        setContentView(R.layout.dialog_key_board);
        tvFirstTitleLeft = findViewById(R.id.tvFirstTitleLeft);
        layoutFirstTitleRight = findViewById(R.id.layoutFirstTitleRight);
        tvFirstTitleRightOldStockNum = findViewById(R.id.tvFirstTitleRightOldStockNum);
        tvSecondTitleLeftTop = findViewById(R.id.tvSecondTitleLeftTop);
        etSecondTitleLeftResult = findViewById(R.id.etSecondTitleLeftResult);
        layoutSecondTitleRight = findViewById(R.id.layoutSecondTitleRight);
        tvSecondTitleRithtTop = findViewById(R.id.tvSecondTitleRithtTop);
        etSecondTitleRithtBottomInPrice = findViewById(R.id.etSecondTitleRithtBottomInPrice);
        layoutSecondTitleRightCount = findViewById(R.id.layoutSecondTitleRightCount);
        tvSecondTitleRightCount = findViewById(R.id.tvSecondTitleRightCount);
        currentEt = etSecondTitleLeftResult;
        // Tapping a field makes it the target and marks its text to be replaced by the next key.
        etSecondTitleLeftResult.setOnClickListener(v -> select(etSecondTitleLeftResult));
        etSecondTitleRithtBottomInPrice.setOnClickListener(v -> {
            // A disabled price field cannot become the target.
            if (v.isEnabled()) {
                select(etSecondTitleRithtBottomInPrice);
            }
        });
        layoutSecondTitleRightCount.setOnClickListener(v -> {
            if (secondTitleRightCountListener != null) {
                secondTitleRightCountListener.onClick(this);
            }
        });
        LinearLayout keysLayout = findViewById(R.id.keysLayout);
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(activity);
            for (String key : row) {
                TextView keyView = new TextView(activity);
                keyView.setTag(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(20);
                keyView.setText("del".equals(key) ? "⌫" : "ok".equals(key) ? activity.getString(R.string.que_ding) : key);
                keyView.setOnClickListener(v -> onKey((String) v.getTag()));
                // Keys are 56dp tall, converted to pixels, for example 112px at density 2. A width
                // of 0 with a weight splits the row among the keys by weight.
                rowLayout.addView(keyView, new LinearLayout.LayoutParams(0, (int) (56 * activity.getResources().getDisplayMetrics().density),
                        "ok".equals(key) ? 3 : 1));
            }
            keysLayout.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Sets the keyboard up anew for a product: empty fields, no limits, the count field typed in,
     * price and batch hidden.
     */
    public KeyBoardDialog creat(KeyBoardDialogType type) {
        this.type = type;
        maxNumber = null;
        maxLength = DEFAULT_MAX_LENGTH;
        supportFirstMinus = false;
        replaceNext = false;
        confirmClickListener = null;
        secondTitleRightCountListener = null;
        tvFirstTitleLeft.setText("");
        tvFirstTitleRightOldStockNum.setText("");
        // Clears the unit chosen for the previous product.
        tvSecondTitleLeftTop.setTag(null);
        etSecondTitleLeftResult.setText("");
        etSecondTitleRithtBottomInPrice.setText("");
        etSecondTitleRithtBottomInPrice.setEnabled(true);
        tvSecondTitleRightCount.setText("");
        layoutFirstTitleRight.setVisibility(View.VISIBLE);
        layoutSecondTitleRight.setVisibility(View.GONE);
        layoutSecondTitleRightCount.setVisibility(View.GONE);
        // Once set, the screen field stays the target across creat until it is replaced.
        currentEt = screenEt != null ? screenEt : etSecondTitleLeftResult;
        return this;
    }

    /** The screen's field the keys type into, instead of the keyboard's own. */
    public KeyBoardDialog setEtCurrentShow(EditText editText) {
        screenEt = editText;
        currentEt = editText;
        return this;
    }

    public KeyBoardDialog setIsDecimalInput(boolean decimalInput) {
        this.decimalInput = decimalInput;
        return this;
    }

    public KeyBoardDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** The gap (dp) between the keyboard and the screen's edge. */
    public KeyBoardDialog setBubbleOffset(int bubbleOffset) {
        this.bubbleOffset = bubbleOffset;
        return this;
    }

    public KeyBoardDialog setTextChangeEnable(boolean textChangeEnable) {
        this.textChangeEnable = textChangeEnable;
        return this;
    }

    /** Whether the text listener is dropped when the keyboard closes. */
    public KeyBoardDialog setTextChangeLinkLifeCycle(boolean textChangeLinkLifeCycle) {
        this.textChangeLinkLifeCycle = textChangeLinkLifeCycle;
        return this;
    }

    public KeyBoardDialog setOnTextChangeListener(OnKeyBoardTextChangeListener listener) {
        this.textChangeListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null && gravity != -1) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            // The dp offset becomes pixels, for example 10dp at density 1.5 gives 15px. The offset
            // is applied only when a gravity was set.
            params.y = (int) (bubbleOffset * getContext().getResources().getDisplayMetrics().density);
            window.setAttributes(params);
        }
    }

    public KeyBoardDialog changeSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    /** Types into the count first, its text selected so that the first key replaces it. */
    public KeyBoardDialog setEtFirstSelected(boolean selected) {
        // This also moves the target back from the price to the count, or to the screen field.
        // With false it only clears the replace flag.
        currentEt = screenEt != null ? screenEt : etSecondTitleLeftResult;
        replaceNext = selected;
        return this;
    }

    /** Allows a minus as the count's first character. */
    public KeyBoardDialog setSupportFirstMinus(boolean support) {
        supportFirstMinus = support;
        return this;
    }

    public KeyBoardDialog setFirstTitleLeftName(String name) {
        tvFirstTitleLeft.setText(name);
        return this;
    }

    public KeyBoardDialog setFirstTitleRightOldStockNum(String num) {
        tvFirstTitleRightOldStockNum.setText(num);
        return this;
    }

    /** Shows or hides the first title row. */
    public KeyBoardDialog showKeyboardTitleLayout(boolean show) {
        ((View) tvFirstTitleLeft.getParent()).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public KeyBoardDialog showFirstTitleRightLayout(boolean show) {
        layoutFirstTitleRight.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public KeyBoardDialog setSecondTitleLeftTopUnit(String unit) {
        tvSecondTitleLeftTop.setText(unit);
        return this;
    }

    public KeyBoardDialog setSecondTitleLeftBottomNum(String num) {
        etSecondTitleLeftResult.setText(num);
        return this;
    }

    public String getSecondTitleLeftBottomNum() {
        // The text is returned untrimmed, unlike the base keypad's getter.
        return etSecondTitleLeftResult.getText().toString();
    }

    /** The count may not go above this number; the keys refuse what would. */
    public KeyBoardDialog setMaxNumber(String max) {
        // A text that is not a number throws NumberFormatException here, not later while typing.
        maxNumber = TextUtils.isEmpty(max) ? null : new BigDecimal(max);
        return this;
    }

    public KeyBoardDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public KeyBoardDialog showSecondTitleRightLayout(boolean show) {
        layoutSecondTitleRight.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public KeyBoardDialog setTvSecondTitleRithtTop(String title) {
        tvSecondTitleRithtTop.setText(title);
        return this;
    }

    public KeyBoardDialog setSecondTitleRithtBottomInPrice(String price) {
        etSecondTitleRithtBottomInPrice.setText(price);
        return this;
    }

    public String getSecondTitleRithtBottomInPrice() {
        return etSecondTitleRithtBottomInPrice.getText().toString();
    }

    public KeyBoardDialog showSecondTitleRightCountLayout(boolean show) {
        layoutSecondTitleRightCount.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /** The batch shown (its due date). */
    public KeyBoardDialog setSecondTitleRightCount(String text) {
        tvSecondTitleRightCount.setText(text);
        return this;
    }

    public KeyBoardDialog setSecondTitleRightCountListener(OnKeyBoardClickListener listener) {
        secondTitleRightCountListener = listener;
        return this;
    }

    public KeyBoardDialog setConfirmClickListener(OnKeyBoardClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /** The fields take the keys only: no system keyboard comes up for them. */
    public KeyBoardDialog hideSoftInputMethod() {
        etSecondTitleLeftResult.setShowSoftInputOnFocus(false);
        etSecondTitleRithtBottomInPrice.setShowSoftInputOnFocus(false);
        return this;
    }

    /** The unit label; its tag is the unit chosen, when one was. */
    public TextView getTvSecondTitleLeftTop() {
        return tvSecondTitleLeftTop;
    }

    public EditText getEtSecondTitleLeftResult() {
        return etSecondTitleLeftResult;
    }

    public EditText getEtSecondTitleRithtBottomInPrice() {
        return etSecondTitleRithtBottomInPrice;
    }

    public KeyBoardDialog showWithDialog() {
        show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Set after show so the layout and gravity apply to the window being shown. POP falls
            // back to the bottom and other types to the center.
            window.setGravity(gravity != -1 ? gravity : type == KeyBoardDialogType.POP ? Gravity.BOTTOM : Gravity.CENTER);
        }
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
        // With the link set, a new listener has to be set for the next time the keyboard is shown.
        if (textChangeLinkLifeCycle) {
            textChangeListener = null;
        }
    }

    public boolean isShown() {
        return isShowing();
    }

    private void select(EditText et) {
        currentEt = et;
        replaceNext = true;
    }

    private void onKey(String key) {
        if ("ok".equals(key)) {
            // The confirm listener receives the dialog and has to close it itself.
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
            return;
        }
        // The replace flag makes the key start from empty text, so del on a selected field clears
        // all of it.
        String text = replaceNext ? "" : currentEt.getText().toString();
        if ("del".equals(key)) {
            text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if ("-".equals(key)) {
            // Minus may only start the keyboard's own count field. It is refused on the price or a
            // screen field, without setSupportFirstMinus, or when text is present, unless the
            // field is selected for replacement.
            if (!supportFirstMinus || currentEt != etSecondTitleLeftResult || !text.isEmpty()) {
                return;
            }
            text = "-";
        } else if (".".equals(key)) {
            if (!decimalInput || text.contains(".")) {
                return;
            }
            // A point on empty text or a bare minus gets a leading zero: "" becomes "0." and "-"
            // becomes "-0.". Point, minus and delete do not go through fits.
            text = (text.isEmpty() || "-".equals(text) ? text + "0" : text) + ".";
        } else {
            // A lone zero is replaced rather than extended: "0" then 5 gives "5", "-0" then 5
            // gives "-5", and "0" then 0 stays "0".
            text = ("0".equals(text) ? "" : "-0".equals(text) ? "-" : text) + key;
            // A refused digit leaves the text, the target and the replace flag as they were.
            if (!fits(text)) {
                return;
            }
        }
        // Only a key that changed the text clears the replace flag. The cursor moves to the end so
        // the next key appends.
        replaceNext = false;
        currentEt.setText(text);
        currentEt.setSelection(text.length());
        // The listener hears the new text only when setTextChangeEnable(true) was called.
        if (textChangeEnable && textChangeListener != null) {
            textChangeListener.onTextChange(this, text);
        }
    }

    /**
     * Within the length, the decimals of the field, and for the count the maximum; a count above
     * the maximum is refused with the maximum shown ("最大可输入3").
     */
    private boolean fits(String text) {
        if (text.length() > maxLength) {
            return false;
        }
        // Any field other than the price is treated as the count, so a screen field gets the
        // count's decimals and maximum.
        boolean isCount = currentEt != etSecondTitleRithtBottomInPrice;
        int dot = text.indexOf('.');
        // Example: the price "12.34" followed by 5 has three decimals, more than the price's 2,
        // and is refused. The count allows sceneType.countDecimals places.
        if (dot >= 0 && text.length() - dot - 1 > (isCount ? sceneType.countDecimals : 2)) {
            return false;
        }
        // The text ends with the digit just typed. For example, with a maximum of 10, "2" followed
        // by 5 gives 25 and is refused.
        if (isCount && maxNumber != null && new BigDecimal(text).compareTo(maxNumber) > 0) {
            Toast.makeText(getContext(), "最大可输入" + maxNumber.toPlainString(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
