/*
 * Carries the outcome of one sync as a type, a count and a result code. It writes and reads them
 * as a JSON object with the same three keys, so feeding toJsonObject output to fromJson restores
 * every field.
 */
package com.valvafen.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步结果
 *
 */
public class SyncResult {

	/**
	 * Shown values for resultCode; fromJson requires all three keys but accepts any integer here.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_PARTIAL = 1;
	public static final int RESULT_FAILED = 2;

	private int type;
	private int count;
	private int resultCode;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("count", count);
		jsonObject.put("resultCode", resultCode);
		return jsonObject;
	}

	public void fromJson(JSONObject jsonObject) throws JSONException {
		type = jsonObject.getInt("type");
		count = jsonObject.getInt("count");
		resultCode = jsonObject.getInt("resultCode");
	}
}
