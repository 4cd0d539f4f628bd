/*
 * Year, month and day picker built on DateAbstractCtrl: it inflates yyyymmdd_ctrl, binds the three
 * wheels and seeds them with a date, today for the XML constructor. initDate keeps a fixed order:
 * updateCurrentDate so today's values exist, setIgnorePassed, wheel setup, resetMinValues before
 * updateWheels, and the day last, because the month list and day range depend on the floors. A
 * year of 1000 marks the year as ignored, after which getYear reports 1000 instead of the wheel
 * value.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.Calendar;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

/**
 * 年、月、日滚轮
 */
public class DateCtrl extends DateAbstractCtrl {
    /**
     * Constructor
     */
    public DateCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Seeds the control with today; Calendar.MONTH is zero-based, hence the +1 below.
        Calendar calendar = Calendar.getInstance();
        initDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH),
            false
        );
    }

    /**
     * Constructor
     */
    public DateCtrl(Context context, int year, int monthOfYear,
            int dayOfMonth, boolean ignorePassed) {
        super(context);
        initDate(year, monthOfYear, dayOfMonth, ignorePassed);
    }

    /**
     * Initialize control with initial date.
     *
     * @param year the initial year of the control
     * @param monthOfYear the initial month of the control
     * @param dayOfMonth the initial day of the control
     * @param ignorePassed 忽略已过去的月和日的数量。例如州历，当前是当年的2月8日，不能显示1月……的日期
     */
    private void initDate(int year, int monthOfYear,
            int dayOfMonth, boolean ignorePassed) {
        // 更新当前时间值
        updateCurrentDate();
        // 1000 is the ignored-year marker, the same value getYear returns while the year is
        // ignored.
        if (year == 1000) {
            ignoreYear = true;
        }
        this.setIgnorePassed(ignorePassed);

        this.initWheels2();
        resetMinValues(year, monthOfYear, dayOfMonth);
        this.updateWheels(year, monthOfYear);
        // Set after updateWheels has installed the day adapter for this month and day floor.
        this.setDayOfMonthValue(dayOfMonth);
    }
    
    /** Returns current date wheel layout */
    private View getWheelLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.yyyymmdd_ctrl, null);
    }
    
    /**
     * Skips setup when the layout has no lunar checkbox; otherwise wires the ignore-year checkbox,
     * checks it to match ignoreYear and hides that row.
     */
    private void initIgnoreYearBox() {
        CheckBox cb_lunar = (CheckBox) findViewById(R.id.lunar);
        if (null == cb_lunar) {
            return;
        }

        CheckBox ignoreYearBox = (CheckBox) findViewById(R.id.ignore_year);
        ignoreYearBox.setOnCheckedChangeListener(new DateIgnoreYearListener(this));
        ignoreYearBox.setChecked(ignoreYear);
        setIgnoreYearVisible(false);
    }
    
    
    /**
     * The layout must be added before findViewById can find the wheels, and the wheels must be
     * assigned before initWheels uses them.
     */
    private void initWheels2() {
        addView(getWheelLayout(), new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        monthWheel = (WheelView) findViewById(R.id.mm);
        yearWheel = (WheelView) findViewById(R.id.yyyy);
        dayWheel = (WheelView) findViewById(R.id.dd);
        
        initWheels();
        initIgnoreYearBox();
    }
    
    /**
     * 设置是否忽略年份
     */
    public void setIgonreYear(boolean ignoreYear) {
        // While the year is ignored its wheel is disabled and the weekday label switches to its
        // grayed mode.
        this.ignoreYear = ignoreYear;
        this.setYearWheelEnabled(!ignoreYear);
        this.setWeekVisible(ignoreYear);
    }

    /**
     * 设置“忽略年份”和“使用黄历”是否可见
     */
    public void setIgnoreYearVisible(boolean visible) {
        // The bottom bar is shown first and hidden again only when the ignore-year box is hidden
        // and the lunar box is GONE.
        findViewById(R.id.ignore_year).setVisibility(visible ? View.VISIBLE : View.GONE);
        View bottom_layout = findViewById(R.id.bottom_layout);
        bottom_layout.setVisibility(View.VISIBLE);
        if(!visible && findViewById(R.id.lunar).getVisibility() == View.GONE){
            bottom_layout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void setYearValue(int value) {
        // Passing 1000 turns on ignoreYear and ticks the checkbox; the value still goes on to the
        // base setter.
        if(value == 1000){
            ignoreYear = true;
            ((CheckBox) findViewById(R.id.ignore_year)).setChecked(ignoreYear);
        }
        super.setYearValue(value);
    }

    @Override
    public int getYear() {
        // Reports 1000 whenever the year is ignored, whatever the wheel shows.
        return ignoreYear ? 1000 : super.getYear();
    }

    public void setDate(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        setYearValue(year);
        // Calendar.MONTH is zero-based; the +1 matches the 1-based setMonthValue.
        setMonthValue(month + 1);
        setDayOfMonthValue(day);
    }

    /**
     * 添加滚动监听器
     */
    public void addScrollListener(kankan.wheel.widget.d listener) {
        // The same listener goes to a() on all three wheels.
        yearWheel.a(listener);
        monthWheel.a(listener);
        dayWheel.a(listener);
    }
}
