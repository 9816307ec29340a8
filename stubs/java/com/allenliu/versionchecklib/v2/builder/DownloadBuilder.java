// Stand-in for AllenVersionChecker 2.x com.allenliu.versionchecklib.v2.builder.DownloadBuilder: shows the version dialog, downloads the package with the system DownloadManager and opens the installer.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;

public class DownloadBuilder {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final UIData uiData;
    private boolean showDownloadingDialog = true;
    private boolean showDownloadFailDialog = true;
    private boolean forceRedownload;
    private CustomVersionDialogListener customVersionDialogListener;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        showDownloadingDialog = show;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        showDownloadFailDialog = show;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        forceRedownload = force;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    /** Makes the update forced: the version dialog can't be dismissed, and its cancel tells the listener. */
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    /** Shows the version dialog; its commit button (id versionchecklib_version_dialog_commit) starts the download, cancel closes it. */
    public void executeMission(final Context context) {
        final Dialog dialog;
        if (customVersionDialogListener != null) {
            dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        } else {
            // The built-in dialog here shows fixed title and message text; the library's UIData
            // also carries a title and content for its version dialog, which this stub's UIData
            // neither holds nor shows.
            dialog = new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("是否下载新版本？")
                    .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            download(context);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            cancelled();
                        }
                    }).create();
        }
        dialog.setCancelable(forceUpdateListener == null);
        View commit = findButton(dialog, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    download(context);
                }
            });
        }
        View cancel = findButton(dialog, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cancelled();
                }
            });
        }
        dialog.show();
    }

    private void cancelled() {
        if (forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }

    private static View findButton(Dialog dialog, String name) {
        int id = dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
        return id == 0 || dialog.getWindow() == null ? null : dialog.getWindow().getDecorView().findViewById(id);
    }

    /**
     * Downloads with the system DownloadManager into the app's external Downloads directory and
     * waits for its completion broadcast, while the library downloads the file itself over HTTP in
     * its own service.
     */
    private void download(final Context context) {
        final Context app = context.getApplicationContext();
        final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(uiData.getDownloadUrl());
        String name = uri.getLastPathSegment() == null || uri.getLastPathSegment().isEmpty() ? "update.apk" : uri.getLastPathSegment();
        if (!forceRedownload) {
            Cursor c = manager.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL));
            try {
                while (c != null && c.moveToNext()) {
                    if (uiData.getDownloadUrl().equals(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)))) {
                        install(app, manager.getUriForDownloadedFile(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID))));
                        return;
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        File old = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(name)
                .setMimeType(APK_TYPE)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, name);
        final long id = manager.enqueue(request);
        // The downloading dialog here is an indeterminate spinner with no percentage, while the
        // library's downloading dialog shows the download's progress.
        final ProgressDialog progress = showDownloadingDialog ? ProgressDialog.show(context, null, "正在下载新版本…", true) : null;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                app.unregisterReceiver(this);
                if (progress != null) {
                    progress.dismiss();
                }
                int status = DownloadManager.STATUS_FAILED;
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    }
                    cursor.close();
                }
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    install(app, manager.getUriForDownloadedFile(id));
                } else if (showDownloadFailDialog) {
                    new AlertDialog.Builder(context).setTitle("下载失败").setMessage("新版本下载失败，是否重试？")
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    download(context);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private static void install(Context app, Uri apk) {
        if (apk == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(apk, APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.startActivity(intent);
    }
}
