/*
 * Formats timestamps into short strings and computes day boundaries in the default time zone. The
 * smart formatter tests a time against today's and yesterday's ranges to choose a SimpleDateFormat
 * pattern. getTodayRange and getYesterdayRange rebuild those ranges from the current clock on
 * every call, running from midnight to 23:59:59.999. Each formatter creates its own
 * SimpleDateFormat per call, so no formatter instance is shared. isWithinTolerance compares two
 * instants against a fixed 30-second window.
 */
package com.valvafen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    /**
     * 30 seconds in milliseconds, read by isWithinTolerance.
     */
    private static final long TOLERANCE_MS = 30 * 1000;

    public static String formatDateTime(long date) {
        // Uses the default locale, a two-digit year and a 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
        return dateFormat.format(new Date(date));
    }

    public static String formatTime(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date(date));
    }

    public static String formatSmartDate(Date date) {
        String pattern;
        long time = date.getTime();
        // A time exactly at midnight fails this strict test and, being after yesterday's end, gets
        // the month-day pattern.
        if (isStrictlyInToday(time)) {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Buckets by 24-hour hour but prints with hh (12-hour). For example, 14:30 has hour
            // 14, matches the 12–17 branch and prints as 下午 02:30. Hours 7–11 fall to the final
            // else.
            if (hour > 17) {
                pattern = "晚上 hh:mm";
            } else if (hour >= 0 && hour <= 6) {
                pattern = "凌晨 hh:mm";
            } else if (hour > 11 && hour <= 17) {
                pattern = "下午 hh:mm";
            } else {
                pattern = "上午 hh:mm";
            }
        } else if (isYesterday(time)) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "M月d日 HH:mm";
        }
        // Locale.CHINA fixes the output locale regardless of device settings, and the Chinese
        // prefixes are literal text to SimpleDateFormat.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return sDateFormat.format(date);
    }

    public static String formatRelativeDate(Date date) {
        String pattern;
        long time = date.getTime();
        // Year and day tests here come from the tools package's DateUtils, not from this class's
        // private helpers.
        if (!com.pelvavan.tools.supermoney.util.DateUtils.isSameYear(time)) {
            pattern = "yyyy年M月d日";
        } else {
            if (com.pelvavan.tools.supermoney.util.DateUtils.isToday(time)) {
                // This pattern has no date letters, so the output is only the literal word
                // followed by a space.
                pattern = "今天 ";
            } else if (com.pelvavan.tools.supermoney.util.DateUtils.isYesterday(time)) {
                pattern = "昨天 ";
            } else {
                pattern = "M月d日";
            }
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return sDateFormat.format(date);
    }

    private static boolean isInToday(long time) {
        TimeRange todayRange = getTodayRange();
        // Begin is inclusive and end exclusive, so 23:59:59.999 itself is not counted.
        return time >= todayRange.getBegin() && time < todayRange.getEnd();
    }

    private static boolean isDayBeforeYesterday(long time) {
        TimeRange todayRange = getDayBeforeYesterdayRange();
        // Both bounds are exclusive, and the range runs from midnight two days back to the last
        // millisecond of yesterday.
        return time > todayRange.getBegin() && time < todayRange.getEnd();
    }

    private static TimeRange getDayBeforeYesterdayRange() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 000);
        long beginMills = calendar.getTime().getTime();

        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DAY_OF_MONTH, -1);
        calendar2.set(Calendar.HOUR_OF_DAY, 23);
        calendar2.set(Calendar.MINUTE, 59);
        calendar2.set(Calendar.SECOND, 59);
        calendar2.set(Calendar.MILLISECOND, 999);
        long endMills = calendar2.getTime().getTime();

        TimeRange range = new TimeRange();
        range.setBegin(beginMills);
        range.setEnd(endMills);

        return range;
    }

    public static boolean isWithinTolerance(long deltaSource, long deltaTarget) {
        long delta = deltaSource - deltaTarget;
        if (delta < 0) {
            delta = -delta;
        }
        // The absolute difference must be strictly under 30 000 ms. For example, 100 000 against
        // 125 000 gives 25 000 and true, while a gap of exactly 30 000 gives false.
        return delta < TOLERANCE_MS;
    }

    private static boolean isStrictlyInToday(long time) {
        TimeRange todayRange = getTodayRange();
        // Unlike isInToday, the begin bound here is exclusive as well.
        return time > todayRange.getBegin() && time < todayRange.getEnd();
    }

    public static TimeRange getTodayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 000);
        long beginMills = calendar.getTime().getTime();
        // The end is pinned to the last millisecond of the same day, so the range is closed at
        // both ends.
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.HOUR_OF_DAY, 23);
        calendar2.set(Calendar.MINUTE, 59);
        calendar2.set(Calendar.SECOND, 59);
        calendar2.set(Calendar.MILLISECOND, 999);
        long endMills = calendar2.getTime().getTime();
        TimeRange range = new TimeRange();
        range.setBegin(beginMills);
        range.setEnd(endMills);
        return range;
    }

    private static boolean isYesterday(long time) {
        TimeRange todayRange = getYesterdayRange();
        return time > todayRange.getBegin() && time < todayRange.getEnd();
    }

    public static TimeRange getYesterdayRange() {

        // Both calendars step back one day before being pinned to the start or the end of that
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 000);
        long beginMills = calendar.getTime().getTime();

        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DAY_OF_MONTH, -1);
        calendar2.set(Calendar.HOUR_OF_DAY, 23);
        calendar2.set(Calendar.MINUTE, 59);
        calendar2.set(Calendar.SECOND, 59);
        calendar2.set(Calendar.MILLISECOND, 999);
        long endMills = calendar2.getTime().getTime();

        TimeRange range = new TimeRange();
        range.setBegin(beginMills);
        range.setEnd(endMills);

        return range;
    }

    public static String formatMinutes(int time) {
        int hour = time / 60;
        int minute = time % 60;
        // Minutes are not zero-padded: 135 gives 2:15, 65 gives 1:5, and 45 gives just 45.
        return hour == 0 ? String.valueOf(minute) : hour + ":" + minute;
    }
}
