/*
 * Connects the ApiService.fetchStorageToken reply to FileUploader. An error code goes straight to
 * the UploadListener; a string result becomes uploadFile's url, together with the saved path.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.FileUploader.UploadListener;
import com.valvafen.logic.impl.request.RequestListener;

class StringCallback implements RequestListener<String> {
	final UploadListener listener;
	final String path;
	final FileUploader outer;

	StringCallback(FileUploader outer, UploadListener listener, String path) {
		this.outer = outer;
		this.listener = listener;
		this.path = path;
	}

	@Override
	public void onCode(int code) {
		if (listener != null) {
			listener.onError(code);
		}
	}

	@Override
	public void onResult(String url) {
		outer.uploadFile(url, path, listener);
	}
}
