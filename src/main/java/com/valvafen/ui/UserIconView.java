/*
 * Round avatar view that shows a gender-based default icon at once, then asks the application's
 * shared image loader to fetch the user's avatar asynchronously. The public static scaleToIconSize
 * scales any bitmap to a fixed 65dp square.
 */
package com.valvafen.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.pelvavan.tools.supermoney.util.DisplayUtils;
import com.valvafen.CustomApplication;
import com.valvafen.R;
import com.valvafen.model.User;
import com.valvafen.ui.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserIconView extends RoundImageView {

	/**
	 * Caches avatars in memory and on disk, so repeated setUser calls for the same URL can skip a
	 * download.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public UserIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		showDefaultIcon();
	}

	public UserIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showDefaultIcon();
	}

	public UserIconView(Context context) {
		super(context);
		showDefaultIcon();
	}

	/**
	 * Gender 0 falls to the boy icon, so a newly created view shows that icon.
	 */
	private void showDefaultIcon() {
		setImageBitmap(getDefaultIcon(0));
	}

	public void setUser(User user) {
		if (user == null) {
			setImageBitmap(getDefaultIcon(0));
		} else {
			// The gender-specific default is displayed first and also passed to the loading
			// listener along with this view and its context.
			Bitmap defaultIcon = getDefaultIcon(user.getSex());
			setImageBitmap(defaultIcon);
			Context context = getContext();
			ImageLoader imageLoader = ((CustomApplication) context
					.getApplicationContext()).getImageLoader();
			imageLoader.loadImage(user.getAvatarUrl(), displayOptions, new UserIconLoadingListener(
					this, defaultIcon, context));
		}
	}

	// gender 1 shows the girl icon, anything else the boy icon
	private Bitmap getDefaultIcon(int gender) {
		int resId = gender == 1 ? R.drawable.user_ico_girl
				: R.drawable.user_ico_boy;
		return scaleToIconSize(getContext(), BitmapFactory.decodeResource(
				getContext().getResources(), resId));
	}

	public static Bitmap scaleToIconSize(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		//获取px与dp的转换率
		float dpiFactor = DisplayUtils.getDensity(context);
		Matrix matrix = new Matrix();

		int initWidth = bitmap.getWidth();
		int initHeight = bitmap.getHeight();
		//把用户头像缩放到手机屏幕的比例，适合手机端显示
        float realSize = dpiFactor * 65;
		float scaleX = realSize / initWidth;
		float scaleY = realSize / initHeight;
		matrix.postScale(scaleX,scaleY);
		return Bitmap.createBitmap(bitmap, 0, 0, initWidth, initHeight, matrix,
				true);
	}
}
