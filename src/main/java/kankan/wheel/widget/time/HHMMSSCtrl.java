/*
 * Hour, minute and second picker whose second wheel changes range with the other two: when hour
 * and minute are both 0 the seconds run 1 to 59, otherwise 0 to 59, so 00:00:00 cannot be picked.
 * setSecondWheel and getSecond shift by one whenever the second adapter's i() is 59, which is how
 * the code tells the 1-based range apart. refreshSecondWheel rebuilds the second wheel from the
 * current hour and minute while keeping the chosen second.
 */
package kankan.wheel.widget.time;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 时、分、秒滚轮<br/>
 * <br/>
 * <b>特别说明</b>：当用户选择的时和分都为0时，秒从1开始
 */
public final class HHMMSSCtrl extends TimeCtrl {
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_SECOND = 59;

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView secondWheel;


    public HHMMSSCtrl(Context context, AttributeSet attrs) {
        // Starts at 00:00:01, the first valid second while hour and minute are both 0.
        this(context, 0, 0, 1);
    }
    
    public HHMMSSCtrl(Context context, int hOffset, int mOffset, int sOffset) {
        super(context);
        initWheels(hOffset, mOffset, sOffset);
    }

    protected void initWheels(int hOffset, int mOffset, int sOffset) {
        // Casts the context to Activity, so this control can only be built with an Activity
        // context.
        Activity activity = (Activity) getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        View timeLayout = inflater.inflate(R.layout.hhmmss_ctrl, null);
        addView(timeLayout, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        minuteWheel = (WheelView) findViewById(R.id.mm);
        hourWheel = (WheelView) findViewById(R.id.hh);
        secondWheel = (WheelView) findViewById(R.id.ss);

        // 创建时和分的Adapter
        NumericWheelAdapter hAdapter = new NumericWheelAdapter(getContext(), 0, MAX_HOUR, "%02d");
        NumericWheelAdapter mAdapter = new NumericWheelAdapter(getContext(), 0, MAX_MINUTE, "%02d");
        hAdapter.c(R.layout.picker_item);
        mAdapter.c(R.layout.picker_item);

        // 创建监听器
        HhmmssWheelChangedListener hListener = new HhmmssWheelChangedListener(this);
        HhmmssMinuteWheelListener mListener = new HhmmssMinuteWheelListener(this);
        HhmmssSecondWheelListener sListener = new HhmmssSecondWheelListener(this);

        // 初始化时、分、秒
        styleWheel(hourWheel, true);
        hourWheel.setViewAdapter(hAdapter);
        hourWheel.a(hListener);
        // Hour and minute ranges start at 0, so the offsets serve directly as item indices.
        hourWheel.setCurrentItem(hOffset);

        styleWheel(minuteWheel, true);
        minuteWheel.setViewAdapter(mAdapter);
        minuteWheel.a(mListener);
        minuteWheel.setCurrentItem(mOffset);

        styleWheel(secondWheel, true);
        secondWheel.a(sListener);
        // The second adapter is created only now, because updateSecondWheel picks its range from
        // the hour and minute items just set.
        updateSecondWheel(sOffset);
    }

    /**
     * Returns early until all three wheels and their adapters exist; afterwards it passes the
     * current second value, not the item, so the same second stays selected when the range shifts.
     */
    final void refreshSecondWheel() {
        if (hourWheel == null || secondWheel == null || minuteWheel == null) {
            return;
        }
        NumericWheelAdapter hour = (NumericWheelAdapter) hourWheel.getViewAdapter();
        NumericWheelAdapter minute = (NumericWheelAdapter) minuteWheel.getViewAdapter();
        NumericWheelAdapter second = (NumericWheelAdapter) secondWheel.getViewAdapter();

        if (hour == null || minute == null || second == null) {
            return;
        }

        updateSecondWheel(getSecond());
    }

    private void updateSecondWheel(int sOffset) {
        NumericWheelAdapter sAdapter = (NumericWheelAdapter) secondWheel.getViewAdapter();

        // Hour 0 and minute 0 need seconds 1 to 59; nothing is rebuilt when the adapter's i() is
        // already 59.
        if (hourWheel.getCurrentItem() == 0 && minuteWheel.getCurrentItem() == 0) {
            if (sAdapter != null && secondWheel.getViewAdapter().i() == 59) {
                return;
            }
            // 当时、分都为0时，秒从1开始
            sAdapter = new NumericWheelAdapter(getContext(), 1, 59, "%02d");

        } else {
            // Any other time needs 0 to 59; skipped when i() is already 60.
            if (sAdapter != null && secondWheel.getViewAdapter().i() == 60) {
                return;
            }
            sAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%02d");
        }
        if (sAdapter != null) {
            sAdapter.c(R.layout.picker_item);
            secondWheel.setViewAdapter(sAdapter);
            setSecondWheel(sOffset);
        }
    }

    private void setSecondWheel(int s) {
        // 如果字段中【时、分都为0,秒从1开始】
        if (secondWheel.getViewAdapter().i() == 59) {
            // In the 1-based range second s sits at item s-1, e.g. second 1 is item 0; a negative
            // result is clamped to 0 below.
            s = s - 1;
        }
        s = s < 0 ? 0 : s;
        secondWheel.setCurrentItem(s);
    }

    @Override
    public int getHour() {
        // Hour and minute ranges start at 0, so the item is the value.
        return hourWheel.getCurrentItem();
    }
    @Override
    public int getMinute() {
        return minuteWheel.getCurrentItem();
    }
    public int getSecond() {
        int s = secondWheel.getCurrentItem();
        // Inverse of setSecondWheel: item 0 means second 1 when i() is 59 and second 0 otherwise.
        return secondWheel.getViewAdapter().i() == 59 ? s + 1 : s;
    }
}
