/*
 * Session request with no input that returns the "waitCount" value from the reply.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取任务数
 */
public final class TaskCountRequest extends SessionRequest<Void, Integer> {

    protected TaskCountRequest(Context context) {
        super(null, context);
    }

    @Override
    protected Integer parseResult(JSONObject resultData) throws JSONException {
        return parseWaitCount(resultData);
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/task/count");
    }

    /**
     * When "waitCount" is absent the result is null, not zero, so callers must handle
     * onResult(null).
     */
    protected Integer parseWaitCount(JSONObject resultData) throws JSONException {
        Integer waitCount = null;
        if (resultData.has("waitCount")) {
            waitCount = resultData.getInt("waitCount");
        }
        return waitCount;
    }

}
