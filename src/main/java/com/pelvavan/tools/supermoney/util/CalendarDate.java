package com.pelvavan.tools.supermoney.util;

import java.util.Calendar;

/**
 * A calendar day with its Chinese caption, e.g. "3月5日 星期二".
 */
public class CalendarDate {
    private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

    private final boolean withYear;
    private final Calendar calendar = Calendar.getInstance();

    /** month counts from 0, like Calendar.MONTH; withYear puts "2024年" in front of the caption. */
    public CalendarDate(boolean withYear, int year, int month, int day) {
        this.withYear = withYear;
        calendar.clear();
        calendar.set(year, month, day);
    }

    public String getCaption() {
        String date = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                + WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        return withYear ? calendar.get(Calendar.YEAR) + "年" + date : date;
    }
}
