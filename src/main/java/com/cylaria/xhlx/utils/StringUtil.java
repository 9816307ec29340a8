package com.cylaria.xhlx.utils;

public class StringUtil {

    /**
     * null or "" counts as empty
     */
    public static boolean isEmpty(String s) {
        // Whitespace is not empty here; callers trim first where that matters.
        return s == null || s.length() == 0;
    }

    /**
     * 获取图片后缀, dot included (".jpg"); "" when the file name has none
     */
    public static String getPicSuffix(String path) {
        if (isEmpty(path)) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // A dot in a directory name does not count: "a.b/c" gives "".
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot);
    }
}
