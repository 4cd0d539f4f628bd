/*
 * Logs a user in. Credentials from the User2 go to /user/login, and parseUser builds the user from
 * the reply and persists its session id, user id and token through the inherited userUtils.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.User2;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginRequest extends SessionRequest {

	public UserLoginRequest(User2 input, Context context) {
		super(input, context);
	}
	
	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/login");
	}
	
	@Override
	protected void addParams(Object input, List params) {
		addParams((User2) input, params);
	}

	/**
	 * All five fields are sent every time, whatever fromType is; password takes the getGroupName()
	 * value.
	 */
	protected void addParams(User2 input, List<NameValuePair> params) {
		addParam("email", input.getEmail());
		addParam("phone", input.getPhone());
		addParam("thirdId", input.getThirdId());
		addParam("password", input.getGroupName());
		addParam("fromType", input.getFromType());
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseUser(json);
	}

	protected User2 parseUser(JSONObject json) throws JSONException {
		JSONObject userJson = json.getJSONObject("user");
		User2 result = new User2();
		result.fromJson(userJson);
		// sessionId is read from the user object after fromJson; if it is missing, JSONException
		// is thrown before anything is stored, so the previous session stays in place.
		String sessionId = userJson.getString("sessionId");
		userUtils.setSessionId(sessionId);
		userUtils.setUserId(result.getUserId());
		userUtils.setToken(result.getToken());
		return result;
	}

}
