/*
 * Loads one JSON object from an assets file and reads values from it by dot-joined key paths. If
 * the file is missing or unreadable, the root stays empty, so every lookup returns its empty or
 * null default.
 */
package com.fxlib.util.android;

import android.content.Context;

import java.util.Scanner;

import org.json.JSONObject;

/**
 * 读取assets中的JSON配置，路径以点连接，如 charges.chargePoint_1
 */
public class FAJson {

	/**
	 * Starts as an empty object so that lookups still work when the constructor fails.
	 */
	private JSONObject mRoot = new JSONObject();

	public FAJson(Context context, String assetPath) {
		try {
			// An empty asset makes next() throw, and that lands in the same catch as a missing
			// file.
			mRoot = new JSONObject(new Scanner(context.getAssets().open(assetPath), "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			FALog.e("FAJson: cannot read " + assetPath + ": " + e);
		}
	}

	private Object opt(String path) {
		Object node = mRoot;
		// Takes one key per path segment; once a segment reaches a missing or non-object value,
		// the rest stay null, so "a.b" on {"a":1} gives null.
		for (String key : path.split("\\.")) {
			node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
		}
		return node;
	}

	public String optString(String path) {
		Object value = opt(path);
		// Non-string values come back as their text form, so the number 2 gives "2".
		return value == null ? "" : value.toString();
	}

	public JSONObject optJSONObject(String path) {
		Object value = opt(path);
		return value instanceof JSONObject ? (JSONObject) value : null;
	}
}
