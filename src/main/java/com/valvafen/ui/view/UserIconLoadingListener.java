package com.valvafen.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Sets the loaded icon, scaled to 65 dp, on the UserIconView. A failed load or a null image falls
 * back to the default bitmap. Cancelling keeps whatever is shown, and so does a request the view
 * has since replaced.
 */
class UserIconLoadingListener implements ImageLoadingListener {
	final UserIconView iconView;
	final Bitmap defaultBitmap;
	final Context context;

	UserIconLoadingListener(UserIconView imageView, Bitmap bitmap, Context context) {
		this.iconView = imageView;
		this.defaultBitmap = bitmap;
		this.context = context;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (iconView.pendingListener != this) {
			return;
		}
		if (loadedImage == null) {
			iconView.setImageBitmap(defaultBitmap);
		} else {
			Bitmap scaleBitmap = UserIconView.scaleBitmap(context, loadedImage);
			iconView.setImageBitmap(scaleBitmap);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (iconView.pendingListener != this) {
			return;
		}
		iconView.setImageBitmap(defaultBitmap);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	
	
}
