/*
 * Requests a password-reset email. The String input is sent as the single email parameter to
 * /user/resetpwd/sendemail, and no reply field is parsed.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import java.util.List;

import org.apache.http.NameValuePair;

public class SendResetEmailRequest extends SessionRequest<String, Void> {
	
	public SendResetEmailRequest(String input, Context context) {
		super(input, context);
	}
	@Override
	protected void addParams(String input, List<NameValuePair> params) {
		addParam("email", input);
	}
	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/resetpwd/sendemail");
	}
}
