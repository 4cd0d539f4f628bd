package com.valvafen.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一段语音记账: 本地录音文件, 上传后的存储信息与时长.
 */
public class CloudFileTask extends FileStorage {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String localPath;
	private long durationSeconds;
	private int status;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public long getDurationSeconds() {
		return durationSeconds;
	}

	public void setDurationSeconds(long durationSeconds) {
		this.durationSeconds = durationSeconds;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** /sound/add 返回的 "sound": uid, status, durationSeconds 与 storage{fileKey, fileSize, md5, hash}. */
	public void parseJson(JSONObject json) throws JSONException {
		uid = json.getString("uid");
		status = json.optInt("status");
		durationSeconds = json.optLong("durationSeconds");
		JSONObject storage = json.optJSONObject("storage");
		if (storage != null) {
			setFileKey(storage.optString("fileKey"));
			setFileSize(storage.optLong("fileSize"));
			setMd5(storage.optString("md5", null));
			setHash(storage.optString("hash", null));
		}
	}
}
