/*
 * Hour and minute picker with wheels for 0 to 23 and 0 to 59, formatted by getHourFormat and
 * getMinuteFormat. Because both ranges start at 0, the constructor offsets are used directly as
 * wheel items and getHour and getMinute return the items unchanged. Each wheel gets its own
 * listener holding a reference to this control.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class HourMinuteCtrl extends TimeCtrl{
    /**
     * Same values as Android's ViewGroup.LayoutParams WRAP_CONTENT (-2) and MATCH_PARENT (-1).
     */
    protected final static int LAYOUT_WRAP_CONTENT = -2;
    protected final static int LAYOUT_MATCH_PARENT = -1;
    
    private WheelView hourWheel;
    private WheelView minuteWheel;
    
    public HourMinuteCtrl(Context context, AttributeSet attrs) {
        this(context,0,0);
    }
    
    public HourMinuteCtrl(Context context,int hourOffset,int minuteOffset) {
        super(context);
        initWheels(hourOffset,minuteOffset);
    }
    
    protected void initWheels(int hourOffset, int minuteOffset) {
        // The layout is added before the wheels are looked up by id.
        View timeLayout = inflateLayout(R.layout.hour_minute_ctrl_layout);
        addView(timeLayout, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        minuteWheel = (WheelView) findViewById(R.id.mm);
        hourWheel = (WheelView) findViewById(R.id.hh);

        // 创建监听器
        HourMinuteHourListener hListener = new HourMinuteHourListener(this);
        HourMinuteMinuteListener mListener = new HourMinuteMinuteListener(this);

        styleWheel(hourWheel, true);
        hourWheel.setViewAdapter(createHourAdapter());
        hourWheel.a(hListener);
        // Item equals hour here, e.g. offset 14 selects 14; minutes below work the same way.
        hourWheel.setCurrentItem(hourOffset);

        styleWheel(minuteWheel, true);
        minuteWheel.setViewAdapter(createMinuteAdapter());
        minuteWheel.a(mListener);
        minuteWheel.setCurrentItem(minuteOffset);
    }

    private NumericWheelAdapter createMinuteAdapter(){
        Context context = getContext();
        String format = getMinuteFormat();
        NumericWheelAdapter mAdapter = new NumericWheelAdapter(context,0,59,format);
        mAdapter.c(R.layout.picker_item);
        return mAdapter;
    }
    private NumericWheelAdapter createHourAdapter(){
        Context context = getContext();
        String format = getHourFormat();
        NumericWheelAdapter hAdapter = new NumericWheelAdapter(context, 0, 23, format);
        hAdapter.c(R.layout.picker_item);
        return hAdapter;
    }
    
    /**
     * 获取当前的小时
     */
    @Override
    public int getHour() {
        return hourWheel.getCurrentItem();
    }
    /**
     * 获取当前的分
     */
    @Override
    public int getMinute() {
        return minuteWheel.getCurrentItem();
    }
}
