/*
 * Pays through the Utils unipay SDK, choosing per call between a custom order command and a normal
 * charge-point payment. Results map to 100 success, 101 failure and 102 cancel. The choice
 * compares the configured cuForceCharge value with the current CHARGE_POINT.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.unicom.dcLoader.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformCU extends PlatformAdapter {
	
	public static void onCreateOfApplication(Context context) {
	
	}
	
	public static void attachBaseContextOfApplication(Context context) {
	}

	@Override
	protected void pay(final PaymentCallback callback) {
		final String chargeIndex = getPaymentMap().get("CHARGE_POINT");
		final JSONObject jsonObject = getPaymentConfig().optJSONObject("charges.chargePoint_"+chargeIndex);
		final String goodsPrice = jsonObject.optString("goodsPrice");
		final String platIndex = jsonObject.optString("platIndex");
		String cuForceCharge = getDefaultConfig(getActivity(),"cuForceCharge").trim();
		FALog.i("cuForceCharge="+cuForceCharge);
		// Only a non-empty cuForceCharge equal to the charge index takes the command path. For
		// example, "5" with CHARGE_POINT "5" sends the command, while "5" with "2", or an empty
		// value, uses Utils.pay.
		if(!cuForceCharge.equals("")&&cuForceCharge.equals(chargeIndex)){

			JSONObject js = new JSONObject();
			try {
				js.put("command", "month_order_10");
				Utils.getInstances().customCommand(getActivity(), js.toString(),
						new Utils.UnipayCommandResultListener() {

							public void CommandResult(String result) {

								FALog.i("result=" + result);
								try {
									JSONObject js = new JSONObject(result);
									// Only result "1" counts as success and reports an empty data
									// string; any other result passes the raw response as data. An
									// unparsable response prints a stack trace and sends no
									// callback.
									if(js.optString("result").equals("1")){
										callback.onCallback(100, "支付成功", "");
									}else {
										callback.onCallback(101, "支付失败", "" + result);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}


		}else{

		Utils.getInstances().pay(getActivity(),platIndex,
				new Utils.UnipayPayResultListener(){
					public void PayResult(String paycode,
										  int flag, int arg2, String arg3)
					{
						// Flags 1, 2 and 3 map to 100, 101 and 102; any other flag sends no
						// callback.
						switch (flag)
						{
							case 1:
								callback.onCallback(100, "支付成功", "{\"chargeIndex\":" + chargeIndex +
										",\"goodsPrice\":" + goodsPrice + "}");
								break;
							case 2:
								callback.onCallback(101, "支付失败", null);
								break;
							case 3:
								callback.onCallback(102, "支付取消", null);
								break;
						}
					}
				});
		}
	}

	@Override
	public void onResume(){
	}

	@Override
	public void onPause(){

	}
}
