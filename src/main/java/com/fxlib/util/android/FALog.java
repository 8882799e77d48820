/*
 * Static wrappers that write error and info messages to the Android log under one fixed tag.
 */
package com.fxlib.util.android;

import android.util.Log;

public class FALog {

	public static boolean DEBUG = false;

	private static final String TAG = "FALog";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
