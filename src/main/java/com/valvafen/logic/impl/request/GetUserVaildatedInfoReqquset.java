package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.UrlBuilder;

/**
 * Sends no input and overrides no parsing; both type parameters are Void.
 */
public class GetUserVaildatedInfoReqquset extends SessionRequest<Void, Void>{

	public GetUserVaildatedInfoReqquset(Context context) {
		super(null, context);
	}

	@Override
	protected String getPath() {
		return UrlBuilder.buildUrl("/user/info");
	}

}
