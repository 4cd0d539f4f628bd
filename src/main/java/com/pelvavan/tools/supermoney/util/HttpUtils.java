package com.pelvavan.tools.supermoney.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 请求: 参数为已编码的名值对, extra 中的会话值作为请求头发送, 应答按 JSON 解析.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;

    /** GET: 参数拼在 URL 的查询串上. 应答不是 JSON 时返回 null. */
    public static JSONObject get(List<NameValuePair> params, Map<String, String> extra, String uri)
            throws HttpHostConnectException, UnknownHostException {
        String query = join(params);
        return send(query.isEmpty() ? uri : uri + (uri.contains("?") ? "&" : "?") + query, null, extra);
    }

    /** POST: 参数作为 application/x-www-form-urlencoded 的请求体. */
    public static JSONObject post(List<NameValuePair> params, Map<String, String> extra, String uri)
            throws HttpHostConnectException, UnknownHostException {
        return send(uri, join(params).getBytes(StandardCharsets.UTF_8), extra);
    }

    private static JSONObject send(String url, byte[] body, Map<String, String> extra)
            throws HttpHostConnectException, UnknownHostException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (extra != null) {
                for (Map.Entry<String, String> header : extra.entrySet()) {
                    if (header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0;) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (UnknownHostException e) {
            throw e;
        } catch (JSONException e) {
            return null;
        } catch (IOException e) {
            URL target = toUrl(url);
            throw new HttpHostConnectException(e, new HttpHost(target.getHost(), target.getPort(), target.getProtocol()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (IOException e) {
            throw new IllegalArgumentException(url, e);
        }
    }

    /** name=value&...; 值里未编码的字符 (如 sign 的换行与 "/") 在这里补编码, 已有的 %XX 保持不变. */
    private static String join(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(pair.getName()).append('=').append(escape(pair.getValue()));
            }
        }
        return sb.toString();
    }

    private static String escape(String value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*%+".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}
