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

    private final EditText inputServer;
    private final String callback;

    /**
     * Constructor.
     * Initialize callback and inputServer Edittext reference.
     *
     * @param inputServer
     * @param callback
     */
    CdKeyCallbackListener(EditText inputServer, String callback) {
        this.inputServer = inputServer;
        this.callback = callback;
    }

    public void onClick(final DialogInterface dialog, int which) {

        final String inputCDKey = inputServer.getText().toString();
        if("".equals(inputCDKey)) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = "兑换码为空";
            SdkAPI.getHandler((Activity) Global.gameContext).sendMessage(msg);
        }else {

            try {
                Thread t = new Thread() {
                    public void run() {
                        String token = SdkAPI.getToken();
                        PlaneBiz biz = new PlaneBiz(Global.gameContext);
                        String wdicpResult = biz.getCDKey(token, inputCDKey);
                        // 兑换码结果通过回调函数返回
                        if(callback != null) {
                            SingleAPI.sendMessageToUnity(callback, wdicpResult != null ? wdicpResult : "");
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
