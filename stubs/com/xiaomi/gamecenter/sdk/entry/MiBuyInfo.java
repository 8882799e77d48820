/* Stand-in for the Xiaomi game SDK's purchase. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {

	public void setCpOrderId(String cpOrderId) {
	}

	public void setCpUserInfo(String cpUserInfo) {
	}

	public void setProductCode(String productCode) {
	}

	public void setCount(int count) {
	}
}
