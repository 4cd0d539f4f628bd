/*
 * Requests a refreshed Weibo OAuth2 access token by POSTing client_id, grant_type and
 * refresh_token to the access-token endpoint through AsyncWeiboRunner, passing the caller's
 * listener along.
 */
package com.sina.weibo.sdk.net.a;

import android.content.Context;

import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.e;
import com.sina.weibo.sdk.net.f;

/**
 * 刷新 TOKEN
 */
public class a_2 {
    private static final String a = "https://api.weibo.com/oauth2/access_token";
    private Context b;

    private a_2(Context context) {
        // Keeps the application context so the instance does not hold on to a shorter-lived
        // context passed in.
        b = context.getApplicationContext();
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public void a(String appKey, String refreshToken, e listener) {
        f params = new f(appKey);
        params.b("client_id", appKey);
        params.b("grant_type", "refresh_token");
        params.b("refresh_token", refreshToken);
        new AsyncWeiboRunner(b).b(a, params, "POST", listener);
    }
}
