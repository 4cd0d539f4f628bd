/*
 * Month and day picker that keeps its selection in zero-based monthIndex and dayIndex and reports
 * them 1-based through getMonth and getDayOfMonth. The month wheel lists every name from
 * c_months_of_year and the day wheel starts at 1 to 31; updateDayAdapter can later trim the days
 * to the length of monthIndex's month in the current year. setMonth and setDayOfMonth change only
 * the stored indices and do not move the wheels.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 月日时间滚轮
 */
public class MMDDCtrl extends TimeCtrl {

    private WheelView monthWheel;
    private WheelView dayWheel;
    /**
     * Zero-based month, 0 for January, used as the month wheel item.
     */
    int monthIndex;
    /**
     * Zero-based day, used as the day wheel item.
     */
    int dayIndex;

    /**
     * this controller Constructor
     */
    public MMDDCtrl(Context context, int month, int day) {
        super(context);
        this.monthIndex = month - 1;
        this.dayIndex = day - 1;
        initWheels();
    }

    /**
     * this controller Constructor
     */
    public MMDDCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both indices keep their default 0, so the wheels start at the first month and day 1.
        initWheels();
    }

    protected void initWheels() {
        // 获取滚轮
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View wheelLayout = inflater.inflate(R.layout.mmdd_ctrl, null);
        addView(wheelLayout, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthWheel = (WheelView) findViewById(R.id.mm);
        dayWheel = (WheelView) findViewById(R.id.dd);

        String months[] = getContext().getResources().getStringArray(R.array.c_months_of_year);
        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(getContext(), months);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(getContext(), 1, 31, getDateFormat());
        dayAdapter.c(R.layout.picker_item);
        monthAdapter.c(R.layout.picker_item);

        // 创建监听器
        MonthWheelChangedListener monthListener = new MonthWheelChangedListener(this);
        DayOfMonthWheelChangedListener dayListener = new DayOfMonthWheelChangedListener(this);

        // 初始化月、日
        styleWheel(dayWheel, true);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.a(monthListener);
        // Selects the stored index, which a constructor must set before calling initWheels.
        dayWheel.setCurrentItem(dayIndex);

        styleWheel(monthWheel, true);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.a(dayListener);
        monthWheel.setCurrentItem(monthIndex);
    }

    @Override
    public int getMonth() {
        return monthIndex + 1;
    }

    @Override
    public int getDayOfMonth() {
        return dayIndex + 1;
    }

    public void setMonth(int month) {
        this.monthIndex = month - 1;
    }

    public void setDayOfMonth(int day) {
        this.dayIndex = day - 1;
    }

    final void updateDayAdapter() {
        Calendar c = Calendar.getInstance();
        // Day 1 is set first so the month change cannot roll over; the year is the current one, so
        // February's length follows this year.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, monthIndex);
        int daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        NumericWheelAdapter dAdapter = new NumericWheelAdapter(getContext(), 1, daysOfMonth, getDateFormat());
        dAdapter.c(R.layout.picker_item);
        // Only the adapter is replaced; dayIndex and the wheel's current item are not changed
        // here.
        dayWheel.setViewAdapter(dAdapter);
    }
}
