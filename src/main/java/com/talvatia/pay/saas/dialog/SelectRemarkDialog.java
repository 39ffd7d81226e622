package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/**
 * Edits the order's remark.
 */
public class SelectRemarkDialog {

    public interface RemarkListener {
        void remarkLinster(String remark);

        void cancel();
    }

    private final AlertDialog dialog;

    public SelectRemarkDialog(Activity activity, String remark, RemarkListener listener) {
        EditText input = new EditText(activity);
        input.setHint("请输入备注");
        input.setText(remark);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("备注")
                .setView(input)
                .setNegativeButton("取消", (d, which) -> listener.cancel())
                .setPositiveButton("确定", (d, which) -> listener.remarkLinster(input.getText().toString().trim()))
                .create();
    }

    public void show() {
        dialog.show();
    }
}
