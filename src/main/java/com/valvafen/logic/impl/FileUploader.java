/*
 * Uploads a local file in two asynchronous steps. fetch asks ApiService.fetchStorageToken for a
 * string, and StringCallback passes it to uploadFile as the url. uploadFile measures the file,
 * computes its MD5 and hands everything to com.c.a.c.n together with an UploadCallback, which
 * reports to the caller's UploadListener. One shared instance holds the application context and
 * the ApiService.
 */
package com.valvafen.logic.impl;

import android.content.Context;

import com.pelvavan.tools.supermoney.util.FileUtils2;
import com.valvafen.logic.ApiService;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUploader {
	public interface UploadListener {
		public void onError(int code);

		public void onSuccess(UploadResult result);
	}

	/**
	 * Non-static inner class, so UploadCallback creates it with outer.new and fills its
	 * package-private fields directly.
	 */
	public class UploadResult {
		String url;
		long size;
		String remoteHash;
		String localHash;

		public long getSize() {
			return size;
		}

		public String getLocalHash() {
			return localHash;
		}

		public String getRemoteHash() {
			return remoteHash;
		}

		public String getUrl() {
			return url;
		}

	}

	public static FileUploader instance;

	public static FileUploader getInstance(Context context) {
		if (instance == null) {
			instance = new FileUploader(context);
		}
		return instance;
	}

	private Context context;
	private ApiService settings;

	private FileUploader(Context context) {
		this.context = context.getApplicationContext();
		settings = LogicProvider.getSettingLogic(this.context);
	}

	public void fetch(String path, UploadListener listener) {
		settings.fetchStorageToken(new StringCallback(this, listener, path));
	}

	/**
	 * A null path returns without calling the listener. With a listener, a FileNotFoundException
	 * reports -4 and stops before the upload.
	 */
	final void uploadFile(String url, String path, UploadListener listener) {
		if (path != null) {
			String localHash = null;
			long size = 0;
			try {
				File fileToUpload = new File(path);
				size = fileToUpload.length();
				localHash = FileUtils2.md5Hash(fileToUpload);
			} catch (FileNotFoundException e) {
				localHash = null;
				if (listener != null) {
					listener.onError(-4);
					return;
				}
			}
			new com.c.a.c.n().a(path, localHash, url, new UploadCallback(this,
					listener, size, localHash), null);
		}
	}

}
