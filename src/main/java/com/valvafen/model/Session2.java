/*
 * Marked @Deprecated, holds a refresh token, an access token and an expiry time as
 * Java-serializable fields. Nothing here compares expireTime with the clock.
 */
package com.valvafen.model;

import java.io.Serializable;

/**
 * 会话
 *
 */
@Deprecated
public class Session2 implements Serializable {

	private static final long serialVersionUID = 3006648676136720668L;
	private String refreshToken;
	private String accessToken;
	private long expireTime;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

}
