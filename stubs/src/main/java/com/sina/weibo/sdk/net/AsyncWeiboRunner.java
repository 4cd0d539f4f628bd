// Stand-in for the Weibo SDK's AsyncWeiboRunner: b(url, params, method, listener) sends the
// parameters form-encoded with the method (in the query for GET) on a background thread and gives
// the listener the answer's body, or the failure.
package com.sina.weibo.sdk.net;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void b(String url, f params, String method, e listener) {
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> value : params.values.entrySet()) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(value.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(value.getValue()), "UTF-8"));
                }
                boolean get = "GET".equals(method);
                HttpURLConnection connection = (HttpURLConnection) new URL(get ? url + "?" + form : url).openConnection();
                connection.setRequestMethod(method);
                if (!get) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                try (InputStream in = connection.getInputStream()) {
                    listener.a(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (Exception ex) {
                listener.a(ex);
            }
        }).start();
    }
}
