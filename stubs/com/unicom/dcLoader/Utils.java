/* Stand-in for the unicom billing SDK, which can't be had here: it answers unpaid unless a test sets paid. */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

	public static boolean paid = false;

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	/** flag: 1 success, 2 failure */
	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, paid ? 1 : 2, 0, paid ? "" : "unpaid");
	}

	public void customCommand(Context context, String command, UnipayCommandResultListener listener) {
		listener.CommandResult(paid ? "{\"result\":\"1\"}" : "{\"result\":\"0\"}");
	}

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public interface UnipayCommandResultListener {
		void CommandResult(String result);
	}
}
