package com.valvafen.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * /message/list 的结果: 按时间先后排列的消息.
 */
public class RecordQueryResult {
	private List<ChatMessage> items;

	public List<ChatMessage> getItems() {
		return items;
	}

	public void setItems(List<ChatMessage> items) {
		this.items = items;
	}

	/** 读取 "messages" 数组; 没有时为空列表. */
	public void parseResult(JSONObject json, Context context) throws JSONException {
		items = new ArrayList<ChatMessage>();
		JSONArray array = json.optJSONArray("messages");
		for (int i = 0; array != null && i < array.length(); i++) {
			ChatMessage message = new ChatMessage();
			message.fromJson(array.getJSONObject(i));
			items.add(message);
		}
	}
}
