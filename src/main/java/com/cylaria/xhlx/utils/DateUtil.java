/*
 * Converts date strings between patterns, turns millisecond timestamps into text, and formats the
 * current time. Each call builds its own SimpleDateFormat, which uses the default locale and time
 * zone.
 */
package com.cylaria.xhlx.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static DateFormat dateFormat;
    public static Date date;
    public static Calendar calendar;
    /**
     *
     * @param time 原日期内容
     * @param oldPattern 原日期格式
     * @param newPattern 新日期格式
     */
    public static String getDate(String time,String oldPattern,String newPattern) {
        String result = null;
        try {
            // Text is parsed with oldPattern and then rendered with newPattern, so dd/MM/yyyy to
            // yyyy-MM-dd only reorders the fields. A parse failure is printed and null is
            // returned; a null pattern or time is not caught here.
            result = new SimpleDateFormat(newPattern).format(new SimpleDateFormat(oldPattern).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 转换时间戳
     */
    public static String starmpToData(String srcString,String pattern){
        String data;
        if(srcString != null){
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Unlike DateFormatUtil, the string is read as milliseconds, not seconds. Null gives
            // an empty string, while non-numeric text throws NumberFormatException.
            data = sdf.format(new Date(Long.parseLong(srcString)));
        }else {
            data = "";
        }
        return  data;
    }

    /**获取当前的日期**/
    public static String formatCurrentTime(){
        Date now=new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(now);
    }


    /**获取当前的日期与小时**/
    public static String formatCurrentDateHour(){
        Date now=new Date(System.currentTimeMillis());
        // The result holds only digits and underscores, with hour precision, so calls within the
        // same hour return the same text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH");
        return sdf.format(now);
    }

}
