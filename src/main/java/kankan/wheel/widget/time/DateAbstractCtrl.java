/*
 * Holds the shared year, month and day wheel logic for date pickers. Subclasses assign yearWheel,
 * monthWheel and dayWheel and call initWheels, after which updateWheels rebuilds the month and day
 * adapters for a given year and month. Each wheel's range starts at minYear, minMonth or minDay,
 * so a selected value is the wheel's current item plus that floor, and each setter subtracts the
 * floor back out. When ignorePassed is used, updateCurrentDate must run first so that
 * setIgnorePassed and resetMinValues can clip the ranges to today, and every setter ends by
 * refreshing the weekday text.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public abstract class DateAbstractCtrl extends TimeCtrl {
    // 日期格式
    protected static final String DATE_FORMAT = "%02d";
    // 年份控件
    protected WheelView yearWheel;
    // month number scrolling
    protected WheelView monthWheel;
    // day number scrolling
    protected WheelView dayWheel;

    /** 忽略年份 */
    protected boolean ignoreYear;
    /** current year in the calendar. */
    int currentYear;
    /** current month in the calendar. */
    int currentMonth;
    /** current day in the calendar. */
    private int currentDay;
    /**
     * Year shown at item 0 of the year wheel and the offset that getYear adds; setIgnorePassed
     * moves it to currentYear.
     */
    private int minYear = 1901;
    /**
     * First 1-based month the month wheel lists; resetMinValues raises it to currentMonth when
     * passed dates are hidden in the current year.
     */
    private int minMonth = 1;
    /**
     * First day the day wheel lists, also the offset used by getDayOfMonth and setDayOfMonthValue.
     */
    private int minDay = 1;
    /**
     * Read by updateWeekText, which writes the weekday label only while this is false.
     */
    protected boolean weekVisible = false;
    /**
     * Set to true by fixYearToCurrent.
     */
    protected boolean yearFixed = false;
    /** 是否忽略已经过去的月和日的数量。例如州历，当前是当年的2月8日，不能显示1月……的日期 */
    protected boolean ignorePassed = false;

    /**
     * Constructor
     */
    public DateAbstractCtrl(Context context) {
        super(context);
    }

    /**
     * Constructor
     */
    public DateAbstractCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 设置是否忽略已经过去的月和日的数量。例如州历，当前是当年的2月8日，不能显示1月……的日期
     */
    public void setIgnorePassed(boolean ignorePassed) {
        this.ignorePassed = ignorePassed;
        // Turning it on moves only the year floor; the month and day floors are chosen per date by
        // resetMinValues, and currentYear must already be filled by updateCurrentDate.
        if (ignorePassed) {
            minYear = currentYear;
        } else {
            // Turning it off restores the full ranges starting at 1901, January and day 1.
            minYear = 1901;
            minMonth = 1;
            minDay = 1;
        }
    }

    /**
     * 更新当前时间
     */
    protected final void updateCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        currentYear  = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the +1 gives 1 to 12 as used by the month wheel.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay   = calendar.get(Calendar.DAY_OF_MONTH);
    }

    protected void setYearValue(int year) {
        // Maps a year to a wheel item, e.g. 2024 with minYear 1901 gives item 123.
        yearWheel.setCurrentItem(year - minYear);
        updateWeekText();
    }
    
    /**
     * Floors go back to 1 unless passed dates are hidden and the year is the current one. Then the
     * month floor becomes today's month and the day floor today's day when the target month is not
     * after it; e.g. today March 10 and target March gives minMonth 3 and minDay 10, while target
     * May gives minDay 1. The day argument is not read.
     */
    protected final void resetMinValues(int year, int month, int day) {
        minMonth = 1;
        minDay = 1;
        if(ignorePassed && year == currentYear) {
            minMonth = currentMonth;
            if(month <= currentMonth) {
                minDay = currentDay;
            }else {
                minDay = 1;
            }
        }
    }

    @Override
    public int getYear() {
        // Inverse of setYearValue: item index plus minYear.
        return yearWheel.getCurrentItem() + minYear;
    }

    public void setMonthValue(int value) {
        // Values under the floor are clamped, so with minMonth 3 a request for 1 selects item 0,
        // which is March.
        if(value < minMonth) value = minMonth;
        monthWheel.setCurrentItem(value - minMonth);
        updateWeekText();
    }
    
    /**
     * Returns days of month.
     */
    private int getMaxDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // Day 1 is set before the month so the calendar cannot roll over, e.g. from the 31st into
        // a shorter month; the month argument is 1-based and converted to Calendar's zero-based
        // month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, month - 1);
        Log.i("KanKan,getCurrDateMaxDayOfMonth", year + "year=" + year +",month=" + month);
        // getActualMaximum follows leap years, so February 2024 gives 29.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 更新所有的滚轮
     */
    protected void updateWheels(int year, int month) {
        int maxDayOfMonth = getMaxDayOfMonth(year, month);
        Log.i("KanKan", "maxDayOfMonth=" + maxDayOfMonth);

        // update month
        String months[] = getResources().getStringArray(R.array.c_months_of_year);
        // Keeps the months from minMonth to 12; with minMonth 3 there are 10 entries starting at
        // months[2], so the string array needs at least twelve entries.
        String[] monthsFiltered = new String[13 - minMonth];
        for (int i = 0; i < 13 - minMonth; i++) {
            monthsFiltered[i] = months[minMonth - 1 + i];
        }

        AbstractWheelTextAdapter dayAdapter = new NumericWheelAdapter(getContext(),
            minDay, maxDayOfMonth, getContext().getString(R.string.day_of_month)
        );
        // The day wheel wraps only when the range spans at least four days; e.g. minDay 29 in a
        // 31-day month gives 2, so three days do not wrap.
        boolean cyclic = maxDayOfMonth - minDay >= 3;
        dayAdapter.c(R.layout.picker_item);
        dayWheel.setCyclic(cyclic);
        dayWheel.setViewAdapter(dayAdapter);

        ArrayWheelAdapter monthAdapter = new ArrayWheelAdapter(getContext(), monthsFiltered);
        monthAdapter.c(R.layout.picker_item);
        // The month wheel likewise wraps only with more than three entries.
        monthWheel.setCyclic(monthsFiltered.length <= 3 ? false : true);
        monthWheel.setViewAdapter(monthAdapter);

        // Selections are applied only after the new adapters are in place, because item indices
        // depend on the new floors.
        if (!ignoreYear) {
            setYearValue(year);
        }
        setMonthValue(month);
    }

    @Override
    public int getMonth() {
        return monthWheel.getCurrentItem() + minMonth;
    }

    public void setDayOfMonthValue(int value) {
        if(value < minDay) value = minDay;
        dayWheel.setCurrentItem(value - minDay);
        updateWeekText();
    }

    @Override
    public int getDayOfMonth() {
        // Day item plus minDay gives the 1-based day of month.
        return dayWheel.getCurrentItem() + minDay;
    }
    
    
    /**
     * 更新周的文本
     */
    protected void updateWeekText() {
        // Builds a Calendar from the three wheel getters, turning the month back to zero-based,
        // and writes its weekday name into the R.id.week label.
        if(!weekVisible) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, getYear());
            calendar.set(Calendar.MONTH, getMonth() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, getDayOfMonth());
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            TextView text = (TextView) findViewById(R.id.week);
            text.setText(getWeekName(getContext(), day));
        }
    }
    
    /** 
     * 根据Calendar.DAY_OF_WEEK的值换成周一、周二…… 
     * @param day Calendar.DAY_OF_WEEK的值
     * @return 周的名称，无效值时为null
     */
    public String getWeekName(Context context, int day) {
        int resId = 0;
        switch (day) {
        case Calendar.SUNDAY:
            resId = R.string.c_common_sun;
            break;
        case Calendar.MONDAY:
            resId = R.string.c_common_mon;
            break;
        case Calendar.TUESDAY:
            resId = R.string.c_common_tus;
            break;
        case Calendar.WEDNESDAY:
            resId = R.string.c_common_wed;
            break;
        case Calendar.THURSDAY:
            resId = R.string.c_common_thu;
            break;
        case Calendar.FRIDAY:
            resId = R.string.c_common_fri;
            break;
        case Calendar.SATURDAY:
            resId = R.string.c_common_sat;
            break;
        default:
            break;
        }
        // Any value outside Calendar.SUNDAY to SATURDAY leaves resId at 0, so the result is null.
        return resId > 0 ? context.getString(resId) : null;
    }
    
    /**
     * Sets year wheel enabled.
     * 
     * @param yearEnabled true if the year wheel should be enabled
     */
    protected void setYearWheelEnabled(boolean yearEnabled) {
        // update year
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getContext(), minYear, 2035, getYearFormat());
        // A disabled wheel passes picker_item3 instead of picker_item and its label takes the
        // disabled color; the range stays minYear to 2035 either way.
        yearAdapter.c(yearEnabled ? R.layout.picker_item : R.layout.picker_item3);
        yearWheel.setViewAdapter(yearAdapter);
        TextView yearText = (TextView) findViewById(R.id.yyyy_text);
        yearText.setTextColor(getContext().getResources().getColor(yearEnabled ? R.color.wheel_time_text_color
            : R.color.disabled_text_color));
        yearWheel.setEnabled(yearEnabled);
    }
    
    /**
     * 固定年份 
     */
    public void fixYearToCurrent() {
        // Caps the year range at this year by rebuilding the adapter from minYear to the current
        // year.
        yearFixed = true;
        int yearEnd = Calendar.getInstance().get(Calendar.YEAR);
        updateYearAdapter(yearEnd);
    }
    
    /**
     * Replaces only the adapter; no current item is set here.
     */
    protected void updateYearAdapter(int yearEnd) {
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getContext(),
            minYear, yearEnd,
            getYearFormat()
        );
        yearAdapter.c(R.layout.picker_item);
        yearWheel.setViewAdapter(yearAdapter);
    }
    
    public boolean isIgnorePassed() {
        return ignorePassed;
    }

    /**
     * 设置周是否可见。适用于忽略年
     */
    protected void setWeekVisible(boolean visible) {
        // Does nothing when the layout has no R.id.week view. When visible the label is grayed;
        // otherwise it turns black and is refreshed, since updateWeekText writes it only while
        // weekVisible is false.
        TextView weekText = (TextView) findViewById(R.id.week);
        if (weekText == null) {
            return;
        }
        weekVisible = visible;
        if (visible) {
            weekText.setTextColor(Color.LTGRAY);
        } else {
            weekText.setTextColor(Color.BLACK);
            updateWeekText();
        }
    }


    /**
     * Needs all three wheels assigned beforehand. One DateWheelChangedListener instance goes to
     * a() on all three wheels, DateYearMonthScrollListener to the year wheel only, and one
     * DateScrollListener to month and day.
     */
    protected void initWheels() {
        styleWheel(yearWheel, true);
        styleWheel(monthWheel, true);
        styleWheel(dayWheel, true);

        // 创建年滚轮的adapter
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getContext(), minYear, 2035, getYearFormat());
        yearAdapter.c(R.layout.picker_item);

        DateWheelChangedListener yearListener = new DateWheelChangedListener(this);
        DateScrollListener scrollListener = new DateScrollListener(this);
        DateYearMonthScrollListener yearMonthScrollListener = new DateYearMonthScrollListener(this);

        yearWheel.setViewAdapter(yearAdapter);
        // The year wheel wraps only when i() of its adapter is above 3.
        yearWheel.setCyclic(yearAdapter.i() > 3 ? true : false);
        yearWheel.a(yearListener);
        yearWheel.a(yearMonthScrollListener);
        // Subtracting each floor turns the getter's value back into an item index before
        // updateWeekText reads the wheels.
        yearWheel.setCurrentItem(getYear() - minYear);

        monthWheel.a(yearListener);
        monthWheel.a(scrollListener);
        monthWheel.setCurrentItem(getMonth() - minMonth);

        dayWheel.a(yearListener);
        dayWheel.a(scrollListener);
        dayWheel.setCurrentItem(getDayOfMonth() - minDay);

        updateWeekText();
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onDataChanged() {
    }
}
