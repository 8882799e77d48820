/*
 * Runs purchases, exit and more-games requests through the EgamePay SDK and reports every outcome
 * to the PaymentCallback as 100 for success, 101 for failure and 102 for cancel. pay reads the
 * charge point from the payment map and looks up its price, name and platIndex in the payment
 * config. For game ids 155 and 247 it either pays at once or first asks the user through a
 * CtDialog, while every other game pays at once. onCreate initialises EgamePay with the activity
 * that the other calls later pass to it.
 */
package com.obtalor.PaymentSdkV2.model;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformCT extends PlatformAdapter {

	private long mGameId;

	private long mChannelId;

	@Override
	public void onCreate(final PaymentCallback callback){
		// Success is reported right after init returns, with no result taken from it.
		EgamePay.init(getActivity());// 初始化短代计费
		FALog.e("EgamePay: init suc");
		callback.onCallback(100, "初始化成功", null);
	}
	
	@Override
	protected void pay(final PaymentCallback callback) {
		final String chargeIndex = getPaymentMap().get("CHARGE_POINT");
		// The entry is keyed charges.chargePoint_<index>, so CHARGE_POINT "3" reads
		// charges.chargePoint_3. The charge point must have such an entry, because optJSONObject
		// returns null when it is absent.
		final JSONObject jsonObject = getPaymentConfig().optJSONObject("charges.chargePoint_"+chargeIndex);
		final String goodsPrice = jsonObject.optString("goodsPrice");
		final String goodsName = jsonObject.optString("goodsName");
		final String platIndex = jsonObject.optString("platIndex");
		// Only game ids 155 and 247 take the confirmation path. For them, a charge point listed in
		// PaymentJoy.mCTopen pays directly and any other shows a CtDialog first; a null or empty
		// mCTopen also shows the dialog.
		if(PaymentJoy.getgameid().equals("155")||PaymentJoy.getgameid().equals("247")){
			if(PaymentJoy.mCTopen!=null&&PaymentJoy.mCTopen.length()>0){
				// Example: with mCTopen [1,3], CHARGE_POINT "3" matches the second entry and pays
				// without a dialog, while "2" matches nothing and falls through to the dialog. A
				// non-numeric CHARGE_POINT makes parseInt throw.
				for(int i =0 ;i<	PaymentJoy.mCTopen.length();i++){
					int k = PaymentJoy.mCTopen.optInt(i);
					if (Integer.parseInt(chargeIndex)==k){
						HashMap<String, String> payInfo = new HashMap<String, String>();
						payInfo.put("toolsAlias", platIndex);
						// toolsAlias carries the config's platIndex and priority asks for sms; the
						// listeners read toolsAlias back into their messages.
						payInfo.put("priority", "sms");
						FALog.i("pay2:"+payInfo);
						EgamePay.pay(getActivity(), payInfo, new EgamePayListener() {

							@Override
							public void paySuccess(Map<String, String> params) {
								callback.onCallback(100,
										"道具" + params.get("toolsAlias") + "支付成功",
										"{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
								return;
							}

							@Override
							public void payFailed(Map<String, String> params, int errorInt) {
								callback.onCallback(101,
										"道具" + params.get("toolsAlias") + "支付失败 " + "错误代码:" + errorInt, null);
							}

							@Override
							public void payCancel(Map<String, String> params) {
								callback.onCallback(102,
										"道具" + params.get("toolsAlias") + "支付取消", null);
							}
						});
						// Returning here ends the loop at the first matching entry and skips the
						// dialog.
						return;
					}
				}
				// Reached only when no mCTopen entry matched; payment starts only if the dialog
				// reports true.
				new CtDialog(getActivity(), goodsPrice, goodsName, new CheckCodeListener() {
					@Override
					public void onResult(boolean result) {
						if (result) {
							HashMap<String, String> payInfo = new HashMap<String, String>();
							payInfo.put("toolsAlias", platIndex);
							payInfo.put("priority", "sms");
							FALog.i("pay1:"+payInfo);
							EgamePay.pay(getActivity(), payInfo, new EgamePayListener() {

								@Override
								public void paySuccess(Map<String, String> params) {
									callback.onCallback(100,
											"道具" + params.get("toolsAlias") + "支付成功",
											"{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
									return;
								}

								@Override
								public void payFailed(Map<String, String> params, int errorInt) {
									callback.onCallback(101,
											"道具" + params.get("toolsAlias") + "支付失败 " + "错误代码:" + errorInt, null);
								}

								@Override
								public void payCancel(Map<String, String> params) {
									callback.onCallback(102,
											"道具" + params.get("toolsAlias") + "支付取消", null);
								}
							});
						} else {
							// A declined dialog is reported with code 101, and EgamePay is never
							// called.
							callback.onCallback(101, "支付取消", null);
						}
					}
				}).show();
				return;
			}
			// The same dialog flow as above, used when mCTopen is null or empty.
			new CtDialog(getActivity(), goodsPrice, goodsName, new CheckCodeListener() {
				@Override
				public void onResult(boolean result) {
					if (result) {
						HashMap<String, String> payInfo = new HashMap<String, String>();
						payInfo.put("toolsAlias", platIndex);
						payInfo.put("priority", "sms");
						FALog.i("pay1:"+payInfo);
						EgamePay.pay(getActivity(), payInfo, new EgamePayListener() {

							@Override
							public void paySuccess(Map<String, String> params) {
								callback.onCallback(100,
										"道具" + params.get("toolsAlias") + "支付成功",
										"{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
								return;
							}

							@Override
							public void payFailed(Map<String, String> params, int errorInt) {
								callback.onCallback(101,
										"道具" + params.get("toolsAlias") + "支付失败 " + "错误代码:" + errorInt, null);
							}

							@Override
							public void payCancel(Map<String, String> params) {
								callback.onCallback(102,
										"道具" + params.get("toolsAlias") + "支付取消", null);
							}
						});
					} else {
						callback.onCallback(101, "支付取消", null);
					}
				}
			}).show();
			return;
		}else{
			// Every other game id pays at once, with the same payInfo and the same mapping of
			// listener results to codes.
			HashMap<String, String> payInfo = new HashMap<String, String>();
					payInfo.put("toolsAlias", platIndex);
					payInfo.put("priority", "sms");
					FALog.i("pay1:"+payInfo);
					EgamePay.pay(getActivity(), payInfo, new EgamePayListener() {

						@Override
						public void paySuccess(Map<String, String> params) {
							callback.onCallback(100,
									"道具" + params.get("toolsAlias") + "支付成功",
									"{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
							return;
						}

						@Override
						public void payFailed(Map<String, String> params, int errorInt) {
							callback.onCallback(101,
									"道具" + params.get("toolsAlias") + "支付失败 " + "错误代码:" + errorInt, null);
						}

						@Override
						public void payCancel(Map<String, String> params) {
							callback.onCallback(102,
									"道具" + params.get("toolsAlias") + "支付取消", null);
						}
					});
		}
	}

	@Override
	public void exitGame(final PaymentCallback callback) {
		EgamePay.exit(getActivity(), new EgameExitListener() {
		@Override
		public void exit() {
		// The activity is asked to finish before the success callback runs.
		getActivity().finish();
		callback.onCallback(100,
		"成功退出",null);
		}
		@Override
		public void cancel() {
		callback.onCallback(102,
		"取消退出",null);
		}
		});
	}

	@Override
	public void moreGame(final PaymentCallback callback) {
		EgamePay.moreGame(getActivity());
		// Success is reported right after moreGame returns, with no result taken from it.
		callback.onCallback(100,
		"成功调用更新游戏接口",null);
	}
}
