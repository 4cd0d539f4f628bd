/*
 * Requests the current user's info from /user/info with null input, no parameters and a Void
 * result type, without overriding parseResult.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

public class GetUserVaildatedInfoReqquset extends SessionRequest<Void, Void>{

	public GetUserVaildatedInfoReqquset(Context context) {
		super(null, context);
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/user/info");
	}

}
