package com.pelvavan.tools.supermoney.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

    private static long at(int year, int month, int day) {
        return new GregorianCalendar(year, month, day).getTimeInMillis();
    }

    @Test
    public void monthRangeCoversWholeMonthInclusive() {
        long[] feb = DateUtils.getMonthRange(2024, Calendar.FEBRUARY);
        assertEquals(at(2024, Calendar.FEBRUARY, 1), feb[0]);
        assertEquals(at(2024, Calendar.MARCH, 1) - 1, feb[1]);
        long[] dec = DateUtils.getMonthRange(2023, Calendar.DECEMBER);
        assertEquals(at(2024, Calendar.JANUARY, 1) - 1, dec[1]);
    }

    @Test
    public void lastMonthEndsWhereThisMonthBegins() {
        assertEquals(DateUtils.getCurrentMonthRange()[0] - 1, DateUtils.getLastMonthRange()[1]);
        Calendar now = Calendar.getInstance();
        assertArrayEquals(DateUtils.getMonthRange(now.get(Calendar.YEAR), now.get(Calendar.MONTH)),
                DateUtils.getCurrentMonthRange());
    }

    @Test
    public void daysCompareByCalendarDay() {
        assertTrue(DateUtils.isSameDay(at(2024, 0, 31), at(2024, 0, 31) + 86399999L));
        assertFalse(DateUtils.isSameDay(at(2024, 0, 31), at(2023, 0, 31)));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(DateUtils.isYesterday(yesterday.getTimeInMillis()));
        assertFalse(DateUtils.isToday(yesterday.getTimeInMillis()));
        assertEquals("星期日", DateUtils.getWeekdayName(null, Calendar.SUNDAY));
        assertEquals("1分钟", DateUtils.formatDuration(null, 90000));
    }
}
