/*
 * Formats timestamps and Dates into display strings, and parses English ctime-style text with an
 * embedded zone offset into a Calendar. formatRelativeTime chooses between seconds, minutes,
 * today-with-clock or an absolute date, reusing formatDate and the shared formats declared in the
 * class. parseTimeZoneDate cuts the offset out of the text by fixed positions, then parses the
 * rest with a clone of the shared English format set to that offset.
 */
package com.sollenex.android.common.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    /*
     * 当前时间：月-日 时：分
     */
    public static final DateFormat monthDayHourMinuteFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * 当前时间：年-月-日 时：分
     */
    public static final DateFormat yearMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * 年月日时分秒（无分隔符）
     */
    public static final DateFormat compactTimestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * 类似Mon May 12 10:06:26 2014 格式英文时间
     */
    public static final DateFormat englishCtimeFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy",Locale.ENGLISH);
    
    /**
     * 时间戳到年月日
     *
     * @param time 时间戳
     * @return 返回年月日格式的时间
     */
    public static String formatYearMonthDay(long time) {
        Date date = new Date(time);
        // A new formatter per call gives a four-digit year and two-digit month and day, in the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * 时间戳到年月日, 2位年份
     *
     * @param time 时间戳
     * @return 返回年月日格式的时间
     */
    public static String formatShortYearMonthDay(long time) {
        Date date = new Date(time);
        // Same as formatYearMonthDay, except that yy keeps only the last two digits of the year.
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
        return format.format(date);
    }

    /**
     * 时间到今天显示格式
     *
     * @param date    要转换的时间
     * @param context
     * @return 相对时间
     */
    public static String formatRelativeTime(java.util.Date date, Context context) {
        Date now = new Date();
        // Elapsed milliseconds from date to now; a date in the future gives a negative value and
        // so lands in the first branch.
        long time = now.getTime() - date.getTime();
        // Anything under 3000 ms, including a negative difference, is shown as 3 seconds.
        if (time < 3000) { // 3秒内
            return String.format(context.getString(R.string.time_sec_before), 3);
        } else if (time <= 60000) { // 60秒内
            // Integer division truncates, so 45500 ms shows as 45 seconds.
            return String.format(context.getString(R.string.time_sec_before), time / 1000);
        } else if (time <= 3600000) { // 60分钟内
            // Above a minute and up to an hour, whole minutes are shown: 125000 ms gives 2.
            return String.format(context.getString(R.string.time_min_before), time / 60 / 1000);
        } else {
            // Above an hour, day, month and year are compared in the default zone, so a date two
            // hours ago but before midnight is not treated as today.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int thisMonth = Calendar.getInstance().get(Calendar.MONTH);
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            Calendar creationData = Calendar.getInstance();
            creationData.setTime(date);
            int day = creationData.get(Calendar.DAY_OF_MONTH);
            int month = creationData.get(Calendar.MONTH);
            int year = creationData.get(Calendar.YEAR);

            // 判断当前的时间是否是同一年，同一月，同一天
            if (thisYear == year && thisMonth == month && today == day) { // 当天
                // On the same calendar day, the today string is filled with hours and minutes from
                // formatDate.
                return String.format(context.getString(R.string.time_today), formatDate(date, "HH:mm"));
            } else {
                if (date == null) {
                    return "";
                }

                // 如果不是同一年，精确到年
                if (date.getYear() < new Date().getYear()) {
                    // An earlier calendar year gets the format with the year; otherwise only
                    // month, day and time are shown.
                    return yearMinuteFormat.format(date);
                } else {
                    // 同一年内不显示年份
                    return monthDayHourMinuteFormat.format(date);
                }

            }
        }
    }

    /**
     * 时间转换成指定格式的字符串
     *
     * @param date    时间
     * @param pattern 显示格式
     * @return 字符串形式
     */
    public static String formatDate(java.util.Date date, String pattern) {
        // The formatter is built for the pattern on every call, and an invalid pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
    /***
     * 解析英文时间
     * @param ctime
     * @return 时间
     */
    public static Calendar parseTimeZoneDate(String ctime) throws ParseException {
        // text is what gets parsed and gmt is the offset appended to GMT; a null ctime leaves text
        // empty, so parse throws ParseException.
        String text="";
        String gmt="";
        if(ctime!=null){
            //Sun Jul 21 00:00:00 +0800 2013
            if(ctime.length()==30){
                // Length 30, with an offset like +0800 at positions 20 to 24: keep the first 20
                // characters (day, month, date, time and a space) plus the year part from 25 on.
                StringBuilder builder =new StringBuilder(ctime.substring(0, 20));
                builder.append(ctime.substring(25));
                text=builder.toString();
                gmt=ctime.substring(20, 25);
            }else //Sun Jul 21 00:00:00 GMT+08:00 2013
                
                if(ctime.length()==34){
                    // Length 34, as in GMT+08:00: skip the three letters at 20 to 22 and take the
                    // six-character offset from 23 to 28.
                    StringBuilder builder =new StringBuilder(ctime.substring(0, 20));
                    builder.append(ctime.substring(29));
                    text=builder.toString();
                    gmt=ctime.substring(23, 29);
                }else
                    if(ctime.length()==33){
                        // Length 33, with a one-digit hour as in GMT+8:00: the offset is the five
                        // characters from 23 to 27.
                        StringBuilder builder =new StringBuilder(ctime.substring(0, 20));
                        builder.append(ctime.substring(28));
                        text=builder.toString();
                        gmt=ctime.substring(23, 28);
                    }else
                        if(ctime.length()==28){
                            // Length 28: the three characters at 20 to 22 become the zone suffix
                            // and the year part starts at 23.
                            StringBuilder builder =new StringBuilder(ctime.substring(0, 20));
                            builder.append(ctime.substring(23));
                            text=builder.toString();
                            gmt=ctime.substring(20, 23);
                        }else{
                            // Any other length is parsed whole, with gmt left empty so the zone is
                            // plain GMT.
                            text=ctime;
                        }
        }
        // TimeZone falls back to GMT for ids it cannot recognise.
        TimeZone zone=TimeZone.getTimeZone("GMT"+gmt);
        // Cloning keeps setTimeZone from changing the shared englishCtimeFormat.
        DateFormat format=(DateFormat) englishCtimeFormat.clone();
        format.setTimeZone(zone);
        // Parsing in zone turns the wall-clock fields into the matching instant: 00:00:00 at +0800
        // becomes 16:00 of the previous day in UTC.
        Date date=format.parse(text);
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        // The text is parsed in the given zone, and field reads then follow that same zone.
        calendar.setTimeZone(zone);
        return calendar;
    }

}
