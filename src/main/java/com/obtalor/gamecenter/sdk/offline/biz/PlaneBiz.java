/*
 * Client for the game-center server. Each action posts a form to the base URL followed by the
 * action name and returns the raw response text, or null when the request fails. login sends no
 * fields, while the cd-key and nickname calls send the token with their value.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.fxlib.util.FJHttp;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.HashMap;

/**
 * 游戏中心服务器接口，返回服务器的应答，失败时返回null
 */
public class PlaneBiz {

    private static final String SERVER_URL = "http://netuser.example/gamecenter/";

    public PlaneBiz(Context context) {
    }

    public String login() {
        return post("login", new HashMap<String, String>());
    }

    public String getCDKey(String token, String cdkey) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("cdkey", cdkey);
        return post("cdkey", params);
    }

    public String updateNickName(String token, String nickname) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("nickname", nickname);
        return post("nickname", params);
    }

    /**
     * Every failure, including HTTP error status and unreachable hosts, is logged and turned into
     * null, so callers must handle null before parsing.
     */
    private String post(String action, HashMap<String, String> params) {
        try {
            // For example, getCDKey posts token and cdkey to the base URL plus "cdkey".
            return FJHttp.request(SERVER_URL + action, params, "post");
        } catch (Exception e) {
            Log.d("PlaneBiz", action + " failed: " + e);
            return null;
        }
    }
}
