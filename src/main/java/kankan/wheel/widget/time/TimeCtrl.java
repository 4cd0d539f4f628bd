/*
 * Base layout for the wheel pickers. It gives subclasses one wheel style, helpers to inflate
 * layouts, and label formats read from string resources. getWheelViews reads the wheels back from
 * the first child. The year, month, day, hour and minute getters throw unless a subclass overrides
 * them, so callers should only use the ones their control supports.
 */
package kankan.wheel.widget.time;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kankan.wheel.R;
import kankan.wheel.widget.WheelView;

public abstract class TimeCtrl extends LinearLayout {
    /**
     * Inclusive year bounds for the pickers, 1901 to 2035, giving 135 selectable years.
     */
    public final static int MIN_YEAR = 1901;
    public final static int MAX_YEAR = 2035;

    public final static int MAX_ITEM_COUNT = 1000;

    @Deprecated
    protected final static String TWO_DIGIT_FORMAT = "%02d";

    /**
     * Three zero ints. As Android colors each is fully transparent, so the wheel's top and bottom
     * shadows do not show.
     */
    protected final static int[] SHADOW_COLORS = new int[] { 0x00, 0x00, 0x00 };

    public TimeCtrl(Context context) {
        super(context);
    }

    public TimeCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the background and the center highlight, applies the transparent shadows, passes two
     * colors to c, and sets whether the wheel wraps around past its last item.
     */
    protected void styleWheel(WheelView wheelView, boolean cyclic) {
        wheelView.setBackgroundResource(android.R.color.transparent);
        wheelView.setCenterDrawableResource(android.R.color.transparent);
        wheelView.setTopShadowColors(SHADOW_COLORS);
        wheelView.setBottomShadowColors(SHADOW_COLORS);
        wheelView.c(Color.parseColor("#b9c0ae"), Color.BLACK);
        wheelView.setCyclic(cyclic);
    }

    /**
     * Expects child 0 to be a ViewGroup that holds only the wheels. A non-ViewGroup child throws
     * ClassCastException, and a layout with no children throws NullPointerException when
     * getChildCount is called on null.
     */
    public View[] getWheelViews() {
        ViewGroup vg = (ViewGroup) getChildAt(0);
        View[] wheelViews = new View[vg.getChildCount()];
        for (int i = 0, len = vg.getChildCount(); i < len; i++) {
            wheelViews[i] = vg.getChildAt(i);
        }
        return wheelViews;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are dropped, and the caller must
     * attach the view with its own LayoutParams.
     */
    protected final View inflateLayout(int resource) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(resource, null);
    }

    /**
     * Each format getter reads a string resource through the view's context, so the labels follow
     * the current locale.
     */
    protected final String getYearFormat() {
        return getContext().getString(R.string.year);
    }

    protected final String getMonthFormat() {
        return getContext().getString(R.string.month);
    }

    protected final String getDateFormat() {
        return getContext().getString(R.string.day_of_month);
    }

    protected final String getHourFormat() {
        return getContext().getString(R.string.hour);
    }

    protected final String getMinuteFormat() {
        return getContext().getString(R.string.minute);
    }

    /**
     * Fails with UnsupportedOperationException unless a subclass overrides it; the other date and
     * time getters below behave the same way.
     */
    public int getYear() {
        throw new UnsupportedOperationException();
    }

    public int getMonth() {
        throw new UnsupportedOperationException();
    }

    public int getDayOfMonth() {
        throw new UnsupportedOperationException();
    }

    public int getHour() {
        throw new UnsupportedOperationException();
    }

    public int getMinute() {
        throw new UnsupportedOperationException();
    }
}
