/*
 * Registers a new user. The User2's account fields become parameters for /user/register, and the
 * reply is passed to UserSessionSaver, which stores the session id, user id and token before
 * returning the parsed User2.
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
 * 用户注册请求
 */
public class RegisterRequest extends SessionRequest {

	public RegisterRequest(User2 input, Context context) {
		super(input, context);
	}
	
	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/register");
	}
	
	@Override
	protected void addParams(Object input, List params) {
		addParams((User2) input, params);
	}

	/**
	 * The password parameter is filled from getGroupName(), and name and thirdUserName use the
	 * decoded getters.
	 */
	protected void addParams(User2 input, List<NameValuePair> params) {
		addParam("password", input.getGroupName());
		addParam("email", input.getEmail());
		addParam("name", input.getDecodeName());
		addParam("fromType", input.getFromType());
		addParam("thirdId", input.getThirdId());
		addParam("sex", input.getSex());
		addParam("role", input.getRole());
		addParam("iconUrl", input.getIconUrl());
		addParam("thirdUserName", input.getDecodeThirdUserName());
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseUser(json);
	}

	/**
	 * Uses the context inherited from SessionRequest, so a successful parse leaves the stored
	 * session replaced by the new user's values.
	 */
	protected User2 parseUser(JSONObject json) throws JSONException {
		User2 result = UserSessionSaver.saveSession(context, json);
		return result;
	}

}
