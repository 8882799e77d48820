/*
 * Validates a new nickname from the dialog and, if it passes, updates it on a worker thread
 * through PlaneBiz. The result is posted to SdkAPI's handler with what 28. Input is trimmed first,
 * and empty or prefix-rule names are rejected with what 6 messages before any PlaneBiz call. Check
 * order matters: the two exact names are tested before the prefix rule, so that rule never rejects
 * them.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

/**
 * 修改昵称的弹框监听
 */
class NicknameDialogListener implements DialogInterface.OnClickListener {
    private final EditText input;

    /**
     * Constructor.
     * Initialize input EditText reference.
     *
     * @param input
     */
    NicknameDialogListener(EditText input) {
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {

        // Because of trimming, "  Bob " is stored and sent as "Bob", and input made only of
        // whitespace counts as empty.
        final String nickname = input.getText().toString().trim();
        // This is set before validation, so SdkAPI.curNickName holds the trimmed text even when
        // the name is then rejected.
        SdkAPI.curNickName = nickname;
        if ("".equals(nickname)) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = "昵称为空";
            SdkAPI.getHandler((Activity) Global.gameContext).sendMessage(msg);
        } else if("玩家".equals(nickname) || "玩家_".equals(nickname)){
            try {
                Thread t = new Thread() {
                    public void run() {
                        String token = SdkAPI.getToken();
                        PlaneBiz biz = new PlaneBiz(Global.gameContext);
                        //调用修改昵称接口
                        String modifyNicknameResult = biz.updateNickName(token, nickname);

                        Message msg = new Message();
                        msg.what = 28;
                        msg.obj = modifyNicknameResult;

                        SdkAPI.getHandler((Activity) Global.gameContext).sendMessage(msg);
                    }
                };
                t.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(nickname.startsWith("玩家_")){
            Message msg = new Message();
            msg.what = 6;
            msg.obj = "昵称不符合规则";
            SdkAPI.getHandler((Activity) Global.gameContext).sendMessage(msg);
        }else{
            try {
                Thread t = new Thread() {
                    public void run() {
                        // The token is read on the worker thread at click time, as in the branch
                        // above.
                        String token = SdkAPI.getToken();
                        PlaneBiz biz = new PlaneBiz(Global.gameContext);
                        //调用修改昵称接口
                        String modifyNicknameResult = biz.updateNickName(token, nickname);

                        Message msg = new Message();
                        msg.what = 28;
                        msg.obj = modifyNicknameResult;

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
