/*
 * Handles the confirm click of a redemption-code dialog. An empty entry is reported through
 * SdkAPI's handler with what 6. Any other entry is redeemed on a worker thread through PlaneBiz
 * with the current token, and the result string goes to Unity under the stored callback name.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

/**
 * 兑换码输入弹框监听，兑换结果通过回调发送给Unity
 */
class CdKeyCallbackListener implements DialogInterface.OnClickListener {

    private final EditText input;
    /**
     * Name of the Unity callback. When it is null the redemption still runs, but its result is
     * dropped.
     */
    private final String callback;

    /**
     * Constructor.
     * Initialize callback and input EditText reference.
     *
     * @param input
     * @param callback
     */
    CdKeyCallbackListener(EditText input, String callback) {
        this.input = input;
        this.callback = callback;
    }

    public void onClick(final DialogInterface dialog, int which) {

        final String inputCDKey = input.getText().toString();
        // Only a zero-length string counts as empty. Input is not trimmed, so text made only of
        // spaces is sent as a code.
        if("".equals(inputCDKey)) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = "兑换码为空";
            SdkAPI.getHandler((Activity) Global.gameContext).sendMessage(msg);
        }else {

            try {
                // Redemption goes through PlaneBiz, so it runs on a new thread rather than inside
                // the click handler.
                Thread t = new Thread() {
                    public void run() {
                        String token = SdkAPI.getToken();
                        PlaneBiz biz = new PlaneBiz(Global.gameContext);
                        String cdKeyResult = biz.getCDKey(token, inputCDKey);
                        // 兑换码结果通过回调函数返回
                        if(callback != null) {
                            // A null result is sent as "", so Unity always receives a string.
                            SingleAPI.sendMessageToUnity(callback, cdKeyResult != null ? cdKeyResult : "");
                        }
                    }
                };
                t.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
