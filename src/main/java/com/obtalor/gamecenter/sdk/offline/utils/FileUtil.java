/*
 * Derives a download's local file name from its URL.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

public class FileUtil {
    /**
     * 下载地址的文件名：路径的最后一段，不含参数
     */
    public static String getFileNameFromDownloadUrl(String url) {
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
