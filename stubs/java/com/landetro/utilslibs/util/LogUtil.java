// Stand-in for com.landetro.utilslibs.util.LogUtil: a logger reached through kLog(), written from its callers.
package com.landetro.utilslibs.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "utilslibs";
    private static final LogUtil INSTANCE = new LogUtil();

    public static LogUtil kLog() {
        return INSTANCE;
    }

    public void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
