/*
 * Fetches a Xiaomi account profile in the background and turns the reply into a LoginUser for the
 * handler's listener. doInBackground runs requestUserInfo on a worker thread, which calls
 * AuthorizeApi.doHttpGet with the handler's context, PROFILE_PATH and APP_ID plus the stored URL,
 * token and signature. onPostExecute hands the raw string to handleResponse on the main thread.
 * There, only a JSON reply whose "result" is "ok" leads to onSuccess. A null reply, any other
 * result, or a parse error leads to onFailure.
 */
package com.valvafen.thirdlogin;

import android.os.AsyncTask;

import com.xiaomi.account.openauth.AuthorizeApi;
import com.xiaomi.account.openauth.XMAuthericationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds everything the request needs as final fields, so the task carries no other state between
 * its background and main-thread halves.
 */
class UserInfoTask2 extends AsyncTask<Void, Void, String> {
    final String requestUrl;
    final String accessToken;
    final XiaomiLoginHandler helper;
    final String signature;

    UserInfoTask2(XiaomiLoginHandler helper, String requestUrl, String accessToken, String signature) {
        this.helper = helper;
        this.requestUrl = requestUrl;
        this.accessToken = accessToken;
        this.signature = signature;
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestUserInfo(params);
    }

    @Override
    protected void onPostExecute(String response) {
        handleResponse(response);
    }

    protected void handleResponse(String response) {
        // a failed request (null) is reported to the listener here, on the main thread
        if (response == null) {
            if (helper.listener != null) {
                helper.listener.onFailure();
            }
            return;
        }
        JSONObject json;
        // getString and getJSONObject throw JSONException when a key is missing, so a reply
        // without "data", "userId", "miliaoNick" or "miliaoIcon_320" falls through to onFailure
        // below.
        try {
            json = new JSONObject(response);
            final String result = json.getString("result");
            // The comparison ignores case, so "OK" also counts as success; a missing "result" key
            // throws before this check.
            if ("ok".equalsIgnoreCase(result)) {
                final JSONObject data = json.getJSONObject("data");
                final String nick = data.getString("miliaoIcon_320");
                final String userId = data.getString("userId");
                final String miliaoNick = data.getString("miliaoNick");
                LoginUser user = helper.createUser(userId);
                // "sex" is optional: has() avoids the exception getString would throw, so a
                // profile without it still succeeds.
                if (data.has("sex")) {
                    user.setSex(data.getString("sex"));
                }
                user.setNickName(miliaoNick);
                user.setIconUrl(nick);

                if (helper.listener != null) {
                    helper.listener.onSuccess(user);
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (helper.listener != null) {
            helper.listener.onFailure();
        }
    }

    /**
     * On an auth error null is returned, and handleResponse reports the failure.
     */
    protected String requestUserInfo(Void... params) {
        try {
            return AuthorizeApi.doHttpGet(helper.context, XiaomiLoginHandler.PROFILE_PATH, XiaomiLoginHandler.APP_ID, requestUrl, accessToken, signature);
        } catch (XMAuthericationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
