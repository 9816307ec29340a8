// Stand-in for AndPermission 1.0.x com.yanzhenjie.permission.SettingDialog: tells the user to grant a permission in the app's system settings page.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingDialog {
    private final Activity activity;
    private final int requestCode;
    private final AlertDialog.Builder builder;

    SettingDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        builder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("权限申请失败")
                .setMessage("您拒绝了必要的权限，请到设置页面手动授权。")
                .setNegativeButton("取消", null);
        setPositiveButton("去设置");
    }

    public SettingDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public SettingDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /** The positive button opens this app's page in the system settings (result to the activity under the request code). */
    public SettingDialog setPositiveButton(String text) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, requestCode);
            }
        });
        return this;
    }

    public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public void show() {
        builder.show();
    }
}
