/*
 * Shared by registration and phone validation: parses the reply's user object into a User2 and
 * stores its session id, user id and token through a new UserUtils on each call.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.model.User2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析用户信息并保存sessionId、userId和token
 */
public class UserSessionSaver {

	public static User2 saveSession(Context context, JSONObject json) throws JSONException {
		UserUtils userUtils = new UserUtils(context);
		User2 result = new User2();
		JSONObject userJson = json.getJSONObject("user");
		result.fromJson(userJson);
		// Read after fromJson and before any write, so a missing sessionId throws JSONException
		// with nothing stored.
		String sessionId = userJson.getString("sessionId");
		userUtils.setSessionId(sessionId);
		userUtils.setUserId(result.getUserId());
		userUtils.setToken(result.getToken());
		return result;
	}
}
