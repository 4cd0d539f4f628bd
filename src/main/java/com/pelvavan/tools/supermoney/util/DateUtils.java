package com.pelvavan.tools.supermoney.util;

import java.util.Calendar;

import android.content.Context;

/**
 * 日期的判断与区间. 月份与 Calendar.MONTH 一致, 从 0 开始; 区间为 {起点, 终点} 毫秒, 两端都包含.
 */
public class DateUtils {

    private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

    /** 某年某月的区间: 1 日 00:00:00.000 到月末 23:59:59.999. */
    public static long[] getMonthRange(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        long begin = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        return new long[] { begin, calendar.getTimeInMillis() - 1 };
    }

    public static long[] getMonthSpan(int year, int month) {
        return getMonthRange(year, month);
    }

    public static long[] getCurrentMonthRange() {
        Calendar now = Calendar.getInstance();
        return getMonthRange(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    }

    public static long[] getLastMonthRange() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MONTH, -1);
        return getMonthRange(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(long time) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);
        return a.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    public static boolean isYesterday(long time) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return isSameDay(time, yesterday.getTimeInMillis());
    }

    /** Calendar.DAY_OF_WEEK (1 为星期日) 的中文名. */
    public static String getWeekdayName(Context context, int dayOfWeek) {
        return WEEKDAYS[(dayOfWeek - 1) % 7];
    }

    /** 时长的中文表示: 90000 毫秒为 "1分钟", 不足一分钟按秒. */
    public static String formatDuration(Context context, long millis) {
        long seconds = millis / 1000;
        if (seconds < 60) {
            return seconds + "秒";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时";
        }
        return seconds / 86400 + "天";
    }

    public static String formatRelativeTime(Context context, long millis) {
        return formatDuration(context, millis);
    }
}
