/*
 * Turns the com.c.a.c.l callback from FileUploader.uploadFile into an UploadListener outcome. It
 * joins the size and local hash captured before the upload with the key and the response's "hash"
 * value. When info.c() is false, the listener instead gets error code 1.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.FileUploader.UploadListener;
import com.valvafen.logic.impl.FileUploader.UploadResult;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements com.c.a.c.l {
	final long size;
	final String localHash;
	final UploadListener listener;
	final FileUploader outer;

	UploadCallback(FileUploader outer, UploadListener listener, long size,
			String localHash) {
		this.outer = outer;
		this.listener = listener;
		this.size = size;
		this.localHash = localHash;
	}

	@Override
	public void a(String key, com.c.a.b.g info, JSONObject resp) {
		if (info.c()) {
			String remoteHash = null;
			// A missing "hash" or a JSONException leaves remoteHash null, and the result is still
			// reported.
			if (resp.has("hash")) {
				try {
					remoteHash = resp.getString("hash");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (listener != null) {
				UploadResult result = outer.new UploadResult();
				result.url = key;
				result.size = size;
				result.remoteHash = remoteHash;
				result.localHash = localHash;
				listener.onSuccess(result);
			}
		} else {
			if (listener != null) {
				listener.onError(1);
			}
		}
	}
}
