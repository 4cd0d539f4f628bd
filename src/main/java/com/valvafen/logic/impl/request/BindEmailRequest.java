/*
 * Session request that sends its input string as the "email" parameter. Its result type is Void,
 * and parseResult is not overridden, so success reaches the listener as onResult(null).
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 描述：绑定邮箱
 */
public class BindEmailRequest extends SessionRequest<String, Void> {

    public BindEmailRequest(String in, Context context) {
        super(in, context);
    }

    @Override
    protected void addParams(String in, List<NameValuePair> params) {
        addParam("email", in);
    }

    @Override
    protected String getPath() {
        return ApiLogicImpl.buildUrl("/user/email/bind");
    }

}
