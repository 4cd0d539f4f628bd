/*
 * Session request that sends its input as "uid" to the ticket delete path and returns no value.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import java.util.List;

import org.apache.http.NameValuePair;

public class DeleteTicketRequest extends SessionRequest<String, Void> {

    public DeleteTicketRequest(String in, Context context) {
        super(in, context);
    }

    @Override
    protected void addParams(String in, List<NameValuePair> params) {
        addParam("uid", in);
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/ticket/delete");
    }

}
