/*
 * Draws a donut-style pie chart from a list of Slice objects, lets the user spin it with a finger,
 * and tells a SelectionListener which slice sits at the 90 degree position. onMeasure sets the
 * geometry and the ready flag. onDraw then paints each slice from the current rotation and records
 * where each one started in arcStarts, which rotateToIndex later reads. A drag rotates the chart
 * by the angle change between successive touch points and feeds those changes to SpinTracker. On
 * release the tracker's speed is added to velocity and message 0 is sent to the handler, while
 * setArc swaps the slice list and clears the reported selection.
 */
package com.valvafen.ui.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valvafen.AppLog;
import com.pelvavan.tools.supermoney.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends TextView {
    static final int MSG_SPIN = 0;
    static final int MSG_STOP = 1;

    private final float startAngle = 90;
    private float radius;
    private float ringWidth;
    private float padding;

    /**
     * Angle in degrees of the latest touch point around the center; each move is measured from it
     * and then replaces it.
     */
    private float downAngle = 0f;
    /**
     * Degrees added to the first slice's start angle; rotate keeps its magnitude from growing past
     * 360.
     */
    private float rotation = 0;

    private float centerX = 0;
    private float centerY = 0;
    private List<Slice> arcs = new ArrayList<Slice>();

    /**
     * Start angle each slice was drawn at in the last draw, keyed by index; entries exist only
     * after a draw has happened.
     */
    private SparseArray<Float> arcStarts = new SparseArray<Float>();

    private SelectionListener listener;

    /**
     * Index last passed to onSelect, or -1; drawing skips the callback while the same slice stays
     * selected, so it fires once per change rather than once per frame.
     */
    int selectedIndex = -1;
    /**
     * False until onMeasure has computed the geometry; onDraw paints nothing before then.
     */
    private boolean ready = false;

    private boolean enabled = false;

    /**
     * Spin speed in degrees per millisecond, kept within plus or minus SpinTracker.MAX_VELOCITY on
     * release; a new release adds to whatever is left rather than replacing it.
     */
    double velocity = 0;

    double lastMoveTime = 0;
    double lastTouchTime = 0;
    int sampleCount = 20;
    private SpinTracker tracker;

    Handler handler;
    public static final float MIN_FRICTION = 0.001f;
    public static final float MIN_SPEED = 0.001f;
    public static final float MAX_FRICTION = 0.0050000004f;
    /**
     * Set to MAX_FRICTION while a finger is down and back to MIN_FRICTION on release.
     */
    float friction = MIN_FRICTION;
    /**
     * True after a release only when the resulting velocity is positive; a zero or negative
     * velocity leaves it false.
     */
    boolean spinning;

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChartView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        tracker = new SpinTracker();
        handler = new PieChartHandler(this);
    }

    private void updateLayout() {
        // Sizes in dp are turned into pixels: at density 2 the ring is 12 px and the padding 14
        // px, so a 300 by 200 view gets radius 100 - 14 - 12 = 74 and center (150, 100). Integer
        // division means an odd size drops half a pixel from the half side and from the center.
        float density = DensityUtils.getDensity(getContext());
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        ringWidth = 6 * density;
        padding = 7 * density;
        radius = (Math.min(width, height) / 2 - padding - ringWidth);
        centerX = width / 2;
        centerY = height / 2;
        setHeight(height);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry is recomputed and drawing enabled only when both measure specs are positive.
        if (widthMeasureSpec > 0 && heightMeasureSpec > 0) {
            ready = true;
            updateLayout();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ready) {
            drawPie(canvas);
        }
    }

    public final void drawPie(Canvas canvas) {
        // Layers: a light gray disk of radius plus ring width, the slices over a square of side
        // twice the radius, then a gray disk of half the radius and a white one a ring width
        // smaller, which leaves a gray ring around a white center.
        int background = Color.LTGRAY;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(background);
        canvas.drawCircle(centerX, centerY, radius + ringWidth, paint);

        int textColor = Color.DKGRAY;
        paint.setColor(textColor);
        // The square's top-left corner is offset by padding plus ring width from the view's own
        // corner.
        RectF rect = new RectF(padding + ringWidth, padding + ringWidth, radius * 2 + padding + ringWidth, radius * 2 + padding + ringWidth);
        // This local shadows the field; slices are laid end to end from the current rotation, so
        // sweeps summing to 360 close the circle.
        float startAngle = rotation;
        for (int i = 0; i < arcs.size(); i++) {
            Slice arc = arcs.get(i);
            final int color = arc.color;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawArc(rect, startAngle, arc.sweep, true, paint);

            // Saved so rotateToIndex can find this slice without repeating the layout.
            arcStarts.put(i, startAngle);

            // The magnitude is folded, not the signed angle, so -30 becomes 30. With rotation 30
            // and a first sweep of 100, 90 lies within 30 to 130, so slice 0 is reported.
            float absStartAngle = Math.abs(startAngle) % 360;

            // the slice covering the 90 degree position is reported as selected
            if (90 >= absStartAngle && 90 <= absStartAngle + arc.sweep && listener != null && i != selectedIndex) {
                listener.onSelect(arc);
                selectedIndex = i;
            }
            // The running angle is not wrapped here; the modulo above handles values past 360.
            startAngle += arc.sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(background);
        canvas.drawCircle(centerX, centerY, radius / 2, paint);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, radius / 2 - ringWidth, paint);
    }

    /**
     * Turns the chart so the middle of slice index sits at 90 degrees. Indexes outside the list
     * are ignored, and arcStarts must already hold the index from an earlier draw, since get would
     * return null and unboxing it to float would throw.
     */
    public void rotateToIndex(int index) {
        if (index < 0 || index >= arcs.size()) {
            return;
        }
        if (arcs.isEmpty()) {
            return;
        }
        float startAngle = arcStarts.get(index);
        Slice arc = arcs.get(index);
        // Example: with rotation 0, a slice drawn from 120 with sweep 60 gives rotation 90 - 30 -
        // 120 = -60, so it is redrawn from 60 to 120, centered on 90.
        rotation = 90 - arc.sweep / 2 - startAngle + rotation;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false lets the touch go elsewhere when there is nothing to spin or enabled is
        // false.
        if (arcs == null || arcs.isEmpty() || !enabled) {
            return false;
        }
        AppLog.info("onTouchEvent : " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                downAngle = angleOf(centerX, centerY, x, y);
                tracker.reset();
                // Friction is raised while the finger is held, and the tracker starts a fresh
                // gesture.
                friction = MAX_FRICTION;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                friction = MIN_FRICTION;
                // Velocity from this gesture's samples is added, then clamped again because the
                // sum may pass the limit.
                velocity += tracker.onClear();

                if (velocity > 0) {
                    velocity = Math.min(SpinTracker.MAX_VELOCITY, velocity);
                } else {
                    velocity = Math.max(-SpinTracker.MAX_VELOCITY, velocity);
                }
                if (velocity > 0) {
                    spinning = true;
                } else {
                    spinning = false;
                }
                lastTouchTime = System.currentTimeMillis();
                // The value 0 equals MSG_SPIN, and it is sent even when velocity is zero or
                // negative.
                handler.sendEmptyMessage(0);
                break;
            case MotionEvent.ACTION_MOVE:
                onDrag(event);
        }
        return true;
    }

    private void onDrag(final MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float angle = angleOf(centerX, centerY, x, y);
        float degree = angle - downAngle;

        // angleOf gives 0 to 360, so crossing the seam looks like a huge jump: going from 355 to 5
        // yields -350, corrected to +10. Real changes of up to 270 degrees between two events are
        // kept.
        if (degree < -270) {
            degree += 360;
        } else if (degree > 270) {
            degree -= 360;
        }
        rotate(degree);
        lastMoveTime = System.currentTimeMillis();
        tracker.addSample(degree, lastMoveTime);
        downAngle = angle;
        postInvalidate();
        AppLog.info("degree : " + degree);
    }

    void rotate(final float degree) {
        rotation += degree;
        // Java's remainder keeps the sign: 370 becomes 10 and -370 becomes -10.
        if (rotation > 360 || rotation < -360) {
            rotation = rotation % 360;
        }
    }

    /**
     * Keeps the given list itself, so later edits to it show on the next draw. Clearing
     * selectedIndex makes the next draw report the slice at 90 again, and a null or empty list
     * calls onClear instead.
     */
    public void setArc(final List<Slice> arc) {
        selectedIndex = -1;
        this.arcs = arc;
        postInvalidate();
        if ((arcs == null || arcs.isEmpty()) && listener != null) {
            listener.onClear();
        }
    }

    /**
     * Angle of point 2 around point 1 in degrees, from the positive x axis toward positive y,
     * which is downward on screen. For dx not zero the result is 0 to 360: (10, 10) gives 45,
     * (-10, 10) gives 135 and (10, -10) gives 315. A point straight below gives 90, and one
     * straight above or on the center gives -90; a is infinite or NaN then and goes unused.
     */
    private float angleOf(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float a = Math.abs(dy / dx);
        double rad;
        if (dx != 0) {
            if (dx > 0) {
                if (dy >= 0) {
                    rad = Math.atan(a);
                } else {
                    rad = Math.PI * 2 - Math.atan(a);
                }
            } else {
                if (dy >= 0) {
                    rad = Math.PI - Math.atan(a);
                } else {
                    rad = Math.PI + Math.atan(a);
                }
            }
        } else {
            if (dy > 0) {
                rad = Math.PI / 2;
            } else {
                rad = -Math.PI / 2;
            }
        }
        return (float) (rad * 180 / Math.PI);
    }

    public void setListener(final SelectionListener listener) {
        this.listener = listener;
    }

    public static interface SelectionListener {
        void onSelect(Slice arc);

        void onClear();
    }

    public static class Slice {
        public float sweep;
        public Object tag;
        public int color;
        public String label;

        public float getSweep() {
            return sweep;
        }

        public void setSweep(final float sweep) {
            this.sweep = sweep;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(final Object tag) {
            this.tag = tag;
        }

        public int getColor() {
            return color;
        }

        public void setColor(final int color) {
            this.color = color;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(final String label) {
            this.label = label;
        }

        /**
         * Share of the full circle: a sweep of 90 gives 0.25.
         */
        public double getSweepRatio() {
            return sweep / 360;
        }
    }

    /**
     * Keeps the last SAMPLE_SIZE drag steps newest first, as pairs of rotation and time in
     * milliseconds; count keeps rising past the array size.
     */
    static class SpinTracker {
        public static final int SAMPLE_SIZE = 15;
        public static final double MAX_VELOCITY = 8;
        double[][] samples = new double[SAMPLE_SIZE][2];
        int count;

        public void addSample(double v, double time) {
            // Shifts every pair down one slot, dropping the oldest, then stores the new pair at
            // index 0.
            for (int i = SAMPLE_SIZE - 1; i > 0; i--) {
                samples[i][0] = samples[i - 1][0];
                samples[i][1] = samples[i - 1][1];
            }
            samples[0][0] = v;
            samples[0][1] = time;
            count++;
        }

        // rotation per millisecond over the recorded samples, clamped to MAX_VELOCITY
        public double onClear() {
            if (count == 0) {
                return 0;
            }
            double totalRotation = 0;
            // size is the index of the oldest counted sample, and the time span runs from it to
            // the newest. A single sample gives a span of zero and a result of 0.
            int size = Math.min(count, SAMPLE_SIZE) - 1;
            if (samples[0][1] - samples[size][1] != 0) {
                double ms = samples[0][1] - samples[size][1];
                // Sums the first SAMPLE_SIZE - 1 slots whatever count is. Example: five steps of 2
                // degrees spread over 40 ms, with the other slots zero, give 10 / 40 = 0.25
                // degrees per ms.
                for (int i = 0; i < SAMPLE_SIZE - 1; i++) {
                    totalRotation += samples[i][0];
                }
                double s = totalRotation / ms;
                if (s > 0) {
                    s = Math.min(s, MAX_VELOCITY);
                } else {
                    s = Math.max(s, -MAX_VELOCITY);
                }
                return s;
            }
            return 0;
        }

        /**
         * Zeroes count and the slots from index 1 upward.
         */
        public void reset() {
            count = 0;
            for (int i = SAMPLE_SIZE - 1; i > 0; i--) {
                samples[i][0] = 0;
                samples[i][1] = 0;
            }
        }

    }

}
