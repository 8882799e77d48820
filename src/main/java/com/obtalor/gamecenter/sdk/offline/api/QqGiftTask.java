/*
 * Shows a confirm dialog offering to install one of two missing apps needed for a gift. On confirm
 * it queues the download through DownloadNotificationManager and reports the outcome with
 * SdkAPI.showDialog. The type string picks the dialog text, the title and the download name, while
 * url and pkgname go into the download model unchanged.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.DownloadModel;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ConfirmInfoDialog;
import com.obtalor.gamecenter.sdk.offline.utils.DownloadNotificationManager;

/**
 * 未安装QQ浏览器/QQ电影票时提示下载安装
 */
class QqGiftTask implements Runnable {
    /**
     * "2" selects the second app's texts and name, and any other value gives the first. It must be
     * non-null, since equals is called on it.
     */
    private final String type;
    private final String url;
    private final String pkgname;

    QqGiftTask(String type, String url, String pkgname) {
        this.type = type;
        this.url = url;
        this.pkgname = pkgname;
    }

    public void run() {
        String msg = "您未安装\"QQ浏览器\"，无法领取特权礼包，确定立即安装\"QQ浏览器\"领取特权礼包?";
        String title = "特权礼包";
        if(type.equals("2")){
            msg = "您未安装\"QQ电影票\"，无法进行礼包抽奖，确定立即安装\"QQ电影票\"参与礼包抽奖?";
            title = "礼包抽奖";
        }

        ConfirmInfoDialog dialog = new ConfirmInfoDialog(Global.gameContext, msg);
        dialog.setTitle(title);
        dialog.setOnResultListener(new ConfirmInfoDialog.OnResultListener() {
            @Override
            public void onConfirm() {

                DownloadModel downloadModel = new DownloadModel();
                downloadModel.pkgname = pkgname;
                downloadModel.downloadType = 0;
                downloadModel.downUrl = url;
                // This is a fixed id 1001, the same id VivoInstallTask gives its download model.
                downloadModel.id = 1001;
                downloadModel.name = type.equals("2") ? "QQ电影票": "QQ浏览器";
                DownloadNotificationManager notificationInstance = DownloadNotificationManager.getInstance(Global.gameContext);
                int result = notificationInstance.addDownloadTask(downloadModel);
                // Result 4 and any unlisted value show the same start-download text. Only 3 shows
                // the start-install text.
                if(result == 4){
                    SdkAPI.showDialog("开始下载~,请稍等！");
                }else if(result == 3) {
                    SdkAPI.showDialog("开始安装~,请稍等！");
                }else{
                    SdkAPI.showDialog("开始下载~,请稍等！");
                }
            }

            // Cancelling does nothing, and no download is queued.
            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
}
