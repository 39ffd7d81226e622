package com.talvatia.pay.dialog.customkeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

/**
 * The app's number keyboard, typing into an EditText: digits, a point (for decimal input), delete
 * and done. With EtFirstSelected the first key replaces the field's text. The point types only
 * in an amount (SceneType.AMT_INPUT) with decimal input on.
 */
public class KeyBoardDialog {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "⌫"};

    private final Activity activity;
    private Dialog dialog;
    private EditText editText;
    private SceneType sceneType = SceneType.AMT_INPUT;
    private boolean firstSelected;
    private boolean replaceNext;
    private boolean decimalInput = true;
    private int maxLength = Integer.MAX_VALUE;
    private int gravity = Gravity.BOTTOM;
    private int bubbleOffset;

    public KeyBoardDialog(Activity activity) {
        this.activity = activity;
    }

    public KeyBoardDialog changeSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public KeyBoardDialog setEtCurrentShow(EditText editText) {
        this.editText = editText;
        return this;
    }

    public KeyBoardDialog setEtFirstSelected(boolean firstSelected) {
        this.firstSelected = firstSelected;
        return this;
    }

    public KeyBoardDialog setIsDecimalInput(boolean decimalInput) {
        this.decimalInput = decimalInput;
        return this;
    }

    public KeyBoardDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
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

    public KeyBoardDialog creat(KeyBoardDialogType type) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(3);
        for (String key : KEYS) {
            Button button = new Button(activity);
            button.setText(key);
            button.setOnClickListener(v -> press(key));
            grid.addView(button);
        }
        Button done = new Button(activity);
        done.setText("确定");
        done.setOnClickListener(v -> dialog.dismiss());
        GridLayout.LayoutParams doneParams = new GridLayout.LayoutParams();
        doneParams.columnSpec = GridLayout.spec(0, 3, GridLayout.FILL);
        grid.addView(done, doneParams);
        dialog.setContentView(grid);
        return this;
    }

    private void press(String key) {
        String text = replaceNext ? "" : editText.getText().toString();
        replaceNext = false;
        if ("⌫".equals(key)) {
            text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if (text.length() < maxLength && !(".".equals(key) && (!decimalInput || sceneType == SceneType.EDIT_INPUT || text.contains(".")))) {
            text = text + key;
        }
        editText.setText(text);
        editText.setSelection(text.length());
    }

    public void show() {
        if (dialog == null) {
            creat(KeyBoardDialogType.POP_BUBBLE);
        }
        replaceNext = firstSelected;
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.y = (int) (bubbleOffset * activity.getResources().getDisplayMetrics().density);
            window.setAttributes(params);
        }
        dialog.show();
    }
}
