/*
 * Draws a dark translucent mask around a centered square crop window, then a white stroked border
 * around that window. The square's side is the view width minus twice the horizontal padding, and
 * the vertical padding is derived from it so the square sits in the vertical middle. onDraw
 * recomputes the static clipWidth and clipBottom on every draw, so every instance shares the
 * values of the last view drawn.
 */
package com.valvafen.utils.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 用于绘制裁剪边框及其外部遮罩的view
 * 
 */
public class ClipImageBorderView extends View {
	/**
	 * 裁剪区域的宽度
	 */
	public static int clipWidth = 0;

	/**
	 * Y coordinate in pixels of the crop square's bottom edge, rewritten on each onDraw.
	 */
	public static int clipBottom = 0;

	/**
	 * 边框颜色
	 */
	private int borderColor = Color.parseColor("#FFFFFF");
	/**
	 * 边框宽度
	 */
	private int borderWidth = 1;


	private Paint paint;
	private int verticalPadding;
	private int horizontalPadding;

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        // Turns the 1 dp default into pixels once, before any drawing.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth,
				getResources().getDisplayMetrics());

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public ClipImageBorderView(Context context) {
        this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int widthSize = getWidth();
		int heightSize = getHeight();
		clipWidth = widthSize - horizontalPadding * 2;
		//计算垂直填充，使裁剪区域为正方形并垂直居中
		verticalPadding = (getHeight() - clipWidth) / 2;
		clipBottom = heightSize - verticalPadding;
		// 1. 绘制四个边框的背景
		paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);

		//左侧
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		//右侧
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(),
				paint);
		//顶部
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding,
				paint);
		//底部
		canvas.drawRect(horizontalPadding, getHeight() - verticalPadding, getWidth()
				- horizontalPadding, getHeight(), paint);

		// 2. 绘制外边框
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is centered on the crop square's edges, so half of its width overlaps the
		// mask.
		canvas.drawRect(horizontalPadding, verticalPadding,
				getWidth() - horizontalPadding, getHeight()
				- verticalPadding, paint);

	}

	/**
	 * Value is in pixels and does not trigger a redraw; it takes effect on the next onDraw.
	 */
	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}
}
