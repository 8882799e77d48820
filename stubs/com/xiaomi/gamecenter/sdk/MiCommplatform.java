/*
 * Stand-in for the Xiaomi game SDK, which can't be had here. Sign-in gives a guest account once Init had an appId and
 * appKey (else code -102); billing answers unpaid (-18003) unless a test sets paid.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

	public static boolean paid = false;

	private static final MiCommplatform instance = new MiCommplatform();

	private static MiAppInfo appInfo;

	private static long lastUid;

	public static void Init(Context context, MiAppInfo info) {
		appInfo = info;
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (appInfo == null || TextUtils.isEmpty(appInfo.getAppId()) || TextUtils.isEmpty(appInfo.getAppKey())) {
			listener.finishLoginProcess(-102, null);
			return;
		}
		long uid = ++lastUid;
		listener.finishLoginProcess(0, new MiAccountInfo(uid, "guest-session-" + uid));
	}

	public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
		listener.finishPayProcess(paid ? 0 : -18003);
	}
}
