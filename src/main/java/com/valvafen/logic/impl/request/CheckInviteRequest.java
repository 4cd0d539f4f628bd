/*
 * Session request with no input that asks whether an invitation exists. It delivers the parsed
 * Invitation, or null when there is none.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.Invitation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：校验邀请
 */
public final class CheckInviteRequest extends SessionRequest<Void, Invitation> {

    protected CheckInviteRequest(Context context) {
        super(null, context);
    }

    @Override
    protected com.valvafen.model.Invitation parseResult(JSONObject resultData)
            throws JSONException {
        return parseInvite(resultData);
    }

    protected com.valvafen.model.Invitation parseInvite(JSONObject resultData)
            throws JSONException {
        Invitation invitation = null;
        // isNull is true both for an absent key and for a JSON null, and both cases deliver
        // onResult(null) rather than an error.
        if (!resultData.isNull("invite")) {
            JSONObject inviteObj = resultData.getJSONObject("invite");
            invitation = new Invitation();
            invitation.fromJson(inviteObj);
        }
        return invitation;
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/group/invite/check");
    }

}
