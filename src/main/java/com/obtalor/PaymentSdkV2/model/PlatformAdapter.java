/*
 * Base class that each payment platform extends. PaymentJoy calls init once with the activity and
 * the platform's JSON config. The public pay stores the charge map and then calls the subclass's
 * pay(callback), which reads its inputs back through the getters. The default hooks report fixed
 * codes: 100 on init, 100 after finishing the activity on exit, and 101 for more-game.
 * getDefaultConfig reads application meta-data and is shared with PaymentJoy.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fxlib.util.android.FAJson;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

import java.util.HashMap;

/**
 * 各运营商/平台支付的基类
 */
public abstract class PlatformAdapter {

	private Activity mActivity;

	private FAJson mPaymentConfig;

	/**
	 * Replaced on every pay call, so it holds only the latest charge.
	 */
	private HashMap<String, String> mPaymentMap;

	public void init(Activity activity, FAJson paymentConfig) {
		mActivity = activity;
		mPaymentConfig = paymentConfig;
	}

	public void pay(HashMap<String, String> paymentMap, PaymentCallback callback) {
		mPaymentMap = paymentMap;
		pay(callback);
	}

	protected abstract void pay(PaymentCallback callback);

	public Activity getActivity() {
		return mActivity;
	}

	public HashMap<String, String> getPaymentMap() {
		return mPaymentMap;
	}

	public FAJson getPaymentConfig() {
		return mPaymentConfig;
	}

	public static String getDefaultConfig(Context context, String key) {
		return getDefaultConfig(context, key, "");
	}

	/** application的meta-data */
	public static String getDefaultConfig(Context context, String key, String defValue) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Values are converted with toString, so a numeric meta-data value 300 comes back as
			// "300"; a missing bundle, key or package gives defValue.
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? defValue : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return defValue;
		}
	}

	public void onCreate(PaymentCallback callback) {
		callback.onCallback(100, "初始化成功", null);
	}

	public void exitGame(PaymentCallback callback) {
		// Finishes the activity before reporting, so the callback runs while the activity is
		// finishing.
		getActivity().finish();
		callback.onCallback(100, "成功退出", null);
	}

	public void moreGame(PaymentCallback callback) {
		callback.onCallback(101, "不支持更多游戏", null);
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
