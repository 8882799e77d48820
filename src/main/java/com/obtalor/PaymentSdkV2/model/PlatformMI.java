/*
 * Logs the user in through MiCommplatform and then buys one unit of the configured product,
 * reporting 100, 101 or 102 to the PaymentCallback. onCreateOfApplication must run first, because
 * it loads appId and appKey into static fields and initialises the platform that pay reaches
 * through getInstance(). Each pay call logs in again and starts the purchase only from inside the
 * login listener.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;

import com.fxlib.util.android.FAJson;
import com.fxlib.util.android.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

public class PlatformMI extends PlatformAdapter {
	
	private static MiAppInfo mMiAppInfo;
	private static String mAppId;
	private static String mAppKey;
	
	/**
	 * Application的onCreate()中调用，读取配置并初始化小米SDK
	 * 
	 * @param context
	 */
	public static void onCreateOfApplication(Context context){
		// The credentials are read through FAJson from payment_res/joy_payment_mi.txt under
		// miConfig and kept in static fields shared by every instance.
		FAJson platformConfig = new FAJson(context, "payment_res/joy_payment_mi.txt");
		mAppId = platformConfig.optString("miConfig.appId");
		mAppKey = platformConfig.optString("miConfig.appKey");
		FALog.e("AppId:"+ mAppId);
		mMiAppInfo = new MiAppInfo();
		mMiAppInfo.setAppId(mAppId);
        mMiAppInfo.setAppKey(mAppKey);
        MiCommplatform.Init(context, mMiAppInfo);
	}
	
	@Override
	protected void pay(final PaymentCallback callback){
		final String chargeIndex = getPaymentMap().get("CHARGE_POINT");
		final JSONObject jsonObject = getPaymentConfig().optJSONObject("charges.chargePoint_"+chargeIndex);
		final String goodsPrice = jsonObject.optString("goodsPrice");
		final String platIndex = jsonObject.optString("platIndex");
		final String uuid = getPaymentMap().get("YUNWEI_UID");
		MiCommplatform platform = MiCommplatform.getInstance();
		// 登陆
		platform.miLogin(getActivity(), new OnLoginProcessListener(){
			@Override
			public void finishLoginProcess(int code, MiAccountInfo info) {
				FALog.e("code:"+code);
				FALog.e("info:"+info);
				// 其他情况：登录失败
				switch (code) {
				case 0:
					FALog.i("登录成功");
					long uid = info.getUid();
					String session = info.getSessionId();
					realPay(uid,session);
					break;
				case -12:
					callback.onCallback(102,"登录取消",null);
					break;
				default:
					callback.onCallback(101,"登录失败",null);
					break;
				}
			}
			private void realPay(long uid, String session) {
				MiBuyInfo miBuyInfo = new MiBuyInfo();
				// The order id joins YUNWEI_UID and the current milliseconds, so uid "u42" at 1234
				// ms gives "u42_1234". The user info joins the uid, the cid and the game id with
				// underscores.
				miBuyInfo.setCpOrderId(uuid+"_"+System.currentTimeMillis());
				miBuyInfo.setCpUserInfo(uuid+"_"+PaymentJoy.getcid()+"_"+PaymentJoy.getgameid());
				miBuyInfo.setProductCode(platIndex);
				miBuyInfo.setCount(1);
				MiCommplatform.getInstance().miUniPay(getActivity(), miBuyInfo, new OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						FALog.e("code:"+code);
						// Code 0 reports success with the chargeIndex/goodsPrice JSON, -18004
						// reports a cancel, and any other code reports a failure.
						switch(code){
						case 0:		//购买成功
							callback.onCallback(100, "支付成功", "{\"chargeIndex\":" + chargeIndex +
									",\"goodsPrice\":" + goodsPrice + "}");
							break;
						case -18004://支付取消
							callback.onCallback(102, "支付取消", null);
							break;	
						default:
							callback.onCallback(101, "支付失败", null);
							break;
						}
					}
				});	
			}
		});
	}

}
