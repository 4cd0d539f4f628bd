/*
 * Keeps the signed-in user's session id, token, user id, sex and a sync client id in the
 * PreferenceStore instance for the given Context. When a key is unset, getters fall back to
 * defaults: an empty string for session id and token, and 0 for user id and sex.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.pelvavan.tools.framework.PreferenceStore;
import com.pelvavan.tools.supermoney.util.CommonUtils;

/**
 * 存放用户数据
 */
public class UserUtils {
	public static final String SESSION_ID_KEY = "sessionId";
	public static final String TOKEN_KEY = "token";
	/**
	 * 记录用户的userId
	 */
	private static final String USER_ID_KEY = "userId";
	/**
	 * 记录同步id
	 */
	private static final String SYNC_CLIENT_ID_KEY = "sync_client_id";
	/**
	 * 记录用户的性别
	 */
	private static final String SEX_KEY = "sex";
	private PreferenceStore prefs;

	public UserUtils(Context context) {
		super();
		prefs = PreferenceStore.getInstance(context);
	}

	public String getSessionId() {
		String sessionId = prefs.getString(SESSION_ID_KEY, "");
		return sessionId;
	}
	
	public String getToken() {
		String token = prefs.getString(TOKEN_KEY, "");
		return token;
	}
	
	public long getUserId() {
		long userId = prefs.getLong(USER_ID_KEY, 0L);
		return userId;
	}

	public void setSessionId(String sessionId) {
		prefs.putString(SESSION_ID_KEY, sessionId);
	}
	
	public void setUserId(long userId) {
		prefs.putLong(USER_ID_KEY, userId);
	}

	public void setToken(String token) {
		prefs.putString(TOKEN_KEY, token);
	}
	
	public void setSex(int sex) {
		prefs.putInt(SEX_KEY, sex);
	}

	/**
	 * Removes only the three session keys; sex and the sync client id are kept.
	 */
	public void clearSession() {
		prefs.remove(SESSION_ID_KEY);
		prefs.remove(TOKEN_KEY);
		prefs.remove(USER_ID_KEY);
	}
	
	/**
	 * 获取用户的性别
	 */
	public int getSex() {
		int sex = prefs.getInt(SEX_KEY, 0);
		return sex;
	}
	
	/**
	 * 获取同步id
	 */
	public String getSyncClientId() {
		// Creates the id on first use with CommonUtils.generateUuid and stores it, so later calls
		// read the stored value instead of generating another.
		String clientId = prefs.getString(SYNC_CLIENT_ID_KEY, null);
		if (clientId == null) {
			clientId = CommonUtils.generateUuid();
			prefs.putString(SYNC_CLIENT_ID_KEY, clientId);
		}
		return clientId;
	}
}
