/*
 * Session request that fetches messages starting at a given position. It sends that position as
 * "from" and hands the whole reply, with the context, to RecordQueryResult.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;
import android.util.Log;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.RecordQueryResult;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取消息列表
 */
public class MessageListRequest extends
        SessionRequest<Long, RecordQueryResult> {

    /**
     * Holds the same context given to the superclass, so it can be passed to
     * RecordQueryResult.parseResult.
     */
    private Context context2;

    /**
     * The primitive is boxed into the Long input, so addParams can unbox it without a null check.
     */
    public MessageListRequest(long from, Context context) {
        super(from, context);
        this.context2 = context;
    }

    @Override
    protected void addParams(Long in, List<NameValuePair> params) {
        addParam("from", in.longValue());
    }

    @Override
    protected com.valvafen.model.RecordQueryResult parseResult(
            JSONObject resultData) throws JSONException {
        return parseMessageList(resultData);
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/message/list");
    }

    protected RecordQueryResult parseMessageList(JSONObject resultData)
            throws JSONException {
        // Logs the full reply at info level before parsing.
        Log.i("GetMessagelist", resultData.toString());
        RecordQueryResult result = new RecordQueryResult();
        result.parseResult(resultData, context2);
        return result;
    }

}
