/*
 * Sorts month keys for MonthActivity: compare casts both objects to String and delegates to
 * compareMonths, which orders by year and then by month.
 */
package com.valvafen.ui;

import java.util.Comparator;

class MonthKeyComparator implements Comparator {
    final MonthActivity activity;

    MonthKeyComparator(MonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareMonths((String) o1, (String) o2);
    }

    // Orders "year-month" keys with the newest first.
    public int compareMonths(String month1, String month2) {
        // Each key needs a numeric year and month joined by "-"; a non-numeric part makes
        // Integer.valueOf throw.
        String[] split1 = month1.split("-");
        String[] split2 = month2.split("-");
        int year1 = Integer.valueOf(split1[0]);
        int month1Num = Integer.valueOf(split1[1]);
        int year2 = Integer.valueOf(split2[0]);
        int month2Num = Integer.valueOf(split2[1]);
        // Stays -1 unless the first year is not larger; e.g. equal years with months 3 and 7 give
        // 1, so month 7 sorts first.
        int result = -1;
        if (year1 <= year2) {
            if (year1 == year2) {
                if (month1Num <= month2Num) {
                    result = month1Num < month2Num ? 1 : 0;
                }
            } else {
                result = 1;
            }
        }
        return result;
    }
}
