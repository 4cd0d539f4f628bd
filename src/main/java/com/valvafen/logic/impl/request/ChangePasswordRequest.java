/*
 * Session request that sends the old and new password and, on success, reads the returned user. It
 * stores the user's token so that later requests carry it.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.User2;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：修改密码
 */
public class ChangePasswordRequest extends
        SessionRequest<ChangePasswordRequest.ChangePasswordParams, User2> {

    /**
     * Holder for the two passwords; a null field is simply not sent, because addParam drops null
     * values.
     */
    public static final class ChangePasswordParams {

        public String oldPassword;

        public String newPassword;

    }

    public ChangePasswordRequest(ChangePasswordParams in, Context context) {
        super(in, context);
    }

    @Override
    protected void addParams(ChangePasswordParams in, List<NameValuePair> params) {
        addParam("newPwd", in.newPassword);
        addParam("oldPwd", in.oldPassword);
    }

    @Override
    protected com.valvafen.model.User2 parseResult(JSONObject resultData)
            throws JSONException {
        return parseUser(resultData);
    }

    /**
     * A missing "user" object throws JSONException, which RequestTask reports as ERROR_PARSE.
     * setToken runs before the user is returned, so any session parameters built afterwards use
     * the new token.
     */
    protected com.valvafen.model.User2 parseUser(JSONObject resultData) throws JSONException {
        JSONObject userObj = resultData.getJSONObject("user");
        User2 user = new User2();
        user.fromJson(userObj);
        userUtils.setToken(user.getToken());
        return user;
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/user/resetpwd/change");
    }

}
