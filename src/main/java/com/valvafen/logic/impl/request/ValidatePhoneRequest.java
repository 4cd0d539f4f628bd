/*
 * Validates a phone number for registration. The User2's phone and its getGroupName() value as
 * password go to /user/register/validatephone, and the reply is saved as the current session
 * through UserSessionSaver.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.User2;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidatePhoneRequest extends SessionRequest {

	public ValidatePhoneRequest(User2 input, Context context) {
		super(input, context);
	}

	/**
	 * Casts the raw input to User2; any other type throws ClassCastException.
	 */
	@Override
	protected void addParams(Object input, List params) {
		addParams((User2) input, params);
	}

	protected void addParams(User2 input, List<NameValuePair> params) {
		addParam("password", input.getGroupName());
		addParam("phone", input.getPhone());
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseUser(json);
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/register/validatephone");
	}

	/**
	 * Session id, user id and token are stored as a side effect of parsing, using the inherited
	 * context.
	 */
	protected User2 parseUser(JSONObject json) throws JSONException {
		User2 result = UserSessionSaver.saveSession(context, json);
		return result;
	}

}
