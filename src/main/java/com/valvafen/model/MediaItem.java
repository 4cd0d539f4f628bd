/*
 * Holds one media item with its status, dimensions, file details and a list of BillItem records,
 * and offers two JSON forms. toJsonObject nests file details under "storage" from the FileStorage
 * field, while toJsonString puts path and md5 at the top level. fromJson reads the top-level form,
 * so it restores path and md5 from toJsonString output but never fills storage, fileKey, fileName
 * or sortTime.
 */
package com.valvafen.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaItem {
	private String uid;
	private int modeType;// 媒体类型
	private int status;// 媒体状态
	private long dealTime;
	private int width;// 图片宽
	private int height;// 图片高
	private String md5;
	private String path;
	private String fileKey;
	private long sortTime;
	private String fileName;
	private String waterMarkInfo;
	private FileStorage storage;
	private List<BillItem> recordList;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public long getSortTime() {
		return sortTime;
	}

	public void setSortTime(long sortTime) {
		this.sortTime = sortTime;
	}

	public List<BillItem> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<BillItem> recordList) {
		this.recordList = recordList;
	}

	public FileStorage getStorage() {
		return storage;
	}

	public void setStorage(FileStorage storage) {
		this.storage = storage;
	}

	public String getWaterMarkInfo() {
		return waterMarkInfo;
	}

	public void setWaterMarkInfo(String waterMarkInfo) {
		this.waterMarkInfo = waterMarkInfo;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getModeType() {
		return modeType;
	}

	public void setModeType(int modeType) {
		this.modeType = modeType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getDealTime() {
		return dealTime;
	}

	public void setDealTime(long dealTime) {
		this.dealTime = dealTime;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * storage must be set before this call, because storage.toJson() is called on it directly.
	 * org.json's put drops a key whose value is null, so a null waterMarkInfo leaves that key out.
	 */
	public JSONObject toJsonObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", uid);
		jsonObject.put("modeType", modeType);
		jsonObject.put("status", status);
		jsonObject.put("dealTime", dealTime);
		jsonObject.put("waterMarkInfo", waterMarkInfo);
		jsonObject.put("recordList", recordList);
		jsonObject.put("storage", storage.toJson());
		jsonObject.put("width", width);// 图片宽
		jsonObject.put("height", height);// 图片高
		return jsonObject;
	}

	/**
	 * Writes the flat form that fromJson reads back; dealTime, waterMarkInfo and storage are not
	 * part of it. A null path or md5 leaves its key out, so a later fromJson keeps whatever path
	 * or md5 the target already had.
	 */
	public String toJsonString() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", uid);
		jsonObject.put("modeType", modeType);
		jsonObject.put("status", status);
		jsonObject.put("recordList", recordList);
		jsonObject.put("path", path);
		jsonObject.put("md5", md5);
		jsonObject.put("width", width);// 图片宽
		jsonObject.put("height", height);// 图片高
		jsonObject.put("recordList", recordList);
		return jsonObject.toString();
	}

	/**
	 * Only "uid" and "status" are required; a missing one throws JSONException, and uid is already
	 * replaced if only status is missing. Every other key is copied only when present, so parsing
	 * into an existing item merges rather than resets. A present recordList replaces the old list
	 * with a new ArrayList of BillItem objects, each filled by parseJson; an empty array gives an
	 * empty list.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		uid = jsonObject.getString("uid");
		status = jsonObject.getInt("status");
		if (jsonObject.has("dealTime")) {
			dealTime = jsonObject.getLong("dealTime");
		}
		if (jsonObject.has("waterMarkInfo")) {
			waterMarkInfo = jsonObject.getString("waterMarkInfo");
		}
		if (jsonObject.has("width")) {
			width = jsonObject.getInt("width");
		}
		if (jsonObject.has("height")) {
			height = jsonObject.getInt("height");
		}
		if (jsonObject.has("modeType")) {
			modeType = jsonObject.getInt("modeType");
		}
		if (jsonObject.has("md5")) {
			md5 = jsonObject.getString("md5");
		}
		if (jsonObject.has("path")) {
			path = jsonObject.getString("path");
		}
		if (jsonObject.has("recordList")) {
			JSONArray jsonArray = jsonObject.getJSONArray("recordList");
			if (jsonArray != null) {
				recordList = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					BillItem billItem = new BillItem();
					billItem.parseJson(jsonArray.getJSONObject(i));
					recordList.add(billItem);
				}
			}
		}

	}
}
