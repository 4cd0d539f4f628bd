/*
 * Binds a phone number to the current account by sending only the User2's phone to
 * /user/phone/bind, without overriding parseResult.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.User2;

import java.util.List;

import org.apache.http.NameValuePair;

public class BindPhoneRequest extends SessionRequest<User2, User2> {

	public BindPhoneRequest(User2 input, Context context) {
		super(input, context);
	}
	
	@Override
	protected void addParams(User2 input, List<NameValuePair> params) {
		addParam("phone", input.getPhone());
	}
	
	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/phone/bind");
	}

}
