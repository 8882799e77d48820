/*
 * Uses the same empty check and background redemption as CdKeyCallbackListener. Here the result
 * goes back as a Handler message with what 18 instead of to Unity, so the handler decides how it
 * is shown.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

/**
 * 兑换码输入弹框监听，兑换结果通过Handler发送
 */
class CdKeyExchangeListener implements DialogInterface.OnClickListener {

    private final EditText input;

    /**
     * Constructor.
     * Initialize input EditText reference.
     *
     * @param input
     */
    CdKeyExchangeListener(EditText input) {
        this.input = input;
    }

    public void onClick(final DialogInterface dialog, int which) {

        final String inputCDKey = input.getText().toString();
        // The check is not trimmed, so only zero-length text takes the what 6 empty-input path.
        if("".equals(inputCDKey)) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = "兑换码为空";
            SdkAPI.getHandler((Activity) Global.gameContext).sendMessage(msg);
        }else {

            try {
                Thread t = new Thread() {
                    public void run() {
                        // The token is read on the worker thread when the dialog is clicked, not
                        // when the listener was built.
                        String token = SdkAPI.getToken();
                        PlaneBiz biz = new PlaneBiz(Global.gameContext);
                        String cdKeyResult = biz.getCDKey(token, inputCDKey);


                        Message msg = new Message();
                        msg.what = 18;
                        // Unlike the callback variant, a null result is passed on as a null obj.
                        msg.obj = cdKeyResult;

                        SdkAPI.getHandler((Activity) Global.gameContext).sendMessage(msg);
                    }
                };
                t.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
