// Stand-in for com.landetro.utilslibs.util.SPUtil: SharedPreferences helper (one prefs file), written from its callers.
package com.landetro.utilslibs.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    public static final String FILE_NAME = "utilslibs_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** Returns null when the key is absent. */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }
}
