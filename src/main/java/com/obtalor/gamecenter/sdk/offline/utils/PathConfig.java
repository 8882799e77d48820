/*
 * Fixes the folder under external storage where downloaded apks are saved; the path is computed
 * once, when the class loads.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.os.Environment;

public class PathConfig {
    /** 下载的apk存放目录 */
    public static final String PATH_DOWNLOAD_APP = Environment.getExternalStorageDirectory().getPath() + "/gamecenter/apk/";
}
