package com.normevik.modulebase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. "All" forms include the date (yyyy-MM-dd); the others are the time of day.
 */
public class TimeUtils {

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** MM{sep}dd */
    public static String getTimeDay(long time, String sep) {
        return format(time, "MM" + sep + "dd");
    }

    /** yyyy-MM-dd */
    public static String getTimeDayAll(long time) {
        return getTimeDayAll(time, "-");
    }

    /** yyyy{sep}MM{sep}dd */
    public static String getTimeDayAll(long time, String sep) {
        return format(time, "yyyy" + sep + "MM" + sep + "dd");
    }

    /** yyyy-MM-dd HH */
    public static String getTimeHourAll(long time) {
        return format(time, "yyyy-MM-dd HH");
    }

    /** yyyy-MM-dd HH:mm */
    public static String getTimeMinuteAll(long time) {
        return getTimeMinuteAll(time, "-");
    }

    /** yyyy{sep}MM{sep}dd HH:mm */
    public static String getTimeMinuteAll(long time, String sep) {
        return format(time, "yyyy" + sep + "MM" + sep + "dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm:ss, one text per second */
    public static String getTimeSecondAll(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** HH{sep}mm{sep}ss */
    public static String getTimeSecond(long time, String sep) {
        return format(time, "HH" + sep + "mm" + sep + "ss");
    }

    /** HH{sep}mm */
    public static String getTimeMin(long time, String sep) {
        return format(time, "HH" + sep + "mm");
    }

    /** mm{sep}ss */
    public static String getTimeMS(long time, String sep) {
        return format(time, "mm" + sep + "ss");
    }

    /** HH:mm:ss */
    public static String getTimeMSSS(long time) {
        return format(time, "HH:mm:ss");
    }

    /** MM/dd HH:mm */
    public static String getTimeMD3(long time) {
        return format(time, "MM/dd HH:mm");
    }

    /** MM-dd */
    public static String getTimeMD4(long time) {
        return format(time, "MM-dd");
    }

    /** yyyy-MM */
    public static String TimeYM(long time) {
        return format(time, "yyyy-MM");
    }

    /** yyyy-MM-dd */
    public static String longtoYMD(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** yyyy-MM */
    public static String longtoYM(long time) {
        return format(time, "yyyy-MM");
    }

    /** Day of the month, dd */
    public static String longtoDay(long time) {
        return format(time, "dd");
    }

    /**
     * Milliseconds of the text in the pattern, or 0 if it does not parse.
     */
    public static long strToLong(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Day of the week, 0 = Sunday ... 6 = Saturday.
     */
    public static int getWeekOfDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Number of days in the month (1-12) of the year.
     */
    public static int calDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * "year week" of the time, weeks starting on firstDayOfWeek (Calendar.MONDAY = 2).
     */
    public static String getCurrentHowYearWeek(long time, int firstDayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        calendar.setTimeInMillis(time);
        return calendar.getWeekYear() + " " + calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * First and last day of the week (weeks starting on Monday), "MM/dd-MM/dd".
     */
    public static String getCurrentHowWeekStartEnd(int year, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setWeekDate(year, week, Calendar.MONDAY);
        String start = format(calendar.getTimeInMillis(), "MM/dd");
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return start + "-" + format(calendar.getTimeInMillis(), "MM/dd");
    }

    /**
     * Full years since the birthday (yyyy-MM-dd); 0 for a member without one (as the local main user).
     */
    public static int getAge(String birthday) throws ParseException {
        if (birthday == null || birthday.isEmpty()) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
