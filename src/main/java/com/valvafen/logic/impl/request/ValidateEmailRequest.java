/*
 * Triggers email validation for the current user through /user/validate/email, sending no
 * parameters and expecting a Void result.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

public class ValidateEmailRequest extends SessionRequest<Void, Void> {

	public ValidateEmailRequest(Context context) {
		super(null, context);
	}
	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/validate/email");
	}

}
