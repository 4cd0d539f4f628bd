// Stand-in for android-wheel's AbstractWheelTextAdapter: gives a WheelView its item count (i())
// and each item as a TextView inflated from the item layout set with c(int) (its root must be a
// TextView; with none set, a plain TextView).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private int itemLayout;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public void c(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public abstract int i();

    protected abstract CharSequence a(int index);

    public TextView b(int index) {
        TextView view = itemLayout == 0 ? new TextView(context)
                : (TextView) LayoutInflater.from(context).inflate(itemLayout, null);
        view.setText(a(index));
        return view;
    }
}
