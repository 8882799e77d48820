/*
 * Sends a form-encoded HTTP request and returns the whole response body as one string. The
 * parameters go in the request body when the method is "post" and in the URL query otherwise.
 * PlaneBiz always calls it with "post".
 */
package com.fxlib.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class FJHttp {

	/**
	 * 表单方式请求，"post"时参数放在请求体中，否则放在URL中
	 * @return 响应内容
	 */
	public static String request(String url, Map<String, String> params, String method) throws IOException {
		StringBuilder form = new StringBuilder();
		// Builds key=value pairs joined by '&', with both sides URL-encoded as UTF-8; a null value
		// becomes empty, so {a:"x y", b:null} gives a=x+y&b= (pair order follows the map's
		// iteration order).
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		boolean post = "post".equalsIgnoreCase(method);
		if (!post && form.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		// HttpURLConnection throws IOException here for error status codes, so the caller gets an
		// exception instead of an error body.
		InputStream in = conn.getInputStream();
		try {
			// The \A delimiter makes the whole stream one token; an empty body has no token and
			// yields "".
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			in.close();
		}
	}
}
