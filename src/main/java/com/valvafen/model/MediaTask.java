/*
 * Holds one media-processing task as a serializable bean: an identity and owner, a status code
 * from the STATUS_ constants, type and mode codes, timing, file details, watermark settings, image
 * size and an optional list of BillRecord results. parseJson fills the fields in place from a JSON
 * object. It reads the file details out of a nested storage object and each result entry through
 * BillRecord.parseJson. toJson and toJsonString write back two different, partial key sets, and
 * TaskPage builds its task list by calling parseJson once per entry.
 */
package com.valvafen.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaTask implements Serializable {
	/**
	 * 发布
	 */
	public final static int STATUS_WAITING = 0;

	/**
	 * 执行中
	 */
	public final static int STATUS_RUNNING = 1;
	/**
	 * 成功
	 */
	public final static int STATUS_FINISHED = 2;
	/**
	 * 异常--文件
	 */
	public final static int STATUS_ERROR = -1;
	/**
	 * 异常--转存等
	 */
	public final static int STATUS_FAILED = -2;
	/**
	 * 任务已被取消
	 */
	public final static int STATUS_CANCELLED = -3;

	/**
	 * 上传、执行任务步骤
	 */
	public final static int TYPE_NONE = 0;
	/**
	 * TYPE_DEFAULT shares the value 0 with TYPE_NONE, so a stored taskType of 0 cannot tell the
	 * two apart.
	 */
	public final static int TYPE_DEFAULT = 0;

	/**
	 * 已完成任务的封装格式
	 */
	public final static int TYPE_IMAGE = 1;

	/**
	 * Mode codes are kept in modeType exactly as read from or written to JSON; the shown code
	 * never checks a value against this 0 to 8 range.
	 */
	public final static int MODE_NONE = 0;
	public final static int MODE_SINGLE = 1;
	public final static int MODE_BATCH = 2;
	public final static int MODE_CUSTOM = 3;
	public final static int MODE_FOURTH = 4;
	public final static int MODE_FIFTH = 5;
	public final static int MODE_SIXTH = 6;
	public final static int MODE_SEVENTH = 7;
	public final static int MODE_EIGHTH = 8;

	/**
	 * Fixed stream version; changing it makes previously serialized MediaTask instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5111143641834393699L;
	private long taskId;
	private String uid;
	/**
	 * Holds one of the STATUS_ codes: zero and positive values are the waiting, running and
	 * finished stages, and negative values are the error, failure and cancelled outcomes.
	 */
	private int status;
	private long createTime;
	private long dealTime;

	private int taskType;
	private int modeType;
	private long durationSeconds;

	/**
	 * Stays null until parseJson sees a resultList or recordList array or a caller sets it;
	 * toJsonString handles the null case on its own branch.
	 */
	private List<BillRecord> taskResults;
	private String path;

	/**
	 * Changes only through setStorage; parseJson copies the nested storage values into fileKey,
	 * fileSize, md5, hash and path and leaves this field as it was.
	 */
	private FileStorage storage;
	private String fileKey;
	private String md5;
	private String hash;
	private long fileSize;
	private long uploadedSize;

	private String waterMarkPath;
	private String waterMarkInfo;
	private int width;
	private int height;
	private String localPath;

	public FileStorage getStorage() {
		return storage;
	}

	public void setStorage(FileStorage storage) {
		this.storage = storage;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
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

	public List<BillRecord> getTaskResults() {
		return taskResults;
	}

	public void setTaskResults(List<BillRecord> taskResults) {
		this.taskResults = taskResults;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getUploadedSize() {
		return uploadedSize;
	}

	public void setUploadedSize(long uploadedSize) {
		this.uploadedSize = uploadedSize;
	}

	public String getWaterMarkPath() {
		return waterMarkPath;
	}

	public void setWaterMarkPath(String waterMarkPath) {
		this.waterMarkPath = waterMarkPath;
	}

	public String getWaterMarkInfo() {
		return waterMarkInfo;
	}

	public void setWaterMarkInfo(String waterMarkInfo) {
		this.waterMarkInfo = waterMarkInfo;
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

	public int getModeType() {
		return modeType;
	}

	public void setModeType(int modeType) {
		this.modeType = modeType;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public long getDurationSeconds() {
		return durationSeconds;
	}

	public void setDurationSeconds(long durationSeconds) {
		this.durationSeconds = durationSeconds;
	}

	/**
	 * Overwrites fields from jsonObj in place. uid, status and a storage object holding fileKey
	 * and fileSize are required, and a missing one throws JSONException. Every other key is
	 * optional and leaves the current field value unchanged when absent, so parsing into a reused
	 * instance can mix old and new data. The JSON key id feeds taskId, and fields assigned before
	 * a failing read keep their new values.
	 */
	public void parseJson(JSONObject jsonObj) throws JSONException {
		uid = jsonObj.getString("uid");
		status = jsonObj.getInt("status");
		if (jsonObj.has("createTime")) {
			createTime = jsonObj.getLong("createTime");
		}
		if (jsonObj.has("id")) {
			taskId = jsonObj.getLong("id");
		}
		if (jsonObj.has("dealTime")) {
			dealTime = jsonObj.getLong("dealTime");
		}
		if (jsonObj.has("waterMarkPath")) {
			waterMarkPath = jsonObj.getString("waterMarkPath");
		}
		if (jsonObj.has("waterMarkInfo")) {
			waterMarkInfo = jsonObj.getString("waterMarkInfo");
		}
		if (jsonObj.has("width")) {
			width = jsonObj.getInt("width");
		}
		if (jsonObj.has("height")) {
			height = jsonObj.getInt("height");
		}
		if (jsonObj.has("modeType")) {
			modeType = jsonObj.getInt("modeType");
		}
		if (jsonObj.has("taskType")) {
			taskType = jsonObj.getInt("taskType");
		}
		if (jsonObj.has("durationSeconds")) {
			durationSeconds = jsonObj.getInt("durationSeconds");
		}
		// Required: getJSONObject throws if storage is missing or not an object, and by then the
		// top-level fields above are already assigned.
		JSONObject storageObj = jsonObj.getJSONObject("storage");

		fileKey = storageObj.getString("fileKey");
		fileSize = storageObj.getLong("fileSize");
		if (storageObj.has("md5")) {
			md5 = storageObj.getString("md5");
		}
		if (storageObj.has("hash")) {
			hash = storageObj.getString("hash");
		}
		if (storageObj.has("path")) {
			path = storageObj.getString("path");
		}

		// Each array element becomes a BillRecord through its own parseJson. The list is assigned
		// before the loop, so an element that fails to parse throws and leaves taskResults holding
		// only the records read before it.
		if (jsonObj.has("resultList")) {
			JSONArray jsonArr = jsonObj.getJSONArray("resultList");
			if (jsonArr != null) {
				taskResults = new ArrayList<BillRecord>();
				for (int i = 0; i < jsonArr.length(); i++) {
					BillRecord record = new BillRecord();
					record.parseJson(jsonArr.getJSONObject(i));
					taskResults.add(record);
				}
			}
		}
		// Runs after the resultList branch and builds a new list, so when both arrays are present
		// the recordList entries replace the resultList ones.
		if (jsonObj.has("recordList")) {
			JSONArray jsonArr = jsonObj.getJSONArray("recordList");
			if (jsonArr != null) {
				taskResults = new ArrayList<BillRecord>();
				for (int i = 0; i < jsonArr.length(); i++) {
					BillRecord record = new BillRecord();
					record.parseJson(jsonArr.getJSONObject(i));
					taskResults.add(record);
				}
			}
		}
		if (jsonObj.has("user")) {
			User2 user = new User2();
			user.fromJson(jsonObj.getJSONObject("user"));
			setUploadedSize(user.getUserId());
		}
	}

	/**
	 * Writes only uid, modeType, status, durationSeconds, width, height, waterMarkInfo and
	 * storage. storage must be non-null or a NullPointerException is thrown, and it is written as
	 * its fileKey string. parseJson requires an object with fileKey and fileSize under storage, so
	 * it cannot read this output back. With org.json a null value removes the key, so a null
	 * waterMarkInfo is simply absent.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("uid", uid);
		jsonObj.put("modeType", modeType);
		jsonObj.put("status", status);
		jsonObj.put("durationSeconds", durationSeconds);
		jsonObj.put("width", width);
		jsonObj.put("height", height);
		jsonObj.put("waterMarkInfo", waterMarkInfo);
		jsonObj.put("storage", storage.getFileKey());
		return jsonObj;
	}

	/**
	 * Builds a key set that differs from toJson: it adds recordList, path, createTime, md5 and the
	 * storage object itself, but leaves out width, height and waterMarkInfo. With org.json a null
	 * value removes the key, so a null taskResults, path, storage or md5 leaves that key out of
	 * the text.
	 */
	public String toJsonString() throws JSONException {
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("uid", uid);
		jsonObj.put("modeType", modeType);
		jsonObj.put("status", status);
		jsonObj.put("durationSeconds", durationSeconds);

		List<String> resultList = new ArrayList<String>();
		if (taskResults == null) {
			jsonObj.put("recordList", taskResults);
		} else {
			// Each non-null record is turned into its JSON text, so recordList holds strings of
			// JSON rather than nested objects; null entries are skipped, so a list of one record
			// and one null yields a single entry.
			for (int i = 0; i < taskResults.size(); i++) {
				BillRecord record = taskResults.get(i);
				if (record != null)
					resultList.add(record.toJson().toString());
			}
			jsonObj.put("recordList", resultList);
		}

		jsonObj.put("path", path);
		jsonObj.put("storage", storage);
		jsonObj.put("createTime", createTime);
		jsonObj.put("md5", md5);

		return jsonObj.toString();
	}
}
