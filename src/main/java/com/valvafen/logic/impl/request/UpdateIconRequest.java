/*
 * Sets the user's icon from an uploaded file. IconParams' md5, key, hash and size go to
 * /user/updateicon, and the reply's user object is parsed into a new User2.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.User2;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateIconRequest extends SessionRequest {

	public static class IconParams {
		public String md5;
		public String key;
		public String hash;
		public long size;
	}

	public UpdateIconRequest(IconParams input, Context context) {
		super(input, context);
	}

	/**
	 * Casts to IconParams; any other input type throws ClassCastException.
	 */
	@Override
	protected void addParams(Object input, List list) {
		addParams((IconParams) input, list);
	}

	protected void addParams(IconParams input, List<NameValuePair> list) {
		addParam("md5", input.md5);
		addParam("key", input.key);
		addParam("hash", input.hash);
		addParam("size", input.size);
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseUser(json);
	}

	/**
	 * Unlike login, nothing is written to the stored session here; only a fresh User2 is returned,
	 * and a missing user object throws JSONException.
	 */
	protected User2 parseUser(JSONObject json) throws JSONException {
		JSONObject userJson = json.getJSONObject("user");
		User2 result = new User2();
		result.fromJson(userJson);
		return result;
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/updateicon");
	}
}
