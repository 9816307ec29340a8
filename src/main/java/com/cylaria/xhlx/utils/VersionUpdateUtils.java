/*
 * Compares the installed version code with the version in a VersionUpdataBean and offers an update
 * when the bean's version is higher. updateVersion hands the download to AllenVersionChecker with
 * a custom prompt dialog. updateVersionOwn shows its own ForceUpdateDialog or UpdatePromptDialog,
 * whose confirm starts DownloadAppUtils. In both methods a force value of "1" selects the forced
 * path. A null bean or a version code of 0 ends the call silently; an up-to-date version can show
 * a toast.
 */
package com.cylaria.xhlx.utils;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.cylaria.xhlx.bean.VersionUpdataBean;
import com.cylaria.xhlx.frame.app.ActivityManager;
import com.cylaria.xhlx.ui.widget.ForceUpdateDialog;
import com.cylaria.xhlx.ui.widget.UpdatePromptDialog;
import com.cylaria.xhlx.utils.updataapk.DownloadAppUtils;

public class VersionUpdateUtils {

    /**
     * 版本更新
     *
     * @param context
     * @param versionUpdata            版本信息类
     * @param isToastShowLatestVersion 是否提示已是最新版本
     */

    public static void updateVersion(final Context context, VersionUpdataBean versionUpdata,
                                     boolean isToastShowLatestVersion) {
        if (versionUpdata == null) {
            return;
        }
        int currentVersionCode = Utils.getVersionCode(context);
        // A version code of 0 stops the call before any comparison, dialog or toast.
        if (currentVersionCode == 0)
            return;
        // For example, installed 5 against bean version 6 starts the update, while 6 against 6
        // goes to the toast branch.
        if (currentVersionCode < versionUpdata.getVersion()) {
            UIData uiData = UIData.create();
            uiData.setDownloadUrl(versionUpdata.getUrl());
            DownloadBuilder builder = AllenVersionChecker
                    .getInstance()
                    .downloadOnly(uiData);
            // The progress dialog stays hidden and the failure dialog is shown; every setting must
            // be applied before executeMission.
            builder.setShowDownloadingDialog(false);
            builder.setShowDownloadFailDialog(true);
            builder.setForceRedownload(true);
            builder.setCustomVersionDialogListener(new CustomVersionDialogListener() {
                @Override
                public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                    return new UpdatePromptDialog(context);
                }
            });
            // getForce is dereferenced, so it must not be null. Only the exact string "1" forces
            // the update; any other value leaves it optional.
            if (versionUpdata.getForce().equals("1")) {
                builder.setForceUpdateListener(new ForceUpdateListener() {
                    @Override
                    public void onShouldForceUpdate() {
                        // Invoked by the checker on the forced path, this passes the captured
                        // outer context to ActivityManager.exitSystem.
                        ActivityManager.getActivityManager().exitSystem(context);
                    }
                });
            }
            // Nothing starts until executeMission, which is why it comes after every builder
            // setting above.
            builder.executeMission(context);
        } else if (isToastShowLatestVersion) {
            Utils.showShort(context, "已是最新版本");
        }
    }
    /**
     * 版本更新(自研更新版本)
     *
     * @param context
     * @param versionUpdata            版本信息类
     * @param isToastShowLatestVersion 是否提示已是最新版本
     */
    public static void updateVersionOwn(final Context context, VersionUpdataBean versionUpdata,
                                     boolean isToastShowLatestVersion){
        if (versionUpdata == null) {
            return;
        }
        int currentVersionCode = Utils.getVersionCode(context);
        if (currentVersionCode == 0)
            return;
        if (currentVersionCode < versionUpdata.getVersion()) {
            final String url = versionUpdata.getUrl();
            // A null URL skips both dialogs, and, unlike the up-to-date case, shows no toast
            // either.
            if (null!=url){
                if (versionUpdata.getForce().equals("1")) {
                    new ForceUpdateDialog(context, new ForceUpdateDialog.VersionForceUpdateListener() {
                        @Override
                        public void confirm() {
                            // This is the same download call as the optional branch below; only
                            // the dialog differs, and only this one shows the bean's description.
                            DownloadAppUtils.downloadForAutoInstall(context, url, "xhlx.apk", "小花旅行");
                        }
                    }).update("立即下载", "发现新版本\n" + versionUpdata.getDesc());

                } else {
                   new UpdatePromptDialog(context, new UpdatePromptDialog.VersionUpdateListener(){

                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void confirm() {
                            DownloadAppUtils.downloadForAutoInstall(context, url, "xhlx.apk", "小花旅行");

                        }
                    });

                }
            }

        } else if (isToastShowLatestVersion) {
            Utils.showShort(context, "已是最新版本");
        }
    }
}
