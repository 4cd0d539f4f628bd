/*
 * Session request that fetches one invitation by id and token. It requires the reply to contain
 * it.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.Invitation;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取邀请
 */
public final class GetInviteRequest extends
        SessionRequest<GetInviteRequest.GetInviteParams, Invitation> {

    /**
     * The invite id given to the constructor is stored as uid and sent under that name.
     */
    public static class GetInviteParams {

        public final long uid;

        public final String token;

        public GetInviteParams(long inviteId, String token) {
            super();
            this.token = token;
            this.uid = inviteId;
        }

    }

    protected GetInviteRequest(GetInviteParams input, Context context) {
        super(input, context);
    }

    @Override
    protected void addParams(GetInviteParams input, List<NameValuePair> params) {
        // The long overload turns the id into its decimal text, e.g. 42 becomes "42". A null token
        // is not sent.
        addParam("uid", input.uid);
        addParam("token", input.token);
    }

    @Override
    protected com.valvafen.model.Invitation parseResult(JSONObject resultData)
            throws JSONException {
        return parseInvite(resultData);
    }

    /**
     * Unlike CheckInviteRequest, a missing "invite" object throws JSONException here, so the
     * listener gets ERROR_PARSE instead of a null result.
     */
    protected Invitation parseInvite(JSONObject resultData) throws JSONException {
        JSONObject inviteObj = resultData.getJSONObject("invite");
        Invitation invitation = new Invitation();
        invitation.fromJson(inviteObj);
        return invitation;
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/group/invite/get");
    }

}
