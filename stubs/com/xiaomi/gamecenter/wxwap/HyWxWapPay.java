/* Stand-in for the Xiaomi WeChat pay SDK, which can't be had here: it answers unpaid unless a test sets paid. */
package com.xiaomi.gamecenter.wxwap;

import android.app.Activity;

import com.xiaomi.gamecenter.wxwap.model.WxRepeatPurchase;

public class HyWxWapPay {

	public static boolean paid = false;

	public HyWxWapPay(Activity activity, String appId, String appKey) {
	}

	public void pay(WxRepeatPurchase purchase, PayResultCallback callback) {
		if (paid) {
			callback.onSuccess(purchase.getCpOrderId());
		} else {
			callback.onError(-1, "未支付");
		}
	}
}
