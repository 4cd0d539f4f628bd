/*
 * Draws a ring-shaped pie chart whose slices can be rotated by dragging and then flung. drawChart
 * lays the slices out clockwise from the current rotation and records each slice's start angle in
 * arcStartAngles. It also reports through SliceListener the slice that covers the 90° point, which
 * on screen is straight below the centre. Touch moves update rotation through angleFromCenter and
 * feed SpinTracker; on release its velocity is added to spinVelocity and handed to the handler.
 * Geometry comes from onMeasure, so the chart is not drawn until a measure pass has run.
 */
package com.valvafen.ui;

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

import com.pelvavan.tools.supermoney.utils.DisplayUtils;
import com.valvafen.Log2;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends TextView {

	public static final float MIN_SPEED = 0.001f;
	public static final float MIN_DRAG_SPEED = 0.001f;
	/**
	 * dragSpeed takes this value while a finger is down and drops back to MIN_DRAG_SPEED on
	 * release or cancel.
	 */
	public static final float TOUCH_DRAG_SPEED = 0.0050000004f;

	// states
	static final int STATE_IDLE = 0;
	static final int STATE_SPINNING = 1;

	Handler handler;
	double touchDownTime;
	double lastTouchTime;
	/**
	 * Signed degrees per millisecond, where positive means clockwise; each release adds the
	 * tracker's velocity and clamps the sum to ±SpinTracker.MAX_VELOCITY.
	 */
	double spinVelocity;
	int spinFrames;
	boolean clockwise;
	float dragSpeed;
	/**
	 * Index of the slice last reported as selected, or -1 when none is; drawChart only calls the
	 * listener when the covering slice differs from it.
	 */
	int selectedIndex;

	private float lastTouchAngle = 0f;
	private final float startAngle;
	private SpinTracker spinTracker;
	/**
	 * Canvas angle in degrees where the first slice starts; addRotation brings it back inside ±360
	 * once it passes either bound.
	 */
	private float rotation = 0f;
	private float radius;
	private float padding;
	private float inset;
	private float centerX = 0f;
	private float centerY = 0f;
	private List<Slice> arcs;
	/**
	 * Start angle of each slice as of the last drawChart, keyed by slice index; alignToArc reads
	 * it.
	 */
	private SparseArray<Float> arcStartAngles;
	private SliceListener listener;
	private boolean measured;
	private boolean touchEnabled;

	public PieChartView(Context context) {
		super(context);
		startAngle = 90f;
		arcs = new ArrayList<Slice>();
		arcStartAngles = new SparseArray<Float>();
		selectedIndex = -1;
		measured = false;
		touchEnabled = false;
		spinVelocity = 0;
		lastTouchTime = 0;
		touchDownTime = 0;
		spinFrames = 20;
		dragSpeed = MIN_DRAG_SPEED;
		initHelpers();
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		startAngle = 90f;
		arcs = new ArrayList<Slice>();
		arcStartAngles = new SparseArray<Float>();
		selectedIndex = -1;
		measured = false;
		touchEnabled = false;
		spinVelocity = 0;
		lastTouchTime = 0;
		touchDownTime = 0;
		spinFrames = 20;
		dragSpeed = MIN_DRAG_SPEED;
		initHelpers();
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		startAngle = 90f;
		arcs = new ArrayList<Slice>();
		arcStartAngles = new SparseArray<Float>();
		measured = false;
		selectedIndex = -1;
		touchEnabled = false;
		spinVelocity = 0;
		lastTouchTime = 0;
		touchDownTime = 0;
		spinFrames = 20;
		dragSpeed = MIN_DRAG_SPEED;
		initHelpers();
	}

	private void initHelpers() {
		spinTracker = new SpinTracker();
		handler = new SpinHandler(this);
	}

	/**
	 * Radius is half the smaller measured side, using integer division, minus padding and inset
	 * (both zero here), and the centre sits radius + padding from the top-left. For 300×400 this
	 * gives radius 150, centre (150, 150) and a requested height of 300.
	 */
	private void updateLayoutSize() {
		// 需要把dip换成适配不同分辨率的像素倍数
		float density = DisplayUtils.getDensity(getContext());
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		inset = 0.0f * density;
		padding = density * 0.0f;
		radius = Math.min(width, height) / 2 - padding - inset;
		centerX = centerY = radius + padding;
		setHeight((int) (radius * 2 + padding * 2));
	}

	private float dpToPx(int dp) {
		return DisplayUtils.getDensity(this.getContext()) * dp;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (widthMeasureSpec > 0 && heightMeasureSpec > 0) {
			measured = true;
			updateLayoutSize();
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (measured)
			drawChart(canvas);
	}

	/**
	 * Paints a grey base disc, then each slice as a filled wedge outlined in 1 dp white, and last
	 * a white disc of half the radius that hollows out the centre. Slice i starts at rotation plus
	 * the sweeps of slices 0..i-1, and angles follow the Canvas convention: 0° at three o'clock,
	 * increasing clockwise.
	 */
	public final void drawChart(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// draw circle
		paint.setColor(Color.parseColor("#cccccc"));
		canvas.drawCircle(centerX, centerY, radius, paint);
		paint.setColor(Color.parseColor("#ffffff"));
		RectF arcRect = new RectF(padding, padding, radius * 2 + padding,
				radius * 2 + padding);
		float currentRotation = rotation;
		for (int i = 0; i < arcs.size(); i++) {
			Slice slice = arcs.get(i);
			paint.setColor(slice.color);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(arcRect, currentRotation, slice.sweepAngle, true,
					paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dpToPx(1));
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setShader(null);
			paint.setStrokeMiter(10);
			paint.setColor(Color.parseColor("#ffffff"));
			canvas.drawArc(arcRect, currentRotation, slice.sweepAngle, true,
					paint);
			arcStartAngles.put(i, currentRotation);
			// The slice whose span contains 90° is reported. With rotation 30 and a first slice of
			// sweep 100, 30 ≤ 90 ≤ 130 holds, so slice 0 is reported once and selectedIndex
			// becomes 0.
			float startAngle = Math.abs(currentRotation) % 360;
			if (90 >= startAngle && 90 <= startAngle + slice.sweepAngle) {
				if (listener != null && i != selectedIndex) {
					listener.onSliceSelected(slice);
					selectedIndex = i;
				}
			}

			currentRotation += slice.sweepAngle;
		}
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);

		canvas.drawCircle(centerX, centerY, radius / 2f, paint);
	}

	/**
	 * Rotates the chart so the slice's middle lands on 90°, shifting by 90 − sweep/2 − recorded
	 * start. With rotation 0 and a slice starting at 30 with sweep 100, rotation becomes 10 and
	 * the slice then spans 40–140. It relies on the start angles from the last drawChart, so the
	 * current slices must have been drawn first.
	 */
	public void alignToArc(int sliceIndex) {
		if (sliceIndex < 0 || sliceIndex >= arcs.size() || arcs.isEmpty())
			return;

		float startAngle = arcStartAngles.get(sliceIndex);
		Slice arc = arcs.get(sliceIndex);
		float newRotation = (90f - arc.sweepAngle / 2) - startAngle
				+ rotation;
		this.rotation = newRotation;
		this.postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false declines the gesture, so no later move or up events of it reach this
		// view.
		if ((arcs == null) || (arcs.isEmpty()) || (!touchEnabled)) {
			return false;
		}
		Log2.debug("onTouchEvent : " + event.getAction());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			// On down only the reference angle is recorded; the tracker is cleared so the fling
			// velocity comes from this gesture's moves alone.
			this.lastTouchAngle = angleFromCenter(this.centerX, this.centerY,
					x, y);
			spinTracker.reset();
			dragSpeed = TOUCH_DRAG_SPEED;
			break;
		case MotionEvent.ACTION_MOVE:
			handleDrag(event);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragSpeed = MIN_DRAG_SPEED;
			// This gesture's velocity is added to any spin still held in spinVelocity, so a fling
			// during a spin speeds it up or brakes it before the clamp.
			spinVelocity += this.spinTracker.computeVelocity();
			if (spinVelocity > 0) {
				spinVelocity = Math.min(
						SpinTracker.MAX_VELOCITY, spinVelocity);
			} else {
				spinVelocity = Math
						.max(-SpinTracker.MAX_VELOCITY, spinVelocity);
			}

			if (spinVelocity > 0) {
				clockwise = true;
			} else {
				clockwise = false;
			}

			touchDownTime = System.currentTimeMillis();
			// Hands the spin to the handler built in initHelpers; touchDownTime marks when it
			// starts.
			handler.sendEmptyMessage(0);
			break;

		default:
			break;
		}

		return true;
	}

	private void handleDrag(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		float currentTouchAngle = angleFromCenter(centerX, centerY, x, y);
		// angleFromCenter jumps between 360 and 0 at three o'clock, so a difference beyond ±270 is
		// unwrapped. Moving from 350° to 5° gives −345, which is corrected to +15.
		float degrees = currentTouchAngle - lastTouchAngle;
		if (degrees < -270f) // 从第4象限进入第一象限
		{
			degrees = degrees + 360f;
		} else if (degrees > 270f) {
			degrees -= 360f;
		}
		this.addRotation(degrees);
		lastTouchTime = System.currentTimeMillis();
		// Each move gives the tracker the step in degrees and its time in ms.
		spinTracker.addSample(degrees, lastTouchTime);
		this.lastTouchAngle = currentTouchAngle;
		postInvalidate();
		Log2.debug("degree : " + degrees);
	}

	/**
	 * For example, 370 becomes 10 and −365 becomes −5; values within ±360 are left as they are.
	 */
	private void addRotation(float degrees) {
		rotation += degrees;
		if (rotation > 360f || rotation < -360f) {
			rotation = rotation % 360;
		}
	}

	/**
	 * Keeps the caller's list itself. selectedIndex is reset so the next draw reports the covering
	 * slice even when its index is unchanged.
	 */
	public void setArc(List<Slice> arc) {
		this.selectedIndex = -1;
		this.arcs = arc;
		this.postInvalidate();
		if ((this.arcs == null || this.arcs.isEmpty()) && listener != null) {
			listener.onArcsCleared();
		}

	}

	/**
	 * 获取虚拟坐标中 以圆心为基准的角度
	 */

	private float angleFromCenter(float centerX, float centerY,
			float currentX, float currentY) {
		// Returns the screen angle from the centre in degrees: 0 at three o'clock, increasing
		// clockwise because y grows downward. Offsets (10, 10), (−10, 10), (−10, −10) and (10,
		// −10) give 45, 135, 225 and 315. A point straight above the centre, or the centre itself,
		// gives −90, and one straight below gives 90.
		float scaledX = currentX - centerX;
		float scaledY = currentY - centerY;

		double radian = 0;
		if (scaledX != 0) {
			float rate = Math.abs(scaledY / scaledX);
			if (scaledX > 0) {
				if (scaledY >= 0) {
					radian = Math.atan(rate);
				} else {
					radian = 2 * Math.PI - Math.atan(rate);
				}
			} else {
				if (scaledY >= 0) {
					radian = Math.PI - Math.atan(rate);
				} else {
					radian = Math.atan(rate) + Math.PI;
				}
			}
		} else {
			radian = scaledY > 0 ? Math.PI / 2 : -Math.PI / 2;
		}

		return (float) (radian * 180 / Math.PI);
	}

	public void setListener(SliceListener listener) {
		this.listener = listener;
	}

	public static class Slice {
		public float sweepAngle;

		public String label;
		public Object tag;
		public int color;

		public float getSweepAngle() {
			return sweepAngle;
		}

		public void setSweepAngle(float sweepAngle) {
			this.sweepAngle = sweepAngle;
		}

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int sliceColor) {
			this.color = sliceColor;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		/**
		 * Share of the full circle; a sweep of 90 gives 0.25.
		 */
		public double getFraction() {
			return this.sweepAngle / 360f;
		}

	}

	public interface SliceListener {
		public void onSliceSelected(Slice slice);

		public void onArcsCleared();
	}

	/**
	 * Keeps the last 15 drag steps as {degrees, time ms}, newest at index 0, and turns them into a
	 * signed speed in degrees per millisecond.
	 */
	static class SpinTracker {
		public static final int MAX_SAMPLES = 15;
		public static final double MAX_VELOCITY = 8;
		int sampleCount;
		double[][] samples;

		SpinTracker() {
			samples = new double[MAX_SAMPLES][2];
		}

		public void addSample(double degrees, double time) {
			for (int i = MAX_SAMPLES - 1; i > 0; i--) {
				samples[i][0] = samples[i - 1][0];
				samples[i][1] = samples[i - 1][1];
			}
			samples[0][0] = degrees;
			samples[0][1] = time;
			sampleCount += 1;
		}

		/**
		 * Divides the summed degrees by the time between the newest and oldest counted sample,
		 * then clamps the result to ±8. Three 2° steps at 0, 16 and 32 ms give 6 / 32 = 0.1875. A
		 * single sample, or samples that share a timestamp, give 0.
		 */
		public double computeVelocity() {
			if (sampleCount == 0) {
				return 0;
			} else {
				int count = Math.min(sampleCount, MAX_SAMPLES);
				if ((samples[0][1] - samples[(count - 1)][1]) == 0) {
					return 0;
				} else {
					double time = samples[0][1] - samples[(count - 1)][1];
					double degrees = 0;
					for (int i = 0; i < MAX_SAMPLES - 1; i++) {
						degrees += samples[i][0];
					}
					double velocity = degrees / time;
					if (velocity > 0) {
						return Math.min(velocity, MAX_VELOCITY);
					} else {
						return Math.max(velocity, -MAX_VELOCITY);
					}
				}
			}
		}

		/**
		 * Row 0 is not cleared, but the next addSample overwrites it, and with sampleCount at 0
		 * computeVelocity returns before reading any row.
		 */
		public void reset() {
			sampleCount = 0;
			for (int i = MAX_SAMPLES - 1; i > 0; i--) {
				samples[i][0] = 0;
				samples[i][1] = 0;
			}
		}
	}

}
