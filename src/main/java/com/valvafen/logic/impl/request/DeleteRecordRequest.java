/*
 * Session request that sends its input as "uid" to the record delete path and returns no value.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述：删除一条记录
 */
@Deprecated
public final class DeleteRecordRequest extends SessionRequest<String, Void> {

    protected DeleteRecordRequest(String id, Context context) {
        super(id, context);
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/record/delete");
    }

    @Override
    protected void addParams(String id, List<NameValuePair> params) {
        // Added straight to the list instead of through addParam, so the id is neither URL-encoded
        // nor skipped when null.
        params.add(new BasicNameValuePair("uid", id));
    }

}
