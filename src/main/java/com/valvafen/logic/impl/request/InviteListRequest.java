/*
 * Session request with no input that returns the pending invitations. It converts each element of
 * "inviteList" into an Invitation.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.Invitation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：返回邀请列表
 */
public final class InviteListRequest extends
        SessionRequest<Void, List<Invitation>> {

    protected InviteListRequest(Context context) {
        super(null, context);
    }

    @Override
    protected List<Invitation> parseResult(JSONObject resultData)
            throws JSONException {
        return parseInviteList(resultData);
    }

    /**
     * Elements are read in array order, so the list keeps the server's order, and an empty array
     * gives an empty list. A missing "inviteList", or an element that is not an object, throws
     * JSONException, which becomes ERROR_PARSE.
     */
    protected List<Invitation> parseInviteList(JSONObject resultData)
            throws JSONException {
        List<Invitation> list = new ArrayList<Invitation>();
        JSONArray inviteArray = resultData.getJSONArray("inviteList");
        if (inviteArray != null) {
            int size = inviteArray.length();
            JSONObject element = null;
            for (int i = 0; i < size; ++i) {
                element = inviteArray.getJSONObject(i);
                Invitation item = new Invitation();
                item.fromJson(element);
                list.add(item);
            }
        }
        return list;
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/group/invite/list");
    }

}
