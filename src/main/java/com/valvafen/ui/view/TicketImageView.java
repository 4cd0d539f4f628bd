/*
 * Shows a ticket picture with rounded corners through the application's shared ImageLoader and can
 * hand the displayed picture back as a Bitmap. setTicket picks the source: the watermarked path,
 * or else the server path, and the local file when the status is negative. A hidden rect view can
 * also be animated to a watermark box that is read from JSON and scaled from the ticket's width to
 * the displayed width. ObjectAnimator drives that box by property name through the ViewWrapper
 * getters and setters. The listener on one animator shows the box while the animation runs.
 */
package com.valvafen.ui.view;

import com.valvafen.logic.impl.ApiLogicImpl;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvafen.AppLog;
import com.valvafen.CustomApplication;
import com.valvafen.R;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.base.BaseCustomView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketImageView extends BaseCustomView implements Animator.AnimatorListener {

	/**
	 * Set by setTicket; updateRect reads its watermark info and width, so setTicket must come
	 * first.
	 */
	private MediaTask ticket;
	/**
	 * Gives ObjectAnimator the getter and setter pairs it looks up by property name; the wrapped
	 * rect starts out GONE.
	 */
	private ViewWrapper rectWrapper;
	/**
	 * All four box animations share this duration, so they run in step.
	 */
	private final static long ANIMATION_DURATION = 800l;

	public TicketImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TicketImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TicketImageView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		addChildLayout(R.layout.ticket_image_view_layout);
		View rect = findViewById(R.id.rect);
		rectWrapper = new ViewWrapper(rect);
		rectWrapper.mTarget.setVisibility(View.GONE);
	}

	/**
	 * Returns null when no drawable is set, or when a non-bitmap drawable has empty bounds.
	 */
	public Bitmap getImageBitmap() {
		ImageView view = (ImageView) findViewById(R.id.image);
		Drawable drawable = view.getDrawable();
		if (drawable == null) {
			return null;
		} else {
			// A BitmapDrawable hands back its bitmap. Any other Drawable type, such as the
			// rounded one set by the loader, is drawn into a new bitmap of its bounds.
			if (drawable instanceof BitmapDrawable) {
				return ((BitmapDrawable) drawable).getBitmap();
			}
			// Example: bounds (10,20)-(110,220) give a 100x200 bitmap, and translating by
			// (-10,-20) draws the drawable's corner at 0,0.
			Rect bounds = drawable.getBounds();
			if (bounds.width() <= 0 || bounds.height() <= 0) {
				return null;
			}
			Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.translate(-bounds.left, -bounds.top);
			drawable.draw(canvas);
			return bitmap;
		}
	}

	/**
	 * Caches in memory and on disk and rounds corners with radius 20.
	 */
	public void setTicket(MediaTask ticket) {
		this.ticket = ticket;
		Context context = getContext();
		CustomImageView imageView = (CustomImageView) findViewById(R.id.image);
		ImageLoader imageLoader = ((CustomApplication) context.getApplicationContext()).getImageLoader();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		String url = this.ticket.getWaterMarkPath();
		if (url == null) {
			url = ApiLogicImpl.host("http://server.example", "") + this.ticket.getPath();
		}
		// negative states: the image is still only on the device
		switch (this.ticket.getStatus()) {
		case -1:
			url = "file://" + this.ticket.getLocalPath();
			break;
		case -2:
			url = "file://" + this.ticket.getLocalPath();
			break;
		case -3:
			url = "file://" + this.ticket.getLocalPath();
			break;
		}
		// The placeholder is set before loading, so the previous ticket's picture does not stay
		// visible while the new one loads.
		imageView.setImageResource(R.drawable.default_big_ticket);
		imageLoader.displayImage(url, imageView, options);
	}

	/**
	 * Example: ticket width 1000 shown at width 500 gives a ratio of 0.5, so rectX 200 becomes
	 * margin 100 and rectWidth 300 becomes 150. The box is first laid out at the full width and
	 * height and then animates down to the watermark box. With no watermark info nothing happens.
	 * A missing key throws before the layout change, so the box stays as it was.
	 */
	private void updateRect(int width, int height) {
		try {
			String wmInfo = ticket.getWaterMarkInfo();
			if (wmInfo != null) {
				JSONObject json = new JSONObject(wmInfo);
				int rectWidth = json.getInt("rectWidth");
				int rectHeight = json.getInt("rectHeight");
				int rectX = json.getInt("rectX");
				int rectY = json.getInt("rectY");
				float ratio = width * 1.0f / ticket.getWidth();
				View rect = rectWrapper.mTarget;
				RelativeLayout.LayoutParams params = getRectLayoutParam();
				params.width = width;
				params.height = height;
				rect.setLayoutParams(params);
				int finalWidth = (int) (ratio * rectWidth);
				int finalHeight = (int) (ratio * rectHeight);
				int finalTop = (int) (ratio * rectY);
				int finalLeft = (int) (ratio * rectX);
				// Only the marginLeft animator carries this view's listener, so the box's
				// visibility changes once per run and not four times.
				animateRectProperty("width", finalWidth, null);
				animateRectProperty("height", finalHeight, null);
				animateRectProperty("marginTop", finalTop, null);
				animateRectProperty("marginLeft", finalLeft, this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private RelativeLayout.LayoutParams getRectLayoutParam() {
		return (RelativeLayout.LayoutParams) rectWrapper.mTarget.getLayoutParams();
	}

	/**
	 * ofInt with a single value takes it as the end value and reads the start through the
	 * wrapper's getter, so each run starts from the box's current layout params.
	 */
	private void animateRectProperty(String propertyName, int finalValue, Animator.AnimatorListener listener) {
		ObjectAnimator animator = ObjectAnimator.ofInt(rectWrapper, propertyName, finalValue);
		animator.setDuration(ANIMATION_DURATION);
		if (listener != null) {
			animator.addListener(listener);
		}
		animator.start();
	}

	/**
	 * Each setter writes into the view's LayoutParams and calls requestLayout, so every animation
	 * frame is laid out. The margin accessors go through getRectLayoutParam, which casts to
	 * RelativeLayout params.
	 */
	final class ViewWrapper {
		private View mTarget;

		public ViewWrapper(View tar) {
			this.mTarget = tar;
		}

		public int getWidth() {
			return this.mTarget.getLayoutParams().width;
		}

		public void setWidth(int width) {
			this.mTarget.getLayoutParams().width = width;
			this.mTarget.requestLayout();
		}

		public int getHeight() {
			return this.mTarget.getLayoutParams().height;
		}

		public void setHeight(int height) {
			this.mTarget.getLayoutParams().height = height;
			this.mTarget.requestLayout();
		}

		public void setMarginLeft(int leftMargin) {
			getRectLayoutParam().leftMargin = leftMargin;
			this.mTarget.requestLayout();
		}

		public int getMarginLeft() {
			AppLog.info("getMarginLeft");
			return getRectLayoutParam().leftMargin;
		}

		public void setMarginTop(int topMargin) {
			getRectLayoutParam().topMargin = topMargin;
			this.mTarget.requestLayout();
		}

		public int getMarginTop() {
			return getRectLayoutParam().topMargin;
		}

	}

	/**
	 * The box is shown when the marginLeft animation starts and hidden when it ends, so it only
	 * appears while moving.
	 */
	@Override
	public void onAnimationStart(Animator animation) {
		rectWrapper.mTarget.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		rectWrapper.mTarget.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
