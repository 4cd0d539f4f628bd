// Stand-in for the Xiaomi open-auth SDK's AuthorizeApi: no Xiaomi server is asked. doHttpGet
// answers the profile path itself with this device's Xiaomi user, whose id is the access token
// that the sign-in granted; it signs nothing, so the client id, MAC key and algorithm go unused.
// Any other path throws XMAuthericationException.
package com.xiaomi.account.openauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthorizeApi {
    private AuthorizeApi() {
    }

    public static String doHttpGet(Context context, String path, long clientId, String accessToken,
            String macKey, String macAlgorithm) throws XMAuthericationException {
        if (!"/user/profile".equals(path) || accessToken == null || accessToken.length() < 4) {
            throw new XMAuthericationException("no answer for " + path);
        }
        try {
            JSONObject data = new JSONObject()
                    .put("userId", accessToken)
                    .put("miliaoNick", "小米用户" + accessToken.substring(0, 4))
                    .put("miliaoIcon_320", System.getProperty("valvafen.server", "http://img.example")
                            + "/avatar/xiaomi_" + accessToken + ".png");
            return new JSONObject().put("result", "ok").put("data", data).toString();
        } catch (JSONException e) {
            throw new XMAuthericationException(e.toString());
        }
    }
}
