// Stand-in for android-wheel's ArrayWheelAdapter: the items of an array, as text.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int i() {
        return items.length;
    }

    @Override
    protected CharSequence a(int index) {
        return String.valueOf(items[index]);
    }
}
