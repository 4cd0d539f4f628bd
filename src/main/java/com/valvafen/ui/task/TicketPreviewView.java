/*
 * Shows a ticket image scaled to fit the screen, lets the user draw red freehand strokes over it,
 * and saves the marked-up image. setTicketFilePath must run before the first draw or touch, since
 * it creates the bitmap, its canvas and the path that onDraw and the stroke methods use. Touch
 * events build a smoothed path; each finished stroke is painted into the bitmap, while the stroke
 * in progress is drawn only on screen. The listener hears about the first stroke after each load.
 */
package com.valvafen.ui.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavan.tools.supermoney.util.BitmapUtils;
import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.pelvavan.tools.supermoney.util.FileUtils;

import java.io.IOException;

public class TicketPreviewView extends View {

    /**
     * Minimum movement in pixels on either axis before a move adds a curve segment; smaller jitter
     * is ignored.
     */
    private static final float TOUCH_TOLERANCE = 2.0f;

    private Bitmap bitmap;
    private Canvas canvas;
    private Path path;
    private Paint bitmapPaint;
    private Paint paint;
    private float lastX;
    private float lastY;

    /**
     * True until the first stroke starts; refreshPreview sets it back to true so the listener
     * fires again.
     */
    private boolean firstStroke = true;

    private OnPreviewListener previewListener;

    private String filePath;

    public TicketPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // The solid blur mask gives the 12 px red stroke a soft outer edge.
        paint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.SOLID));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xFFFF0000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(12);
    }

    public TicketPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TicketPreviewView(Context context) {
        super(context);
        initPaint();
    }

    public void setTicketFilePath(String filePath) {
        this.filePath = filePath;
        loadScaledBitmap();
    }

    public void setOnPreviewListener(OnPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * Scales by the smaller of the two screen-to-image ratios so the whole image fits. Example: a
     * 2000x1000 image on a 1080x1920 screen gives 0.54 and 1.92, so the scale is 0.54 and the
     * bitmap is 1080x540.
     */
    private void loadScaledBitmap() {
        Bitmap originalBitmap = BitmapFactory.decodeFile(filePath);
        int screenHeight = DensityUtils.getScreenHeight(getContext());
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int height = originalBitmap.getHeight();
        int width = originalBitmap.getWidth();
        float scaleHeight = screenHeight * 1.0f / height;
        float scaleWidth = screenWidth * 1.0f / width;
        float scale = Math.min(scaleWidth, scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                originalBitmap.getWidth(), originalBitmap.getHeight(), matrix,
                true);
        int scaledWidth = (int) (width * scale);
        int scaledHeight = (int) (height * scale);
        // Copies the scaled image into a new mutable ARGB_8888 bitmap so endStroke can paint onto
        // it through canvas.
        bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(scaledBitmap, 0, 0, new Paint());
        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        // Resizes the view to the bitmap's size; this needs layout params to be present already,
        // so the view must be inflated or added to a parent first.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = scaledHeight;
        lp.width = scaledWidth;
        this.setLayoutParams(lp);
    }

    /**
     * Reloads the file from disk, which discards all strokes drawn so far, and re-arms the
     * first-stroke callback.
     */
    public void refreshPreview() {
        loadScaledBitmap();
        postInvalidate();
        firstStroke = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, paint);
    }

    /**
     * Starting a stroke clears the on-screen path; earlier strokes already live in the bitmap.
     */
    private void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;

        if (firstStroke) {
            if (this.previewListener != null) {
                previewListener.onSuccess();
            }
            firstStroke = false;
        }
    }

    private void moveStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves through the previous point to the midpoint between it and the new point,
            // which smooths the line. Example: moving from (10,10) to (14,10) ends the segment at
            // (12,10).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Commits the stroke into the bitmap, then clears the path so onDraw does not draw it a second
     * time.
     */
    private void endStroke() {
        path.lineTo(lastX, lastY);
        canvas.drawPath(path, paint);
        path.reset();
    }

    /**
     * Writes the marked-up bitmap to the ticket image directory; returns null if the directory
     * cannot be made.
     */
    public String saveTicket() {
        try {
            String dir = FileUtils.getAppDirectory("/.valvafen/ticket-images/");
            FileUtils.ensureDirectory(dir);
            return BitmapUtils.saveBitmap(bitmap, dir);
        } catch (FileUtils.FileException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the move and up events
        // of each gesture.
        return true;
    }

    public interface OnPreviewListener {
        public void onSuccess();
    }
}
