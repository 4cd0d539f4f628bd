/*
 * Stacks a zoomable image view under the border overlay, both filling the layout, and gives both
 * the same horizontal padding so the drawn square lines up with the area the image view crops.
 * Bitmaps and crop requests are passed straight to the zoom view.
 */
package com.valvafen.utils.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 用于放置裁剪逻辑控件的容器view
 */
public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView zoomView;
    private ClipImageBorderView borderView;

    /**
     * Starts as 20 dp and is replaced by its pixel value in the constructor.
     */
    private int horizontalPadding = 20;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 为了方便布局，直接在代码里添加两个View

        zoomView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);


        android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        this.addView(zoomView, lp);
        // Added after the zoom view so the mask and border draw on top of the image.
        this.addView(borderView, lp);

		// 计算padding的px
		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				horizontalPadding, getResources().getDisplayMetrics());

        zoomView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    public void setImageBitmap(Bitmap bitmap) {
        zoomView.setImageBitmap(bitmap);
    }

	/**
	 * 设置边距
	 *
	 * @param horizontalPadding
	 */
	public void setHorizontalPadding(int horizontalPadding) {
		// Takes pixels, unlike the dp default, and redraws neither child.
		this.horizontalPadding = horizontalPadding;
		zoomView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 获取裁剪后的bitmap
	 *
	 * @return Bitmap
	 */
	public Bitmap getClippedBitmap() {
		// The crop itself is done by the zoom view's clip().
		return zoomView.clip();
	}
}
