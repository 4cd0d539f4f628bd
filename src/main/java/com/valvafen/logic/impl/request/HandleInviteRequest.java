/*
 * Session request that answers an invitation by sending its id and a state value. It returns no
 * data.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：处理邀请
 */
public class HandleInviteRequest extends
        SessionRequest<HandleInviteRequest.HandleInviteParams, Void> {

    /**
     * Both values are primitives, so both are always sent.
     */
    public static class HandleInviteParams {

        public final int state;

        public final long inviteId;

        public HandleInviteParams(long inviteId, int state) {
            super();
            this.inviteId = inviteId;
            this.state = state;
        }

    }

    public HandleInviteRequest(HandleInviteParams invite, Context context) {
        super(invite, context);
    }

    @Override
    protected void addParams(HandleInviteParams in, List<NameValuePair> params) {

        // After signParams sorts by name, "inviteId" comes before "state" in the signed string.
        addParam("state", in.state);
        addParam("inviteId", in.inviteId);

    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/group/invite/handle");
    }

    /**
     * Returns null explicitly, so success arrives as onResult(null).
     */
    @Override
    protected Void parseResult(JSONObject resultData) throws JSONException {
        return null;
    }

}
