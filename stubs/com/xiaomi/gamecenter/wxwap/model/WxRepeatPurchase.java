/* Stand-in for the Xiaomi WeChat pay SDK's purchase. */
package com.xiaomi.gamecenter.wxwap.model;

public class WxRepeatPurchase {

	private String cpOrderId;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setAmout(String amount) {
	}

	public void setChargeCode(String chargeCode) {
	}
}
