/*
 * Requests a storage token from /storage/token with null input and no parameters, and returns the
 * reply's token field as a String.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取存储令牌
 */
public class GetStorageTokenRequest extends SessionRequest {

	public GetStorageTokenRequest(Context context) {
		super(null, context);
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/storage/token");
	}
	
	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseToken(json);
	}

	/**
	 * A reply without token makes getString throw JSONException rather than return a value.
	 */
	protected String parseToken(JSONObject json) throws JSONException {
		String result = json.getString("token");
		return result;
	}
}
