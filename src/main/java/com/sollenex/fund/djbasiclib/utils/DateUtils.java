/*
 * Date helpers built on SimpleDateFormat: they format a Date or epoch millis with fixed or
 * caller-given patterns, parse yyyy-MM-dd text into millis, parse English date text that carries a
 * zone offset into a Calendar, and name a weekday in Chinese. The static initializer fills the
 * pattern strings and the shared formatters. Most methods build a new SimpleDateFormat per call,
 * but formatDateTime reuses the shared dateTimeFormat, and parseCalendar clones englishDateFormat
 * before changing its zone.
 */
package com.sollenex.fund.djbasiclib.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils
{
    public static DateFormat monthDayTimeFormat;
    public static DateFormat dateTimeFormat;
    /**
     * These patterns are public and not final, so reassigning patternDate changes what formatDay
     * prints and what parseDateToMillis accepts.
     */
    public static String patternDateTime;
    public static String patternDateTimeSeconds;
    public static String patternDate;
    public static String patternMonthDay;
    public static String patternChineseMonthDay;
    public static String patternTime;
    public static String patternYearMonth;
    public static String patternDotDateTime;
    public static String patternDotDate;
    public static String patternDotYearMonth;
    public static String patternTimeSeconds;
    public static String patternMonthDayTime;
    public static final DateFormat englishDateFormat;
    
    public static String formatDateTime(final Date date) {
        // The shared formatter is public, so its zone is reset to the JVM default on each call
        // rather than relying on whatever zone it last held.
        DateUtils.dateTimeFormat.setTimeZone(TimeZone.getDefault());
        return DateUtils.dateTimeFormat.format(date);
    }
    
    public static String formatDate(final Date date, final String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
    
    // Cuts the zone offset out of the string by its length and applies it as the calendar's GMT time zone.
    public static Calendar parseCalendar(final String text) throws ParseException {
        String withoutZone = "";
        String zoneOffset = "";
        // A null text leaves withoutZone empty, and parsing an empty string throws ParseException.
        if (text != null) {
            // Only these four lengths are sliced by position. At length 30, the five characters at
            // indexes 20–24, such as +0800, become the offset and are removed from the text.
            if (text.length() == 30) {
                withoutZone = text.substring(0, 20) + text.substring(25);
                zoneOffset = text.substring(20, 25);
            }
            else if (text.length() == 34) {
                withoutZone = text.substring(0, 20) + text.substring(29);
                zoneOffset = text.substring(23, 29);
            }
            else if (text.length() == 33) {
                withoutZone = text.substring(0, 20) + text.substring(28);
                zoneOffset = text.substring(23, 28);
            }
            else if (text.length() == 28) {
                withoutZone = text.substring(0, 20) + text.substring(23);
                zoneOffset = text.substring(20, 23);
            }
            else {
                // Any other length is parsed whole with no offset, so the cloned format keeps the
                // zone englishDateFormat already had.
                withoutZone = text;
            }
        }
        // Cloning keeps the setTimeZone call below from altering the shared englishDateFormat.
        final DateFormat format = (DateFormat) DateUtils.englishDateFormat.clone();
        if (zoneOffset.length() > 0) {
            format.setTimeZone(TimeZone.getTimeZone("GMT" + zoneOffset));
        }
        final Date time = format.parse(withoutZone);
        final Calendar instance = Calendar.getInstance();
        instance.setTime(time);
        // With an empty offset this is plain GMT, so the calendar fields read in UTC even when the
        // text was parsed in another zone.
        instance.setTimeZone(TimeZone.getTimeZone("GMT" + zoneOffset));
        return instance;
    }
    
    public static String formatDay(final long millis) {
        return new SimpleDateFormat(DateUtils.patternDate).format(new Date(millis));
    }
    
    public static String formatMillis(final long millis, final String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
    
    public static long parseDateToMillis(final String s) {
        // The date is read in the JVM default zone, so "2024-03-05" gives local midnight of that
        // day.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateUtils.patternDate);
        Date parse = null;
        try {
            parse = simpleDateFormat.parse(s);
        }
        catch (ParseException ex) {
            // The checked ParseException is wrapped so callers need not declare it.
            throw new IllegalArgumentException(ex);
        }
        return parse.getTime();
    }
    
    public static String getChineseWeekday(final long timeInMillis) {
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeInMillis);
        // Fields are computed for UTC+8; an instant that is Sunday 20:00 UTC reports Monday.
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        final String s = String.valueOf(instance.get(Calendar.DAY_OF_WEEK));
        String str;
        if ("1".equals(s)) {
            str = "天";
        }
        else if ("2".equals(s)) {
            str = "一";
        }
        else if ("3".equals(s)) {
            str = "二";
        }
        else if ("4".equals(s)) {
            str = "三";
        }
        else if ("5".equals(s)) {
            str = "四";
        }
        else if ("6".equals(s)) {
            str = "五";
        }
        else {
            str = s;
            if ("7".equals(s)) {
                str = "六";
            }
        }
        return "星期" + String.valueOf(str);
    }
    
    public static String formatTimestamp(final long n, final String s) {
        return new SimpleDateFormat(s).format(new Date(n));
    }
    
    static {
        DateUtils.monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
        DateUtils.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateUtils.patternDateTime = "yyyy-MM-dd HH:mm";
        DateUtils.patternDateTimeSeconds = "yyyy-MM-dd HH:mm:ss";
        DateUtils.patternDate = "yyyy-MM-dd";
        DateUtils.patternMonthDay = "MM-dd";
        DateUtils.patternChineseMonthDay = "MM月dd日";
        DateUtils.patternTime = "HH:mm";
        DateUtils.patternYearMonth = "yyyy-MM";
        DateUtils.patternDotDateTime = "yyyy.MM.dd HH:mm";
        DateUtils.patternDotDate = "yyyy.MM.dd";
        DateUtils.patternDotYearMonth = "yyyy.MM";
        DateUtils.patternTimeSeconds = "HH:mm:ss";
        DateUtils.patternMonthDayTime = "MM-dd HH:mm";
        // The English locale lets day and month names parse whatever the default locale is.
        englishDateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.ENGLISH);
    }
}
