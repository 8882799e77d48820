/*
 * Requests a URL without following redirects and returns its Location header, or null when there
 * is none or the request fails.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class HttpClientUtil {
    /**
     * 请求地址但不跟随跳转，返回跳转地址（Location），失败时返回null
     */
    public static String getLocation(String url) {
        try {
            // Going through URI escapes non-ASCII characters in the address; a malformed address
            // lands in the catch and gives null.
            HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
            conn.setInstanceFollowRedirects(false);
            // Reading a header sends the request; with redirects off, the 3xx answer itself is
            // what gets read.
            String location = conn.getHeaderField("Location");
            conn.disconnect();
            return location;
        } catch (Exception e) {
            Log.d("HttpClientUtil", "getLocation failed: " + e);
            return null;
        }
    }
}
