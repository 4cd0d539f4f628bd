/*
 * Wraps an ImageLoadingListener so that loading the signed-in user's avatar also sends an app
 * broadcast. Each of the four loader events is passed on to the wrapped listener when one was
 * given. Only a completed load adds the user-icon-downloaded broadcast, which is sent through the
 * owning UserLogicImpl's context before the wrapped listener hears of it.
 */
package com.valvafen.logic.impl;

import android.graphics.Bitmap;
import android.view.View;

import com.valvafen.dialog.BroadcastSender;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadingListener implements ImageLoadingListener {
    final UserLogicImpl logic;
    final ImageLoadingListener listener;

    AvatarLoadingListener(UserLogicImpl logic, ImageLoadingListener listener) {
        this.logic = logic;
        this.listener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (listener != null) {
            listener.onLoadingStarted(imageUri, view);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (listener != null) {
            listener.onLoadingFailed(imageUri, view, failReason);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Sent even when no listener was passed, so receivers learn of the new icon no matter who
        // started the load.
        BroadcastSender.sendUserIconDownloaded(logic.context);
        if (listener != null) {
            listener.onLoadingComplete(imageUri, view, loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (listener != null) {
            listener.onLoadingCancelled(imageUri, view);
        }
    }
}
