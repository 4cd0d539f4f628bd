// Stand-in for the upload SDK's upload manager (com.c.a.c.n). a(file, key, token, handler, options)
// sends the file's bytes in an HTTP POST to System.getProperty("valvafen.server")
// + "/upload?key=<key>&token=<token>" on a background thread; the server answers JSON
// {"key":..., "hash":...}. The handler gets the answered key (or the given one), the status and
// the JSON on the main thread. With the property unset or any failure, the status is -1 and the
// JSON null. The options are not used.
package com.c.a.c;

import android.os.Handler;
import android.os.Looper;

import com.c.a.b.g;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public class n {
    public void a(String file, String key, String token, l handler, Object options) {
        new Thread(() -> {
            int status = -1;
            JSONObject response = null;
            String server = System.getProperty("valvafen.server");
            if (server != null) {
                try {
                    byte[] bytes = Files.readAllBytes(Paths.get(file));
                    URL url = new URL(server + "/upload?key=" + encode(key) + "&token=" + encode(token));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(bytes);
                    }
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    response = in == null ? null : new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    status = code;
                } catch (Exception e) {
                    response = null;
                }
            }
            final int answered = status;
            final JSONObject json = response;
            final String answeredKey = json != null ? json.optString("key", key) : key;
            new Handler(Looper.getMainLooper()).post(() -> handler.a(answeredKey, new g(answered), json));
        }).start();
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
