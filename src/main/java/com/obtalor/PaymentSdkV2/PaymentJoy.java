/*
 * Static entry point of the payment SDK. The app's meta-data names a platform, and init loads the
 * class Platform<name> from the model package by reflection. It gives that class the activity and
 * a per-platform assets config, then forwards every later call to it. init must run before
 * startCharge, exitGame, moreGame, onResume or onPause, since they all use the adapter it stores.
 * onCreateOfApplication is optional and reaches the same class through a static method.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;

import com.fxlib.util.android.FAJson;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 支付SDK入口，平台由meta-data "platform" 指定（CT、CU、MI、MIWX）
 */
public class PaymentJoy {

	/** 电信：无需校验码、直接计费的计费点 */
	public static JSONArray mCTopen;

	/**
	 * Set by init; the gameId and channelId lookups read meta-data through it.
	 */
	private static Activity mActivity;

	private static PlatformAdapter mPlatform;

	public static String getgameid() {
		return PlatformAdapter.getDefaultConfig(mActivity, "gameId");
	}

	public static String getcid() {
		return PlatformAdapter.getDefaultConfig(mActivity, "channelId");
	}

	private static String getPlatformClass(Context context) {
		// Built from the raw meta-data value, so platform CT gives
		// com.obtalor.PaymentSdkV2.model.PlatformCT, and a missing value gives the bare prefix.
		return "com.obtalor.PaymentSdkV2.model.Platform" + PlatformAdapter.getDefaultConfig(context, "platform");
	}

	/** Application的onCreate()中调用 */
	public static void onCreateOfApplication(Context context) {
		try {
			// A platform without a static onCreateOfApplication(Context) is logged at info level
			// and skipped; any other failure, including an unknown class, is logged and never
			// thrown.
			Class.forName(getPlatformClass(context)).getMethod("onCreateOfApplication", Context.class).invoke(null, context);
		} catch (NoSuchMethodException e) {
			FALog.i("no onCreateOfApplication for this platform");
		} catch (Exception e) {
			FALog.e("onCreateOfApplication: " + e);
		}
	}

	public static void init(Activity activity, PaymentCallback callback) {
		mActivity = activity;
		String platform = PlatformAdapter.getDefaultConfig(activity, "platform");
		try {
			// A missing ctOpen key parses the default "[]" into an empty array, but an unparseable
			// value leaves mCTopen null.
			mCTopen = new JSONArray(PlatformAdapter.getDefaultConfig(activity, "ctOpen", "[]"));
		} catch (JSONException e) {
			mCTopen = null;
		}
		try {
			// When the class cannot be created, 101 is reported and init returns early, so
			// mPlatform keeps whatever value it had before.
			mPlatform = (PlatformAdapter) Class.forName(getPlatformClass(activity)).newInstance();
		} catch (Exception e) {
			FALog.e("unknown platform " + platform + ": " + e);
			callback.onCallback(101, "初始化失败", null);
			return;
		}
		// The config file uses the lower-cased platform, so CT reads
		// payment_res/joy_payment_ct.txt.
		mPlatform.init(activity, new FAJson(activity, "payment_res/joy_payment_" + platform.toLowerCase() + ".txt"));
		// The base onCreate reports 100 at once; a platform may override it.
		mPlatform.onCreate(callback);
	}

	public static void startCharge(String chargePoint, String uid, PaymentCallback callback) {
		// The platform reads these keys back through getPaymentMap. gameId and channelId are read
		// fresh from meta-data on every charge.
		HashMap<String, String> paymentMap = new HashMap<String, String>();
		paymentMap.put("CHARGE_POINT", chargePoint);
		paymentMap.put("YUNWEI_UID", uid);
		paymentMap.put("GAME_ID", getgameid());
		paymentMap.put("CHANNEL_ID", getcid());
		mPlatform.pay(paymentMap, callback);
	}

	public static void exitGame(PaymentCallback callback) {
		mPlatform.exitGame(callback);
	}

	public static void moreGame(PaymentCallback callback) {
		mPlatform.moreGame(callback);
	}

	public static void onResume() {
		mPlatform.onResume();
	}

	public static void onPause() {
		mPlatform.onPause();
	}
}
