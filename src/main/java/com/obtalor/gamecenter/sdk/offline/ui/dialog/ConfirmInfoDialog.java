/*
 * A two-button prompt that passes the user's choice to an optional listener: the positive button
 * calls onConfirm and the other calls onCancel.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认/取消提示框
 */
public class ConfirmInfoDialog extends AlertDialog {

    /**
     * May be set after construction; until it is set, presses just close the dialog.
     */
    private OnResultListener listener;

    public ConfirmInfoDialog(Context context, String msg) {
        super(context);
        setTitle("提示");
        setMessage(msg);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener == null) {
                    return;
                }
                if (which == BUTTON_POSITIVE) {
                    listener.onConfirm();
                } else {
                    listener.onCancel();
                }
            }
        };
        setButton(BUTTON_POSITIVE, "确定", onClick);
        setButton(BUTTON_NEGATIVE, "取消", onClick);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public interface OnResultListener {
        void onConfirm();

        void onCancel();
    }
}
