/*
 * Downloads an apk into the shared download folder on a background thread, keeps its state in a
 * notification, and opens the system installer when done. addDownloadTask returns at once with 3
 * when the target file already exists and install was started, 4 when that file is already
 * downloading, and 1 when a new thread was started. The set of running paths is the only state
 * shared between callers and download threads.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.offline.models.DownloadModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载apk，在通知栏显示进度，完成后调起安装
 */
public class DownloadNotificationManager {

    /**
     * One shared instance; getInstance overwrites its context on every call, so a new task takes
     * the latest caller's context.
     */
    private static final DownloadNotificationManager instance = new DownloadNotificationManager();

    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    private Context context;

    public static DownloadNotificationManager getInstance(Context context) {
        instance.context = context;
        return instance;
    }

    /**
     * @return 3 已下载完成并开始安装；4 正在下载；1 开始下载
     */
    public int addDownloadTask(final DownloadModel model) {
        // Copied to a local so the thread keeps the context it started with, even if getInstance
        // changes the field later.
        final Context context = this.context;
        // The name is the URL's last path segment, so .../apk/movie.apk?from=game saves as
        // movie.apk in the download folder.
        final File file = new File(PathConfig.PATH_DOWNLOAD_APP, FileUtil.getFileNameFromDownloadUrl(model.downUrl));
        // An existing target counts as complete, because downloads here write only to the .part
        // name and rename it at the end.
        if (file.exists()) {
            SysCaller.callInstall(context, file);
            return 3;
        }
        // add returns false when the path is already in the set, so a second request for the same
        // file during a download returns 4 and starts no thread.
        if (!running.add(file.getPath())) {
            return 4;
        }
        showNotification(context, model, "正在下载");
        new Thread() {
            public void run() {
                // 先下载到临时文件，完成后改名，目标文件存在即表示下载完成
                File part = new File(file.getPath() + ".part");
                try {
                    file.getParentFile().mkdirs();
                    InputStream in = new URL(model.downUrl).openStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    // read blocks for at least one byte, so only -1 at end of stream ends the
                    // loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                    // The target name appears only after this rename, so an interrupted download
                    // never leaves a file that the exists check would take as finished.
                    part.renameTo(file);
                    showNotification(context, model, "下载完成");
                    // The installer is started from the main looper, not from this worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            SysCaller.callInstall(context, file);
                        }
                    });
                } catch (Exception e) {
                    Log.d("Download", model.downUrl + " failed: " + e);
                    // Removes the partial file so the next attempt starts from zero.
                    part.delete();
                    showNotification(context, model, "下载失败");
                } finally {
                    // Runs on success and on failure alike, so the same file can be requested
                    // again afterwards.
                    running.remove(file.getPath());
                }
            }
        }.start();
        return 1;
    }

    private static void showNotification(Context context, DownloadModel model, String state) {
        // Using model.id as the notification id makes each new state replace the previous
        // notification for that download.
        Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(model.name).setContentText(state).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(model.id, notification);
    }
}
