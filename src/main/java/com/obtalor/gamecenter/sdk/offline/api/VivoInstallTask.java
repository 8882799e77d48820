/*
 * Offers the game-center app to the player. If a URL saved under the package-name config key
 * points to a file already in the download folder that parses as a package, it asks to install
 * that file. Otherwise it clears the key and asks to download. On confirm, a worker thread gets
 * the download URL from HttpClientUtil.getLocation and saves it under the same key, then posts
 * back through SdkAPI's handler to queue the download and show a toast. That saved URL is how
 * later runs find the finished file.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.models.DownloadModel;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ConfirmInfoDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.SDKGameboxToast;
import com.obtalor.gamecenter.sdk.offline.utils.DownloadNotificationManager;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.PathConfig;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;

import java.io.File;

/**
 * vivo游戏中心：已下载则提示安装，否则提示下载
 */
class VivoInstallTask implements Runnable {
    /**
     * Used for the package manager, dialogs, toasts, the handler and the download manager.
     */
    private final Activity context;

    VivoInstallTask(Activity gameContext) {
        this.context = gameContext;
    }

    @Override
    public void run() {
        String url = SdkAPI.getConfig("com.vivo.game");
        if(!TextUtils.isEmpty(url)){
            // The local file name is derived from the saved URL, so one URL always maps to the
            // same file in PathConfig.PATH_DOWNLOAD_APP.
            final File file = new File(PathConfig.PATH_DOWNLOAD_APP, FileUtil.getFileNameFromDownloadUrl(url));
            if(file.exists()){
                PackageManager pm = context.getPackageManager();//包管理器
                // getPackageArchiveInfo returns null for a file that cannot be parsed as a
                // package, such as a partial download. With the versionCode check, install is
                // offered only for a readable archive.
                PackageInfo pInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if(pInfo != null && pInfo.versionCode > 0){
                    ConfirmInfoDialog dialog = new ConfirmInfoDialog(context, "vivo官方游戏中心已下载完成，是否立即安装？");
                    dialog.setOnResultListener(new ConfirmInfoDialog.OnResultListener() {
                        @Override
                        public void onConfirm() {
                            SysCaller.callInstall(context, file);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                    // Returning here skips the key reset and the download prompt below.
                    return;
                }
            }
        }

        // Reached when there is no saved URL, the file is missing or it did not parse. Clearing
        // the key means later runs stop looking for that file until a new URL is saved.
        SdkAPI.saveConfig("com.vivo.game", "");
        ConfirmInfoDialog dialog = new ConfirmInfoDialog(context, "安装vivo官方游戏中心，更多免费礼包等你拿！确定立即下载安装？");
        dialog.setOnResultListener(new ConfirmInfoDialog.OnResultListener() {
            @Override
            public void onConfirm() {

                new Thread(){public void run() {
                    // The lookup runs on this new thread, using a fixed address.
                    final String url = HttpClientUtil.getLocation("http://appstore.bbk.com/appinfo/downloadApp?id=49663&package_name=com.vivo.game&token=YOUR_VIVO_TOKEN&cfrom=24&version=10&cp=熊出没之熊大快跑");
                    Log.d("debug", "debug" + url);
                    // Only a non-empty URL is saved, so a failed lookup leaves the key cleared.
                    if (!TextUtils.isEmpty(url))
                        SdkAPI.saveConfig("com.vivo.game", url);

                    // Queueing and toasts go through the handler's post, which only happens after
                    // the lookup has finished.
                    SdkAPI.getHandler(context).post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty URL shows the failure toast and queues nothing.
                            if (TextUtils.isEmpty(url)) {
                                SDKGameboxToast.getInstance(context).show("下载失败");
                                return;
                            }
                            DownloadModel model = new DownloadModel();
                            model.downloadType = 0;
                            model.downUrl = url;
                            model.id = 1001;
                            model.name = "vivo官方游戏中心";
                            model.pkgname = "com.vivo.game";

                            DownloadNotificationManager notificationInstance = DownloadNotificationManager.getInstance(context);
                            int result = notificationInstance.addDownloadTask(model);
                            // Results 4 and 3 show one toast text, and every other result shows
                            // the start-download text.
                            if(result == 4){
                                SDKGameboxToast.getInstance(context).show("正在下载~,请稍等！");
                            }else if(result == 3) {
                                SDKGameboxToast.getInstance(context).show("正在下载~,请稍等！");
                            }else{
                                SDKGameboxToast.getInstance(context).show("开始下载~,请稍等！");
                            }
                        }
                    });

                }}.start();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
}
