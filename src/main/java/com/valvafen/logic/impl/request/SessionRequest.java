/*
 * Base for requests made inside a user session. It adds session values from stored preferences to
 * every call and interprets the server's resultCode. A code of zero goes to parseResult, and other
 * codes go to the listener's onCode. A refreshed session id in any reply is saved, so later
 * requests pick it up.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SessionRequest<InputObject, ResultObject> extends
        BaseRequest<InputObject, ResultObject> {

    /**
     * Per-request access to stored user data, used to save an updated session id or token from a
     * reply.
     */
    protected final UserUtils userUtils;

    private static final int API_VERSION = 2;

    public SessionRequest(InputObject in, Context context) {
        super(in, context);
        userUtils = new UserUtils(context);
    }

    @Override
    protected Map<String, String> getExtraParams(InputObject in) {
        return buildSessionParams(context);
    }

    /**
     * Reads the preferences again on every call, so a token or session id saved by an earlier
     * reply is used at once. Example: session id S gives a "Cookie" value of "JSESSIONID=S", with
     * "os" "0" and "apiVersion" "2".
     */
    public static Map<String, String> buildSessionParams(Context context) {
        UserUtils prefs = new UserUtils(context);
        Map<String, String> sessionParams = new HashMap<String, String>();
        sessionParams.put("os", "0");
        sessionParams.put("token", prefs.getToken());
        sessionParams.put("uid", toStringOrNull(prefs.getUserId()));
        sessionParams.put("apiVersion", String.valueOf(API_VERSION));
        sessionParams.put("Cookie", "JSESSIONID=" + prefs.getSessionId());
        return sessionParams;
    }

    /**
     * Default null; subclasses that return data override this.
     */
    protected ResultObject parseResult(JSONObject resultData) throws JSONException {
        return null;
    }

    @Override
    protected void handleResponse(RequestListener<ResultObject> listener, JSONObject resultData)
            throws JSONException {
        if (listener != null) {
            // A null reply, which can come from HttpUtils when no exception is thrown, is reported
            // as code 1 rather than a parse error.
            if (resultData == null) {
                listener.onCode(1);
            } else {
                int resultCode = 0;
                // A missing or JSON-null resultCode counts as 0, i.e. success.
                if (!resultData.isNull("resultCode")) {
                    resultCode = resultData.getInt("resultCode");
                }
                // Saved before the code is checked, so the new session id is kept even when the
                // request itself failed.
                if (resultData.has("updatedSessionId")) {
                    userUtils.setSessionId(resultData.getString("updatedSessionId"));
                }
                if (0 == resultCode) {
                    listener.onResult(parseResult(resultData));
                } else {
                    listener.onCode(resultCode);
                }
            }
        }
    }

}
