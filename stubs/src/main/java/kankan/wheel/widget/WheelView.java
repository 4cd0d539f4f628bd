// Stand-in for android-wheel's WheelView: shows five rows of its adapter's items around the current
// one, and turns by dragging (one item per row height) or by tapping a row. A changed current item
// is told to the changed listeners; a drag's start and end to the scroll listeners. c(other,
// current) gives the two text colours; d() ends the drag in progress.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends View {
    private static final int ROWS = 5;
    private AbstractWheelTextAdapter adapter;
    private int current;
    private boolean cyclic, coloured, dragging;
    private int otherColor, currentColor;
    private Drawable center;
    private GradientDrawable topShadow, bottomShadow;
    private float downY, lastY;
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<d> scrollListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index != current) {
            int old = current;
            current = index;
            invalidate();
            for (OnWheelChangedListener listener : new ArrayList<>(changedListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTopShadowColors(int[] colors) {
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        invalidate();
    }

    public void setBottomShadowColors(int[] colors) {
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void setCenterDrawableResource(int resource) {
        center = getContext().getDrawable(resource);
        invalidate();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public void c(int otherColor, int currentColor) {
        this.otherColor = otherColor;
        this.currentColor = currentColor;
        coloured = true;
        invalidate();
    }

    public void d() {
        if (dragging) {
            dragging = false;
            for (d listener : new ArrayList<>(scrollListeners)) {
                listener.b(this);
                if (listener instanceof OnWheelScrollListener) {
                    ((OnWheelScrollListener) listener).onScrollingFinished(this);
                }
            }
        }
    }

    public void a(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void a(d listener) {
        scrollListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.i();
    }

    private TextView item(int index, boolean isCurrent, int widthSpec) {
        TextView view = adapter.b(index);
        if (coloured) {
            view.setTextColor(isCurrent ? currentColor : otherColor);
        }
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        if (count() > 0) {
            TextView view = item(Math.min(current, count() - 1), true, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            rowHeight = view.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(rowHeight * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count(), row = getHeight() / ROWS, width = getWidth();
        for (int k = -ROWS / 2; k <= ROWS / 2 && count > 0; k++) {
            int index = current + k;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = (index % count + count) % count;
            }
            TextView view = item(index, k == 0, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
            canvas.save();
            canvas.translate(0, (k + ROWS / 2) * row + (row - view.getMeasuredHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        if (center != null) {
            center.setBounds(0, row * (ROWS / 2), width, row * (ROWS / 2 + 1));
            center.draw(canvas);
        }
        if (topShadow != null) {
            topShadow.setBounds(0, 0, width, row * (ROWS / 2));
            topShadow.draw(canvas);
        }
        if (bottomShadow != null) {
            bottomShadow.setBounds(0, getHeight() - row * (ROWS / 2), width, getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        int row = Math.max(1, getHeight() / ROWS);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = lastY = event.getY();
            dragging = true;
            for (d listener : new ArrayList<>(scrollListeners)) {
                listener.a(this);
                if (listener instanceof OnWheelScrollListener) {
                    ((OnWheelScrollListener) listener).onScrollingStarted(this);
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            int steps = (int) ((lastY - event.getY()) / row);
            if (dragging && steps != 0) {
                lastY -= steps * row;
                turnTo(current + steps);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (dragging && Math.abs(event.getY() - downY) < row / 2f) {
                turnTo(current + (int) (event.getY() / row) - ROWS / 2);
            }
            d();
            break;
        case MotionEvent.ACTION_CANCEL:
            d();
            break;
        default:
            break;
        }
        return true;
    }

    private void turnTo(int index) {
        setCurrentItem(cyclic ? index : Math.max(0, Math.min(count() - 1, index)));
    }
}
