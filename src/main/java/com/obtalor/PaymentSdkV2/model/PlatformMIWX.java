/*
 * Buys a charge point in two steps: it asks an order server for an order id over HTTP POST, then
 * pays that order through HyWxWapPay, reporting 100 or 101 to the PaymentCallback. onCreate reads
 * appId and appKey from the payment config and creates the thread pool, so it must run before pay.
 * The order request, and every failure reported from it, run on a pool thread rather than on the
 * caller's thread.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;
import android.util.Log;

import com.fxlib.util.FJHttp;
import com.fxlib.util.android.FALog;
import com.fxlib.util.android.FAToast;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.xiaomi.gamecenter.wxwap.HyWxWapPay;
import com.xiaomi.gamecenter.wxwap.PayResultCallback;
import com.xiaomi.gamecenter.wxwap.model.WxRepeatPurchase;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PlatformMIWX extends PlatformAdapter {
	private ExecutorService mThreadPool;
	private String mAppID;
	private String mAppKey;
	private PaymentCallback mPayCallback = null;
	
	public static void onCreateOfApplication(Context context) {
	}
	
	public static void attachBaseContextOfApplication(Context context) {
	}

	/**
	 * 初始化
	 * @param callback 接口回调
	 */
	@Override
	public void onCreate(final PaymentCallback callback){
		getDefaultConfig(getActivity(), "is_landscape", "false");
		mAppKey = getPaymentConfig().optString("miwxConfig.appKey");
		mAppID = getPaymentConfig().optString("miwxConfig.appId");
		// A cached pool starts a new thread when none is idle, so overlapping pay calls each run
		// their own order request.
		mThreadPool = Executors.newCachedThreadPool();
	}
	
	@Override
	protected void pay(final PaymentCallback callback) {
		mPayCallback = callback;
		boolean isNetworkAvailable = FAUtil.isNetworkAvailable(getActivity());
		// Without a network the call fails at once with 101, and no work is queued.
		if(!isNetworkAvailable){
			FAToast.show(getActivity(), "网络不可用"+"  请打开网络");
			callback.onCallback(101,"网络不可用",null);
			return;
		}
		// The order URL can be replaced through the miwx_order_url default config value.
		final String url_miwx = getDefaultConfig(getActivity(), "miwx_order_url", "https://netuser.example/single_miwx/order");
		mThreadPool.execute(new Runnable() {
			@Override
			public void run(){
				try {
					String gameId = getPaymentMap().get("GAME_ID");
					String channelId = getPaymentMap().get("CHANNEL_ID");

					String uid;
					// The uid is the fixed "11111" when FALog.DEBUG is set or when SdkAPI.getUid
					// throws.
					try {
						if (FALog.DEBUG) {
							uid="11111";
						}else {
							uid = SdkAPI.getUid();
						}
					} catch (Exception e) {
						e.printStackTrace();
						uid="11111";
					}
					String chargeIndex = getPaymentMap().get("CHARGE_POINT");
					JSONObject jsonObject = getPaymentConfig().optJSONObject("charges.chargePoint_"+chargeIndex);
					String productName = jsonObject.optString("goodsName");
					String platIndex = jsonObject.optString("platIndex");
					// The server receives game_id, channel_id, the charge index as product_id, the
					// goods name as body, and the uid.
					HashMap<String, String> para = new HashMap<String, String>();
					para.put("game_id", gameId);
					para.put("channel_id", channelId);
					para.put("product_id", chargeIndex);
					para.put("body", productName);
					para.put("uid", uid);
					String resp = FJHttp.request(url_miwx, para, "post");
					Log.e("Payment", "resp:" + resp);
					JSONObject root = new JSONObject(resp);
					int status = root.getInt("status");
					// Only status 1 continues to payment with the returned order_id. Any other
					// status is reported as 101 with the status appended, so status 0 gives
					// "支付失败0".
					if (status == 1) {
						String ltOrderId = root.getString("order_id");
						//调用微信sdk支付
						HyWxWapPay hyWxWapPay = new HyWxWapPay(getActivity(), mAppID, mAppKey);
						WxRepeatPurchase wxRepeatPurchase = new WxRepeatPurchase();
						wxRepeatPurchase.setCpOrderId(ltOrderId);
						// The amount is always "1"; the product is chosen by the platIndex passed
						// as chargeCode.
						wxRepeatPurchase.setAmout("1");
						wxRepeatPurchase.setChargeCode(platIndex);
						hyWxWapPay.pay(wxRepeatPurchase, new PayResultCallback() {
							@Override
							public void onError(int code, String msg){
                                FAToast.show(getActivity(), "支付失败");
                                callback.onCallback(101,"支付失败"+code+msg,null);
							}

							@Override
							public void onSuccess(String cpOrderId){
                                FAToast.show(getActivity(), "支付成功");
								// Success data is null here, unlike the chargeIndex/goodsPrice
								// JSON sent by the other platforms.
								callback.onCallback(100,"支付成功", null);
							}
						});
					} else {
                        FAToast.show(getActivity(), "支付失败");
                        callback.onCallback(101,"支付失败"+status,null);
					}
				} catch (Exception e) {
					e.printStackTrace();
                    FAToast.show(getActivity(), "支付失败");
                    callback.onCallback(101,"支付失败"+"error",null);
				}
			}
		});
	}
}
