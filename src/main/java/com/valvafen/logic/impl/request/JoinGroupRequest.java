/*
 * Session request that joins a group through an invitation id. It returns the id of the joined
 * group.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：加入组
 */
public final class JoinGroupRequest extends SessionRequest<Long, Long> {

    protected JoinGroupRequest(Long paramsEntity, Context context) {
        super(paramsEntity, context);
    }

    @Override
    protected void addParams(Long in, List<NameValuePair> params) {
        // Added straight to the list, so the value is not URL-encoded, and a null input gives a
        // pair with a null value instead of being skipped.
        params.add(new BasicNameValuePair("inviteId", toStringOrNull(in)));
    }

    @Override
    protected Long parseResult(JSONObject resultData) throws JSONException {
        return parseGroupId(resultData);
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/group/join");
    }

    /**
     * Reads the id of the "group" object. An absent "group" makes getJSONObject throw
     * JSONException, so the listener gets ERROR_PARSE.
     */
    protected Long parseGroupId(JSONObject resultData) throws JSONException {
        JSONObject groupData = resultData.getJSONObject("group");
        return groupData != null ? groupData.getLong("id") : 0;
    }

}
