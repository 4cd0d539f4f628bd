/*
 * Single hour wheel covering a given min to max range formatted by getHourFormat. min is kept as
 * hourOffset, so getHour adds it to the wheel item while setHour and the initial default subtract
 * it; e.g. min 8 and default 10 select item 2.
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

public final class HourCtrl extends TimeCtrl {
	private WheelView hourWheel;

	private int hourOffset;
	public HourCtrl(Context context, AttributeSet attrs) {
		this(context,0,0,0);
	}
	public HourCtrl(Context context,int defaultHour,int min,int max) {
		super(context);
		// Must be stored before initWheel, which subtracts it from the default hour.
		this.hourOffset = min;
		initWheel(min,max,defaultHour);
	}
	
	protected void initWheel(int start,int end,int def){
		// Casts the context to Activity, so an Activity context is required.
		Activity activity = (Activity)getContext();
		LayoutInflater inflater = activity.getLayoutInflater();
		
		View view = inflater.inflate(R.layout.hour_ctrl_layout, null);
		addView(view, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		hourWheel = (WheelView)findViewById(R.id.hh);
		HourWheelChangedListener hListener = new HourWheelChangedListener(this);
		styleWheel(hourWheel, true);
		hourWheel.setViewAdapter(createHourAdapter(start, end));
		hourWheel.a(hListener);
		hourWheel.setCurrentItem(def - hourOffset);
	}
	private NumericWheelAdapter createHourAdapter(int start,int end){
	    NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), start, end, getHourFormat());
        adapter.c(R.layout.picker_item);
	    return adapter;
	}
	@Override
	public int getHour() {
		return hourWheel.getCurrentItem() + hourOffset;
	}
	public void setHour(int hour) {
		hourWheel.setCurrentItem(hour - hourOffset);
	}
}
