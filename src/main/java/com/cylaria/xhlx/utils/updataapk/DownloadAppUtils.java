/*
 * Queues an APK download into the app's external Downloads folder through DownloadManager. It
 * registers a one-shot receiver that opens the installer when that download completes. The
 * receiver matches on the id returned by enqueue and unregisters itself, so other downloads that
 * finish first are ignored.
 */
package com.cylaria.xhlx.utils.updataapk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 下载APK并在下载完成后自动打开安装界面
 */
public class DownloadAppUtils {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    public static void downloadForAutoInstall(Context context, String url, String fileName, String title) {
        // Application context, so the receiver and the install start do not depend on the caller
        // staying alive.
        final Context app = context.getApplicationContext();
        File old = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // Removes a previous file of the same name before the new download is written there.
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, fileName);
        final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = manager.enqueue(request);

        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Completions of other downloads are skipped and leave the receiver registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                app.unregisterReceiver(this);
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                // No URI means there is no finished file to install.
                if (apk == null) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_TYPE);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                app.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
