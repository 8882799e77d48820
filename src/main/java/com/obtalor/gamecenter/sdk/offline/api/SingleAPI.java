/*
 * Entry point for Unity games. init sets up SdkAPI and remembers the receiving game object. The
 * cd-key dialog then reports its answer by UnitySendMessage, addressed to that object and to the
 * method name the caller passed.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.unity3d.player.UnityPlayer;

/**
 * 游戏中心SDK入口（Unity游戏），结果通过UnitySendMessage返回
 */
public class SingleAPI {

    /**
     * Name of the object that receives every message; set by init and used by sendMessageToUnity.
     */
    private static String gameObject;

    public static void init(Activity activity, String gameObject) {
        SdkAPI.init(activity);
        SingleAPI.gameObject = gameObject;
    }

    public static void showCdKeyDialog(String callback) {
        EditText input = new EditText(Global.gameContext);
        // The callback name travels with the listener, so each dialog can answer a different
        // method.
        SdkAPI.showInputDialog("兑换码", input, new CdKeyCallbackListener(input, callback));
    }

    static void sendMessageToUnity(String callback, String msg) {
        UnityPlayer.UnitySendMessage(gameObject, callback, msg);
    }
}
