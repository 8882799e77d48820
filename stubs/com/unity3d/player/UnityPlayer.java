/* Stand-in for the Unity engine's player: it logs each message sent to the game and keeps the last one. */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	/** gameObject, method, message of the last call */
	public static String[] lastMessage;

	/**
	 * This stub only logs and records the call, whereas Unity would invoke the named method on the
	 * named GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String method, String msg) {
		Log.i("Unity", gameObject + "." + method + "(" + msg + ")");
		lastMessage = new String[] {gameObject, method, msg};
	}
}
