/*
 * Shows a round avatar that first displays a default icon scaled to 65 dp, then swaps in the
 * user's icon fetched through the application's ImageLoader. setUserIcon makes a new
 * UserIconLoadingListener for each request and stores it in pendingListener. The listener applies
 * its result only while it is still that field's value, so a late answer for an earlier user can't
 * overwrite a newer one. A null user clears the field. scaleBitmap is shared with the listener, so
 * loaded and default icons end up the same size.
 */
package com.valvafen.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.valvafen.CustomApplication;
import com.valvafen.R;
import com.valvafen.model.User2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UserIconView extends RoundImageView {

	/**
	 * No displayer is set because loadImage is used, and the listener, not the loader, puts the
	 * bitmap on this view.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Package-private so the listener in this package can compare itself against it.
	 */
	ImageLoadingListener pendingListener;

	public UserIconView(Context context) {
		super(context);
		loadDefaultIcon();
	}

	public UserIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDefaultIcon();
	}

	public UserIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDefaultIcon();
	}

	private void loadDefaultIcon() {
		setBorderColor(Color.WHITE);
		setImageBitmap(loadDefaultBitmap(0));
	}

	public void setUserIcon(User2 user) {
		if (user == null) {
			pendingListener = null;
			setImageBitmap(loadDefaultBitmap(0));
		} else {
			Bitmap defaultBitmap = loadDefaultBitmap(user.getSex());
			setImageBitmap(defaultBitmap);
			Context context = getContext();
			ImageLoader imageLoader = ((CustomApplication) context.getApplicationContext()).getImageLoader();
			String iconUrl = user.getIconUrl();
			ImageLoadingListener listener = new UserIconLoadingListener(this, defaultBitmap, context);
			// Only the most recent request may update this view.
			pendingListener = listener;
			imageLoader.loadImage(iconUrl, displayOptions, listener);
		}
	}

	private Bitmap loadDefaultBitmap(int sex) {
		Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.default_user_icon);
		return scaleBitmap(getContext(), bitmap);
	}
	
	/**
	 * Null in, null out. Example: at density 2.0 any source becomes 130x130 pixels, and a 200x100
	 * source is scaled by 0.65 and 1.3, so its aspect ratio is not kept.
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		} else {
			float size = DensityUtils.getDensity(context);
			final float dHeight = size * 65;
			final float dWidth = dHeight;
			Matrix matrix = new Matrix();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			matrix.postScale(dWidth / width, dHeight / height);
			return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}
	}

}
