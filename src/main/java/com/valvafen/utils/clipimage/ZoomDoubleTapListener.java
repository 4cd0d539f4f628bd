/*
 * Answers a double tap on the zoom view by scheduling an animated zoom centered on the tap point:
 * up to SCALE_MID when the current scale is below it, otherwise back to initScale. The view's
 * isAutoScale flag makes taps during a running zoom do nothing.
 */
package com.valvafen.utils.clipimage;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomDoubleTapListener extends
        GestureDetector.SimpleOnGestureListener {
    final ClipZoomImageView zoomView;

    ZoomDoubleTapListener(ClipZoomImageView zoomView) {
        super();
        this.zoomView = zoomView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (zoomView.isAutoScale) {
            return true;
        }
		float x = event.getX();
		float y = event.getY();
		if (zoomView.getScale() < ClipZoomImageView.SCALE_MID) {
            // The zoom task first runs 16 ms later on the view's message queue.
            zoomView.postDelayed(zoomView.new AutoZoomTask(ClipZoomImageView.SCALE_MID, x, y), 16);
            zoomView.isAutoScale = true;
        } else {
            zoomView.postDelayed(zoomView.new AutoZoomTask(zoomView.initScale, x, y), 16);
			zoomView.isAutoScale = true;
        }
        return true;
    }
}
