package com.cylaria.xhlx;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Sets up crash reporting once per process, before any activity starts.
 */
public class MyApplication extends Application {

    /**
     * 用户渠道: chooses the goods list on Home; set at login, 0 (no channel) before.
     */
    public static int comes = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // 崩溃上报; the app id comes from the setting xhlx.bugly
        CrashReport.initCrashReport(getApplicationContext(), System.getProperty("xhlx.bugly", "bugly-app-id"), false);
    }
}
