/*
 * Single-wheel number picker covering minValue to maxValue. It tracks the selection as
 * currentOffset, the wheel index counted from minValue. TimesWheelChangedListener updates that
 * offset and notifies the OnTimeModifiedListener. getSelectedValue and setSelectedValue convert
 * between offsets and absolute numbers, and optional text labels sit on both sides of the wheel.
 */
package kankan.wheel.widget.time;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimesCtrl extends TimeCtrl {
    /**
     * The defaults 0 to 50 and offset 0 apply only to the AttributeSet constructor, which passes
     * no range.
     */
    int minValue = 0, maxValue = 50, currentOffset;
    protected OnTimeModifiedListener timeModifiedListener;
    WheelView wheelView;
    private String leftLabel, rightLabel;

    /**
     * The offset is computed before the range is stored; for example, current 15 with minValue 10
     * gives offset 5, so item 5 is selected.
     */
    public TimesCtrl(Context context, int current, int minValue, int maxValue) {
        super(context);
        currentOffset = current - minValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        initViews();
    }

    public TimesCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Needs the context to be an Activity, because the cast throws ClassCastException otherwise.
     * The wheel is found only after the inflated layout has been added.
     */
    protected void initViews() {
        addView(((Activity) getContext()).getLayoutInflater().inflate(R.layout.times_ctrl, null),
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        wheelView = (WheelView) findViewById(R.id.times);
        // Items run from minValue to maxValue inclusive and are zero-padded, so 5 shows as "05".
        NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), minValue, maxValue, "%02d");
        adapter.c(R.layout.picker_item);
        TimesWheelChangedListener wheelChangedListener = new TimesWheelChangedListener(this);

        // set styles
        styleWheel(wheelView, false);

        // initialize wheel
        wheelView.setViewAdapter(adapter);
        wheelView.a(wheelChangedListener);
        // Starts the wheel on the stored offset, which must fall inside the adapter's range.
        wheelView.setCurrentItem(currentOffset);
    }

    public void setOnTimeModifiedListener(OnTimeModifiedListener timeModifiedListener) {
        this.timeModifiedListener = timeModifiedListener;
    }

    /**
     * Turns the offset back into an absolute number: offset 5 with minValue 10 returns 15.
     */
    public int getSelectedValue() {
        return currentOffset + minValue;
    }

    /**
     * Takes an absolute value, not an offset: 12 with minValue 10 selects item 2.
     */
    public void setSelectedValue(int offset) {
        currentOffset = offset - minValue;
        wheelView.setCurrentItem(currentOffset);
    }

    /**
     * Requires the inflated layout to contain pre_text, and post_text for the right label;
     * otherwise the lookup returns null and setText throws.
     */
    public void setLeftLabel(String leftLabel) {
        this.leftLabel = leftLabel;
        TextView pre_text = (TextView) findViewById(R.id.pre_text);
        pre_text.setText(this.leftLabel);
    }

    public void setRightLabel(String rightLabel) {
        this.rightLabel = rightLabel;
        TextView post_text = (TextView) findViewById(R.id.post_text);
        post_text.setText(this.rightLabel);
    }
}
