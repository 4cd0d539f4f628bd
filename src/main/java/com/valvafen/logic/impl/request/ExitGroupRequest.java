/*
 * Session request with no input that leaves the group and returns the id of the group now current,
 * read from "currentGroup".
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：退出组
 */
public final class ExitGroupRequest extends SessionRequest<Void, Long> {

    protected ExitGroupRequest(Context context) {
        super(null, context);
    }

    @Override
    protected Long parseResult(JSONObject resultData) throws JSONException {
        return parseGroupId(resultData);
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/group/exit");
    }

    /**
     * getJSONObject and getLong throw JSONException when the key is absent, and RequestTask
     * reports that as ERROR_PARSE.
     */
    protected Long parseGroupId(JSONObject resultData) throws JSONException {
        JSONObject object = resultData.getJSONObject("currentGroup");
        return object.getLong("id");
    }

}
