/*
 * Single wheel for a day number from 1 to 31, inflated from dd_ctrl. The day is the wheel item
 * plus one, so getDay and setDay convert between the 1-based day and the 0-based item, and the
 * constructor's minuteOffset is treated as such a 1-based day.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 包含日的滚轮
 */
public class DayCtrl extends TimeCtrl {
	private WheelView dayWheel;

	public DayCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDayWheel(1);
	}
	public DayCtrl(Context context, int minuteOffset) {
		super(context);
		initDayWheel(minuteOffset);
	}
	/**
	 * dayWheel must be found before updateDayAdapter, which reads and restores its current item.
	 */
	protected void initDayWheel(int minuteOffset){
		addView(LayoutInflater.from(getContext()).inflate(R.layout.dd_ctrl,null), new LinearLayout.LayoutParams(
		                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dayWheel = (WheelView) findViewById(R.id.dd);
		updateDayAdapter();
		DayWheelChangedListener listener = new DayWheelChangedListener(this);
		styleWheel(dayWheel, true);
		dayWheel.a(listener);
		
		// minuteOffset is 1-based, so 1 selects item 0.
		dayWheel.setCurrentItem(minuteOffset -1);
	}
	
    private void updateDayAdapter() {
        AbstractWheelTextAdapter adapter = new NumericWheelAdapter(getContext(), 1, 31, "%02d");
        adapter.c(R.layout.picker_item);
        int oldItem = dayWheel.getCurrentItem(); 
        dayWheel.setViewAdapter(adapter);
        // An old item above i()-1 is lowered to i()-1; lower items are kept.
        int item = oldItem > adapter.i()-1 ? adapter.i()-1 : oldItem;
        dayWheel.setCurrentItem(item);
    }
	
	/**
	 * 获取用户在控件上当前选择的日
	 */
	public int getDay(){
		return dayWheel.getCurrentItem() + 1 ;
	}
	/**
	 * 设置日
	 */
	public void setDay(int day){
	    dayWheel.setCurrentItem(day - 1);
	}
	
	/**
	 * Returns this so setter calls can be chained.
	 */
	public DayCtrl setBottomBackground(int id){
		findViewById(R.id.bottom_layout).setBackgroundResource(id);
		return this;
	}
	
	/**
	 * Returns this for chaining; needs both lunar and ignore_year checkboxes in the layout.
	 */
	public DayCtrl setTextColor2(int color){
		((CheckBox)findViewById(R.id.lunar)).setTextColor(color);
		((CheckBox)findViewById(R.id.ignore_year)).setTextColor(color);
		return this;
	}
}
