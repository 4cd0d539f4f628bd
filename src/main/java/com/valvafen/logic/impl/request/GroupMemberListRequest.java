/*
 * Session request with no input that returns the current group's members. It reads the
 * "memberList" array and converts it with UserListParser.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.User2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：返回组的成员列表
 */
public final class GroupMemberListRequest extends
        SessionRequest<Void, List<User2>> {

    protected GroupMemberListRequest(Context context) {
        super(null, context);
    }

    @Override
    protected List<com.valvafen.model.User2> parseResult(JSONObject resultData)
            throws JSONException {
        return parseMemberList(resultData);
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/group/memberlist");
    }

    /**
     * An absent "memberList" throws JSONException. The conversion of each element is left to
     * UserListParser.parseUsers.
     */
    protected List<User2> parseMemberList(JSONObject resultData) throws JSONException {
        JSONArray memberList = resultData.getJSONArray("memberList");
        List<User2> members = UserListParser.parseUsers(memberList);
        return members;
    }

}
