/*
 * Small static helpers for toasts, the telephony service and the app's own version info; the
 * version getters fall back to defaults when the package lookup fails.
 */
package com.cylaria.xhlx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class Utils {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取手机信息管理器(用于读取IMEI)
     */
    public static TelephonyManager getPhoneImmi(Context context) {
        // Returns the system service only; reading the device id from it needs the phone-state
        // permission.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 当前版本名, "" when it cannot be read
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Empty string both when the lookup fails and when versionName is unset.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 当前版本号, 0 when it cannot be read
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null tells both version getters to use their fallback.
            return null;
        }
    }
}
