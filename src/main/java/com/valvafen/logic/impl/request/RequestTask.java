/*
 * AsyncTask that performs one request for a BaseRequest. doInBackground builds, signs and sends
 * the parameters; onPostExecute turns the outcome into one listener call. The networkError flag
 * carries a connection failure from the worker thread to the UI thread, where it takes precedence
 * over the reply.
 */
package com.valvafen.logic.impl.request;

import android.os.AsyncTask;

import java.net.UnknownHostException;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

class RequestTask<InputObject, ResultObject> extends AsyncTask<Void, Void, JSONObject> {

    final BaseRequest<InputObject, ResultObject> owner;

    final String url;

    final boolean usePost;

    final RequestListener<ResultObject> callback;

    /**
     * Set only in performRequest. AsyncTask makes that write visible to onPostExecute.
     */
    private boolean networkError;

    RequestTask(BaseRequest<InputObject, ResultObject> owner, String uri, boolean usePost,
            RequestListener<ResultObject> callback) {
        this.owner = owner;
        this.url = uri;
        this.usePost = usePost;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return performRequest(voids);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverResult(result);
    }

    /**
     * 执行请求
     */
    protected JSONObject performRequest(Void... voids) {
        JSONObject result = null;
        // Parameters are added and signed during each run, on the worker thread, so the sign
        // covers exactly what addParams produced.
        owner.addParams(owner.getInput(), owner.params);
        owner.signParams();

        // send request
        try {
            // Only the two connection exceptions are caught; a runtime exception thrown while
            // sending fails the background task.
            result = owner.sendRequest(url, usePost);
        } catch (UnknownHostException e1) {
            networkError = true;
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
            networkError = true;
        }
        return result;
    }

    /**
     * With no callback nothing happens. A network failure gives ERROR_NETWORK (-3). Otherwise the
     * reply, which may be null, goes to handleResponse, and a JSONException there gives
     * ERROR_PARSE (-1).
     */
    protected void deliverResult(JSONObject result) {
        if (callback != null) {
            if (networkError) {
                callback.onCode(ResultCodes.ERROR_NETWORK);
            } else {
                try {
                    owner.handleResponse(callback, result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onCode(ResultCodes.ERROR_PARSE);
                }
            }
        }
    }
}
