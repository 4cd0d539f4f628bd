/*
 * Session request that fetches one ticket by result id. It turns the "ticket" object into a
 * MediaTask.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.MediaTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取票据
 */
public class GetTicketRequest extends SessionRequest<Long, MediaTask> {

    public GetTicketRequest(Long in, Context context) {
        super(in, context);
    }

    @Override
    protected void addParams(Long in, List<NameValuePair> params) {
        // Unboxing throws NullPointerException on the worker thread if the input is null, so
        // callers must pass a value.
        addParam("ticketResultId", in.longValue());
    }

    @Override
    protected com.valvafen.model.MediaTask parseResult(JSONObject resultData)
            throws JSONException {
        return parseTicket(resultData);
    }

    /**
     * A missing "ticket" object throws JSONException, which becomes ERROR_PARSE; the fields are
     * read by MediaTask.parseJson.
     */
    protected com.valvafen.model.MediaTask parseTicket(JSONObject resultData)
            throws JSONException {
        JSONObject ticketObj = resultData.getJSONObject("ticket");
        MediaTask media = new MediaTask();
        media.parseJson(ticketObj);
        return media;
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/ticket/get");
    }

}
