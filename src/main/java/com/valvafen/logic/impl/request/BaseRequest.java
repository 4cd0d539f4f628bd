/*
 * Builds signed HTTP requests and runs them in the background. A subclass supplies the URL path in
 * getPath, may add query parameters in addParams and extra values in getExtraParams, and reads the
 * JSON reply in handleResponse. getAsync or postAsync hand the request to a RequestTask, which on
 * a worker thread calls addParams, then signParams, then sendRequest. It then passes the reply to
 * handleResponse on the UI thread. The params list belongs to the instance and is filled during
 * that run, so running one instance twice appends a second set of parameters and a second sign.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.pelvavan.tools.supermoney.util.HttpUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.NameValuePair;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步抽象类
 */
public abstract class BaseRequest<InputObject, ResultObject> implements
        AsyncRequest<ResultObject> {

    /**
     * Appended to the string being hashed in signParams; it is not added to params itself.
     */
    private final static String SIGN_SECRET = "YOUR_SIGN_SECRET";

    protected final Context context;

    protected final InputObject input;

    /**
     * Filled by addParam and addParams during a run, then sorted by name and given a trailing sign
     * pair by signParams.
     */
    protected final List<NameValuePair> params = new ArrayList<NameValuePair>();

    public BaseRequest(InputObject in, Context context) {
        super();
        this.context = context;
        this.input = in;
    }

    /**
     * Default adds nothing. RequestTask calls it once per run, before signParams, so anything
     * added here is covered by the signature.
     */
    protected void addParams(InputObject in, List<NameValuePair> params) {

    }

    /**
     * Default null; the value goes to HttpUtils unchanged in sendRequest.
     */
    protected Map<String, String> getExtraParams(InputObject in) {
        return null;
    }

    /**
     * Values are URL-encoded as UTF-8 before storage, so the signature covers the encoded form,
     * e.g. "a b@c" becomes "a+b%40c". A null name or value is dropped without error.
     */
    protected final void addParam(String name, String value) {
        if (name != null && value != null) {
            params.add(new BasicNameValuePair(name, urlEncode(value)));
        }
    }

    /**
     * Boxed primitives are never null, so the pair is always added, e.g. 42 becomes "42" and true
     * becomes "true".
     */
    protected final void addParam(String name, int value) {
        addParam(name, toStringOrNull(value));
    }

    protected final void addParam(String name, long value) {
        addParam(name, toStringOrNull(value));
    }

    protected final void addParam(String name, double value) {
        addParam(name, toStringOrNull(value));
    }

    protected final void addParam(String name, boolean value) {
        addParam(name, toStringOrNull(value));
    }

    /**
     * Example: pairs b=2 and a=1 sort to a,b and give "a1b2" plus the secret. That string's MD5
     * hex (32 characters) is Base64-encoded with DEFAULT flags, which adds a trailing newline. The
     * result is added last as "sign", so the sign pair is not part of its own input.
     */
    final void signParams() {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            Collections.sort(params, new NameValueComparator(this));
            for (int i = 0; i < params.size(); i++) {
                NameValuePair pair = params.get(i);
                sb.append(pair.getName());
                sb.append(pair.getValue());
            }
        }
        sb.append(SIGN_SECRET);
        String data = DigestUtils.md5Hex(sb.toString());
        String encodeData = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        params.add(new BasicNameValuePair("sign", encodeData));
    }

    /**
     * An empty path throws at once on the caller's thread, before any task starts. The shared
     * thread-pool executor lets several requests run in parallel.
     */
    private final void execute(RequestListener<ResultObject> callback, boolean usePost) {
        String uri = getPath();
        if (StringUtils.isNotEmpty(uri)) {
            new RequestTask<InputObject, ResultObject>(this, uri, usePost, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            throw new NullPointerException("please set uri");
        }

    }

    /**
     * Default ignores the reply, so a subclass that does not override this never reaches its
     * listener.
     */
    protected void handleResponse(RequestListener<ResultObject> listener, JSONObject rub)
            throws JSONException {
    }

    /**
     * Runs on the worker thread after signParams. Connection failures propagate, and RequestTask
     * turns them into ERROR_NETWORK.
     */
    final JSONObject sendRequest(String uri, boolean usePost) throws HttpHostConnectException, UnknownHostException {
        JSONObject result;
        Map<String, String> extraParams = getExtraParams(getInput());
        if (usePost) {
            result = HttpUtils.post(params, extraParams, uri);
        } else {
            result = HttpUtils.get(params, extraParams, uri);
        }
        return result;
    }

    /**
     * 执行请求,并使用Get方式
     * 
     * @param callback 回调
     */
    @Override
    public final void getAsync(RequestListener<ResultObject> callback) {
        execute(callback, false);
    }

    /**
     * 执行请求,并使用Post方式
     * 
     * @param callback 回调
     */
    @Override
    public final void postAsync(RequestListener<ResultObject> callback) {
        execute(callback, true);
    }

    protected final static String toStringOrNull(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /**
     * If UTF-8 is reported unsupported, the raw value is returned unencoded.
     */
    private final static String urlEncode(String value) {
        try {
            return value == null ? null : URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return value;
    }

    protected abstract String getPath();

    protected final InputObject getInput() {
        return input;
    }

}
