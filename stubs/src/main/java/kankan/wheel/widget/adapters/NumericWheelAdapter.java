// Stand-in for android-wheel's NumericWheelAdapter: the numbers min..max, each written with the format.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int min, max;
    private final String format;

    public NumericWheelAdapter(Context context, int min, int max, String format) {
        super(context);
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int i() {
        return max - min + 1;
    }

    @Override
    protected CharSequence a(int index) {
        int value = min + index;
        return format == null ? Integer.toString(value) : String.format(format, value);
    }
}
