/*
 * Minute and second picker that serves as the change listener of both its wheels. Minutes run 0 to
 * 30; seconds run 1 to 59 while the minute is 0 and 0 to 59 otherwise, so onChanged swaps the
 * second adapter when the minute crosses 0 and shifts the item by one to keep the same second.
 * setTime and getCurrItem convert between seconds and items depending on whether the second
 * adapter's i() is 59, and onChanged reports the result to the optional OnTimeChangedListener.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.view.LayoutInflater;

import kankan.wheel.R;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 分、秒滚轮<br/>
 * <br/>
 * <b>特别说明</b>：当用户选择的分为0时，秒从1开始
 */
public class MMSSCtrl extends TimeCtrl implements OnWheelChangedListener {

	public static interface OnTimeChangedListener {
		
		/**
		 * Receives minute and second values, not wheel items.
		 */
		void onTimeChanged(int min, int sec);
	}



	private static final String TIME_FORMAT = "%02d";
	
	
	private OnTimeChangedListener timeChangedListener;

	
	
	public MMSSCtrl(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates straight into this view, so the wheels can be found by id right after.
		inflater.inflate(R.layout.mmss_ctrl, this);
		WheelView m = (WheelView) findViewById(R.id.wheel_m);
		m.a(this);
		styleWheel(m, true);
		// Minutes cover 0 to 30; seconds below start in the 1 to 59 range to match minute 0.
		NumericWheelAdapter mAdapter = createAdapter(context, 0, 30);
		mAdapter.c(R.layout.picker_item);
        m.setViewAdapter(mAdapter);

		WheelView s = (WheelView) findViewById(R.id.wheel_s);
		s.a(this);
		NumericWheelAdapter sAdapter = createAdapter(context, 1,59);
		sAdapter.c(R.layout.picker_item);
		s.setViewAdapter(sAdapter);
		styleWheel(s, true);
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		timeChangedListener = listener;
	}

	private NumericWheelAdapter createAdapter(Context context, int start, int end) {
		NumericWheelAdapter adapter = new NumericWheelAdapter(context, start, end, TIME_FORMAT);
        adapter.c(R.layout.picker_item);
		return adapter;
	}

	@Override
	public synchronized void onChanged(WheelView wheel, int oldV, int newV) {
		WheelView m = (WheelView) findViewById(R.id.wheel_m);
		WheelView s = (WheelView) findViewById(R.id.wheel_s);
		NumericWheelAdapter mAdapter = (NumericWheelAdapter) s.getViewAdapter();
		// Minute 0: switch to 1 to 59 unless i() is already 59 and shift the item down, e.g. item
		// 5 (second 5) becomes item 4 (second 5); item 0 stays and reads as second 1.
		if(m.getCurrentItem()==0){
			if(mAdapter.i() != 59){
				s.setViewAdapter(createAdapter(getContext(), 1,59));
				if(s.getCurrentItem()!=0)
					s.setCurrentItem(s.getCurrentItem() -1);
			}
		}else{
			// Other minutes: switch to 0 to 59 unless i() is already 60 and shift up, e.g. item 4
			// (second 5) becomes item 5 (second 5).
			if(mAdapter.i() != 60){
				s.setViewAdapter(createAdapter(getContext(), 0,59));
				s.setCurrentItem(s.getCurrentItem() + 1);
			}
		}
		// The listener is optional and gets the values converted by getCurrItem.
		if(timeChangedListener != null){
			int curr[] = getCurrItem();
			timeChangedListener.onTimeChanged(curr[0], curr[1]);
		}
	}

	/**
	 * 设置分、秒的值。如<b>setTime(5,1)</b>表示5分1秒
	 * @param minute 分
	 * @param second 秒
	 */
	public void setTime(int minute, int second){
		WheelView m = (WheelView) findViewById(R.id.wheel_m);
        WheelView s = (WheelView) findViewById(R.id.wheel_s);
        m.setCurrentItem(minute);
        // In the 1 to 59 range second n sits at item n-1, e.g. 5 minutes 1 second selects second
        // item 0.
        if (s.getViewAdapter().i() == 59) {
            s.setCurrentItem(second - 1);
        } else {
            s.setCurrentItem(second);
        }
	}

    /**
     * 获取当前选择的分、秒
     */
	public int[] getCurrItem() {
		WheelView m = (WheelView) findViewById(R.id.wheel_m);
        WheelView s = (WheelView) findViewById(R.id.wheel_s);
		int _m = m.getCurrentItem();
		int _s = s.getCurrentItem();
		// Returns {minute, second}; the minute item is the value, and second item 0 means second 1
		// when i() is 59.
		return new int[] { _m, s.getViewAdapter().i() == 59 ? _s + 1 : _s };
	}
	
}
