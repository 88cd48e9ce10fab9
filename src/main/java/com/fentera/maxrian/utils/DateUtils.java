/*
 * Static helpers that convert between date strings, Date objects and epoch milliseconds, and that
 * turn the gap between a timestamp and the current clock into short Chinese labels. The label
 * methods compute whole seconds from System.currentTimeMillis() and pick a bucket by integer
 * division. They count a month as 30 days and a year as 360 days, except for the year count in
 * remainingDaysText. Parsing and formatting use a new SimpleDateFormat for each call, in the
 * default time zone.
 */
package com.fentera.maxrian.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helper class for dealing with dates.
 */
public class DateUtils {

    public static boolean isBeforeToday(Date date){
        Date dateToday = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String str = simpleDateFormat.format(dateToday);
        Boolean bol = false;
        try {
            // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, leaving
            // today's local midnight. A date of yesterday 23:59 gives true, and today 00:00 gives
            // false. Any exception is logged and false is returned.
            dateToday = simpleDateFormat.parse(str);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateToday);
            long l1  = cal.getTimeInMillis();
            cal.setTime(date);
            long l2 = cal.getTimeInMillis();
            if( l2 < l1){
                bol = true;
            }
            return bol;
        } catch (Exception e) {
            android.util.Log.e("Exception:", e.toString());
        }
        return bol;
    }

    public static long addDays(Date d, int day) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d);
        // Calendar is lenient by default, so overflow rolls into the next month or year: Jan 30
        // plus 5 gives Feb 4. A negative day moves backward, and the time of day is kept.
        c1.set(Calendar.DATE, c1.get(Calendar.DATE) + day);

        Date resultDate = c1.getTime();
        return resultDate.getTime();
    }

    /**
     * Parses yyyy年MM月dd日 text to local midnight in milliseconds, or returns -1 when the text does
     * not parse. Only ParseException is caught.
     */
    public static long parseChineseDate(String dateStr){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Long milliSecond = -1L;
        try {
            Date date = simpleDateFormat.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            milliSecond = cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return milliSecond;
        }
        return milliSecond;
    }

    /**
     * Same as parseChineseDate, but for yyyy-MM-dd text such as 2020-03-01.
     */
    public static long parseDate(String dateStr){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Long milliSecond = -1L;
        try {
            Date date = simpleDateFormat.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            milliSecond = cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return milliSecond;
        }
        return milliSecond;
    }

    public static String formatTimestamp(String timestamp, String pattern) {
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }
        if(pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // The input is epoch seconds as text, and appending "000" turns it into milliseconds, so
        // "1600000000" becomes 1600000000000. Non-numeric text throws NumberFormatException.
        long lt = new Long(timestamp + "000");
        Date date = new Date(lt);
        return sdf.format(date);
    }

    public static Date fromTimestamp(long timestamp){
        return new Date(timestamp);
    }

    public static String timeAgoWithSuffix(long time){
        Log.d("time", time+"");
        Log.d("time1", System.currentTimeMillis()+"");
        long tempTime = (System.currentTimeMillis() - time) / 1000;
        String timeStr;

        // Anything under a minute shows as one minute ago. This includes a future time, because
        // its negative quotient is below 1. 7200 seconds gives 2小时前.
        if (tempTime / 60 < 1){
            timeStr = "1分种前";
        }else if (tempTime / 3600 < 1){
            timeStr =  (int)(tempTime / 60) + "分钟前";
        }else if (tempTime / 86400 < 1){
            timeStr =  (int)(tempTime / 3600) + "小时前";
        }else if (tempTime / (86400 * 30) < 1){
            timeStr =  (int)(tempTime / 86400) + "天前";
        }else if (tempTime / (86400 * 30 * 12) < 1){
            timeStr =  (int)(tempTime / (86400 * 30)) + "月前";
        }else{
            timeStr =  "一年以前";
        }

        return timeStr;
    }

    /**
     * Uses the same buckets as timeAgoWithSuffix, without the 前 suffix.
     */
    public static String timeAgo(long time){
        Log.d("time", time+"");
        Log.d("time1", System.currentTimeMillis()+"");
        long tempTime = (System.currentTimeMillis() - time) / 1000;
        String timeStr;

        if (tempTime / 60 < 1){
            timeStr = "1分种";
        }else if (tempTime / 3600 < 1){
            timeStr =  (int)(tempTime / 60) + "分钟";
        }else if (tempTime / 86400 < 1){
            timeStr =  (int)(tempTime / 3600) + "小时";
        }else if (tempTime / (86400 * 30) < 1){
            timeStr =  (int)(tempTime / 86400) + "天";
        }else if (tempTime / (86400 * 30 * 12) < 1){
            timeStr =  (int)(tempTime / (86400 * 30)) + "月";
        }else{
            timeStr =  "一年";
        }

        return timeStr;
    }

    public static String remainingDaysText(long time){
        Log.d("time", time+"");
        Log.d("time1", System.currentTimeMillis()+"");
        long tempTime = (time - System.currentTimeMillis()) / 1000;
        String timeStr;

        // A time already past yields "-1", anything under a day becomes 1天, and anything under 360
        // days shows whole days.
        if (tempTime < 0){
            timeStr = "-1";
        }else if (tempTime / 86400 < 1){
            timeStr =  "1天";
        }else if (tempTime / (86400 * 30 * 12) < 1){
            timeStr =  (int)(tempTime / 86400) + "天";
        }else{
            // Years here use 365 days, so 400 days gives 1年零35天, while 360 to 364 days gives
            // 0年零N天. Ten or more years show the lifetime label.
            int rDays = (int)(tempTime / 86400) % 365;
            int years = (int)(tempTime / 86400) / 365;
            if (years >= 10)
                timeStr = "终身会员";
            else
                timeStr =  years + "年零" + rDays + "天";
        }

        return timeStr;
    }

    public static String countdownText(long time){
        Log.d("time", time+"");
        Log.d("time1", System.currentTimeMillis()+"");
        long tempTime = (System.currentTimeMillis() - time) / 1000;
        String timeStr;

        // Counts elapsed time since the given time. Under a minute shows seconds, and under an
        // hour shows whole minutes with the seconds fixed at 00. From one hour on, the text stays
        // at 01:00:00.
        if (tempTime / 60 < 1){
            timeStr =  "00:00:" + twoDigits((int) tempTime);
        }else if (tempTime / 3600 < 1){
            timeStr = "00:" + twoDigits((int) (tempTime / 60)) + ":00";
        }else{
            timeStr =  "01:00:00";
        }

        return timeStr;
    }

    public static boolean isWithinDays(long time, int day){
        long now = System.currentTimeMillis();
        // Fractional days until the given time: 36 hours ahead gives 1.5, which passes for day 2
        // but not for day 1.
        float temp = (float)(time - now) / (1000f * 60f * 60f * 24f);

        if (temp < 0)
            return false;

        return temp <= day;
    }

    public static String twoDigits(int num){
        // Pads 0 to 9 to two digits, and leaves 10 and above unchanged.
        return num <= 9 ? "0" + num: "" + num;
    }
}
