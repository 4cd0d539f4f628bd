// Stand-in for the Xiaomi open-auth SDK's AuthorizeApi. doHttpGet sends a GET to
// System.getProperty("valvafen.server") + path with the client id and access token as
// parameters and returns the answer's body; it signs nothing, so the MAC key and algorithm go
// unused. Any failure, or an unset property, throws XMAuthericationException.
package com.xiaomi.account.openauth;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class AuthorizeApi {
    private AuthorizeApi() {
    }

    public static String doHttpGet(Context context, String path, long clientId, String accessToken,
            String macKey, String macAlgorithm) throws XMAuthericationException {
        String server = System.getProperty("valvafen.server");
        if (server == null) {
            throw new XMAuthericationException("valvafen.server is not set");
        }
        try {
            URL url = new URL(server + path + "?clientId=" + clientId + "&token="
                    + URLEncoder.encode(String.valueOf(accessToken), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new XMAuthericationException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new XMAuthericationException(e.toString());
        }
    }
}
