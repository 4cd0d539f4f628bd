/*
 * Pairs a category name with an integer type and converts the pair to and from a JSON object keyed
 * "type" and "name".
 */
package com.valvafen.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费类别
 * 
 */
public class Category {
	/**
	 * The shown values for type; setType and fromJson accept any integer without checking it
	 * against them.
	 */
	public static final int TYPE_EXPENSE = 1;
	public static final int TYPE_TRANSFER = 3;
	public static final int TYPE_LOAN = 5;
	private int type;// 类型（收入、支出、)
	private String name;// 类型下消费类名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("name", name);
		return jsonObject;
	}

	/**
	 * Both keys are required. org.json's getters throw JSONException for a missing key, so when
	 * "type" is present but "name" is missing, type is already updated while name keeps its old
	 * value.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		type = jsonObject.getInt("type");
		name = jsonObject.getString("name");
	}
}
