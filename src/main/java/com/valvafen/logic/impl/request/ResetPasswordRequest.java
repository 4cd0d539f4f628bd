/*
 * Resets a password by phone. It sends the User2's phone, plus its getGroupName() value under the
 * password key, to /user/password/reset, with a User2 result type but no parseResult override.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.User2;

import java.util.List;

import org.apache.http.NameValuePair;

public class ResetPasswordRequest extends SessionRequest<User2, User2> {
	public ResetPasswordRequest(User2 input, Context context) {
		super(input, context);
	}

	@Override
	protected void addParams(User2 input, List<NameValuePair> params) {
		addParam("phone", input.getPhone());
		addParam("password", input.getGroupName());
	}
	
	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/password/reset");
	}
}
