/*
 * Opens the system package installer for an apk file by sending a VIEW intent with the apk MIME
 * type.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class SysCaller {
    /** 调起系统安装界面 */
    public static void callInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
