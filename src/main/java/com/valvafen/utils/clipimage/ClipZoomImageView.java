package com.valvafen.utils.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image under the crop frame: it can be dragged, pinched and double-tapped, and always covers
 * the centred square that ClipImageBorderView frames (horizontalPadding in from each side).
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    static final float SCALE_MID = 2.0f;
    private static final float SCALE_MAX = 4.0f;

    /** The scale at which the image just covers the crop square. */
    float initScale = 1.0f;
    /** True while an AutoZoomTask is running. */
    boolean isAutoScale;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private Drawable laidOutDrawable;
    private int horizontalPadding;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new ZoomDoubleTapListener(this));
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    private int clipSide() {
        return getWidth() - 2 * horizontalPadding;
    }

    private int verticalPadding() {
        return (getHeight() - clipSide()) / 2;
    }

    /** Fits a newly set image: scaled to cover the crop square and centred. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (d == null || d == laidOutDrawable || getWidth() == 0) {
            return;
        }
        laidOutDrawable = d;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        initScale = Math.max(clipSide() * 1.0f / dw, clipSide() * 1.0f / dh);
        matrix.reset();
        matrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        matrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    public final float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /** Moves the image back so that no part of the crop square is left uncovered. */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        float dx = 0;
        float dy = 0;
        int right = getWidth() - horizontalPadding;
        int top = verticalPadding();
        int bottom = getHeight() - top;
        if (rect.left > horizontalPadding) {
            dx = horizontalPadding - rect.left;
        } else if (rect.right < right) {
            dx = right - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Keeps the scale between initScale and SCALE_MAX.
        if (scale * factor < initScale) {
            factor = initScale / scale;
        } else if (scale * factor > SCALE_MAX) {
            factor = SCALE_MAX / scale;
        }
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        checkBorder();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** Drags follow the centre of all pointers; a change in pointer count restarts the drag. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (getDrawable() != null) {
                matrix.postTranslate(x - lastX, y - lastY);
                checkBorder();
                setImageMatrix(matrix);
            }
            lastX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastPointerCount = 0;
            break;
        default:
            break;
        }
        return true;
    }

    /** The image inside the crop square, as shown. */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return Bitmap.createBitmap(bitmap, horizontalPadding, verticalPadding(), clipSide(), clipSide());
    }

    /**
     * Zooms step by step, one step per frame, to targetScale around (x, y), then clears
     * isAutoScale.
     */
    final class AutoZoomTask implements Runnable {
        private final float targetScale;
        private final float x;
        private final float y;
        private final float step;

        AutoZoomTask(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            step = getScale() < targetScale ? 1.07f : 0.93f;
        }

        @Override
        public void run() {
            matrix.postScale(step, step, x, y);
            float scale = getScale();
            boolean done = step > 1 ? scale >= targetScale : scale <= targetScale;
            if (done) {
                float last = targetScale / scale;
                matrix.postScale(last, last, x, y);
                isAutoScale = false;
            } else {
                postDelayed(this, 16);
            }
            checkBorder();
            setImageMatrix(matrix);
        }
    }
}
