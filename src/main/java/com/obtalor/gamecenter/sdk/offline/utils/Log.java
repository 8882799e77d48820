/*
 * Passes debug messages with their tag straight to the Android log.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
