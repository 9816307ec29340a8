/*
 * Converts Unix timestamps, given as decimal strings of seconds, into date text. Each value is
 * multiplied by 1000 to get the milliseconds that SimpleDateFormat expects, and null or empty
 * input yields an empty string.
 */
package com.cylaria.xhlx.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * Unix timestamp in seconds to yyyy-MM-dd
     ***/
    public static String unixTransferJava(String time) {
        String result = "";
        if (!TextUtils.isEmpty(time)) {
            result = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(Long.parseLong(time) * 1000);
        }
        return result;
    }

    public static String unixTransferToJava(String time) {
        String result = "";
        if (!TextUtils.isEmpty(time)) {
            // Only the day of month and the time are kept, so values months apart can format
            // alike; the device's default time zone applies.
            result = new SimpleDateFormat("dd HH:mm:ss", Locale.CHINA)
                    .format(Long.parseLong(time) * 1000);
        }
        return result;
    }

}
