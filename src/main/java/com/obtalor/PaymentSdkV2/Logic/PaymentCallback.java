/*
 * The one callback through which init, payment, exit and more-game results reach the game.
 */
package com.obtalor.PaymentSdkV2.Logic;

/**
 * 支付回调，code: 100成功 101失败 102取消
 */
public interface PaymentCallback {
	void onCallback(int code, String msg, String value);
}
