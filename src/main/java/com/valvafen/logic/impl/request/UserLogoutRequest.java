/*
 * Logs out via /user/logout. When the reply is parsed, it clears the locally stored user id,
 * session id and token, then hands off to SessionRequest's own parsing.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出登录
 */
public final class UserLogoutRequest extends SessionRequest {
	/**
	 * Field initializers run after the super constructor returns, so this sees the context field
	 * as the superclass constructor left it.
	 */
	private UserUtils userUtils2 = new UserUtils(context);

	/**
	 * Protected on a final class, so only same-package code such as RequestFactory can create it.
	 */
	protected UserLogoutRequest(Context context) {
		super(null, context);
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/logout");
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseLogout(json);
	}

	protected Void parseLogout(JSONObject json) throws JSONException {
		//清空用户信息
		userUtils2.setUserId(0L);
		userUtils2.setSessionId(null);
		userUtils2.setToken(null);
		// Clearing happens before super.parseResult, so the stored values are reset even if that
		// call throws.
		return (Void) super.parseResult(json);
	}
}
