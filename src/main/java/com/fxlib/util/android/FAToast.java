/*
 * Shows a short toast from any thread by posting the call to the main looper, so callers on
 * background threads need no handler of their own.
 */
package com.fxlib.util.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class FAToast {

	/** 可在任意线程调用，Toast在主线程显示 */
	public static void show(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
