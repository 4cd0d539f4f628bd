/*
 * Updates the profile with the User2's decoded name and role via /user/updateinfo, and returns a
 * new User2 parsed from the reply's user object rather than the input.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.User2;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户信息
 */
public class UpdateUserInfoRequest extends SessionRequest {

	public UpdateUserInfoRequest(User2 input, Context context) {
		super(input, context);
	}
	
	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/updateinfo");
	}

	/**
	 * Casts the raw input to User2 and forwards to the typed overload.
	 */
	@Override
	protected void addParams(Object input, List params) {
		addParams((User2) input, params);
	}

	protected void addParams(User2 input, List<NameValuePair> params) {
		addParam("name", input.getDecodeName());
		addParam("role", input.getRole());
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseUser(json);
	}

	/**
	 * Stored session values are left unchanged; a reply without user throws JSONException.
	 */
	protected User2 parseUser(JSONObject json) throws JSONException {
		JSONObject userJson = json.getJSONObject("user");
		User2 result = new User2();
		result.fromJson(userJson);
		return result;
	}
}
