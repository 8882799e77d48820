/*
 * Static entry point of the game-center SDK. init stores the activity in Global, and every other
 * call uses it for preferences, dialogs and UI-thread work, so init must come first. uid and token
 * live in private shared preferences; a synchronized login fetches them from the server on first
 * use. The dialog helpers post to the UI thread and pass the typed text to listener classes.
 * getHandler builds one main-looper handler that turns messages into toasts or dialogs showing
 * server answers.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.SDKGameboxToast;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

/**
 * 游戏中心SDK入口（Java游戏）
 */
public class SdkAPI {

    public static String curNickName;

    /**
     * Created on the first getHandler call and shared afterwards.
     */
    private static Handler handler;

    public static void init(Activity activity) {
        Global.gameContext = activity;
    }

    private static SharedPreferences getPreferences() {
        // Needs Global.gameContext set by init; before that, this call fails with a
        // NullPointerException.
        return Global.gameContext.getSharedPreferences("gamecenter_sdk", Context.MODE_PRIVATE);
    }

    public static String getConfig(String key) {
        return getPreferences().getString(key, "");
    }

    public static void saveConfig(String key, String value) {
        // commit writes synchronously before returning, so a following getConfig sees the new
        // value.
        getPreferences().edit().putString(key, value).commit();
    }

    public static String getToken() {
        // Logs in first, so this can do network work on the calling thread while no token is
        // saved.
        login();
        return getConfig("token");
    }

    public static String getUid() {
        login();
        return getConfig("uid");
    }

    /**
     * 未登录时向服务器登录并保存uid、token
     */
    private static synchronized void login() {
        // A saved non-empty token means already logged in; only an empty one leads to a server
        // request.
        if (!"".equals(getConfig("token"))) {
            return;
        }
        try {
            // A failed request gives null, which makes the parse throw; that is caught and logged.
            // An answer without a token saves "", so in both cases the next call tries again.
            JSONObject result = new JSONObject(new PlaneBiz(Global.gameContext).login());
            saveConfig("uid", result.optString("uid"));
            saveConfig("token", result.optString("token"));
        } catch (Exception e) {
            Log.d("SdkAPI", "login failed: " + e);
        }
    }

    public static synchronized Handler getHandler(Activity activity) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // what 6 shows obj as a toast. 18 and 28 parse obj as a server answer and show
                    // its msg field in a dialog; they fall back to 网络异常 when obj is null, is not
                    // JSON, or has no msg.
                    if (msg.what == 6) {
                        SDKGameboxToast.getInstance(Global.gameContext).show((String) msg.obj);
                    } else if (msg.what == 18 || msg.what == 28) {
                        String text = "网络异常";
                        try {
                            text = new JSONObject((String) msg.obj).optString("msg", text);
                        } catch (Exception e) {
                            Log.d("SdkAPI", "no answer: " + e);
                        }
                        showDialog(text);
                    }
                }
            };
        }
        return handler;
    }

    public static void showDialog(String msg) {
        // Builds and shows at once, so it must run on the UI thread, as it does from the handler
        // above.
        new AlertDialog.Builder(Global.gameContext).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /**
     * 输入框弹框，在UI线程显示
     */
    static void showInputDialog(final String title, final EditText input, final DialogInterface.OnClickListener listener) {
        ((Activity) Global.gameContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The caller's EditText becomes the dialog view. The negative button only closes
                // the dialog; the listener runs on the positive press and reads the text from the
                // same EditText.
                new AlertDialog.Builder(Global.gameContext).setTitle(title).setView(input)
                        .setPositiveButton("确定", listener).setNegativeButton("取消", null).show();
            }
        });
    }

    public static void showCdKeyDialog() {
        EditText input = new EditText(Global.gameContext);
        // The listener keeps the same input so it can read the code when the user confirms.
        showInputDialog("兑换码", input, new CdKeyExchangeListener(input));
    }

    public static void showNicknameDialog() {
        EditText input = new EditText(Global.gameContext);
        showInputDialog("修改昵称", input, new NicknameDialogListener(input));
    }

    public static void showQqGift(String type, String url, String pkgname) {
        ((Activity) Global.gameContext).runOnUiThread(new QqGiftTask(type, url, pkgname));
    }

    public static void showVivoGameCenter() {
        // Global.gameContext must be an Activity for runOnUiThread; init's Activity parameter
        // ensures that.
        Activity activity = (Activity) Global.gameContext;
        activity.runOnUiThread(new VivoInstallTask(activity));
    }
}
