/*
 * Asks the server to share the bill for one month, sending year and month from ShareParams to
 * /record/bill/share with a Void result type.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import java.util.List;

import org.apache.http.NameValuePair;

public class BillShareRequest extends SessionRequest<BillShareRequest.ShareParams, Void> {

	public static class ShareParams {
		public int year;
		public int month;
	}

	public BillShareRequest(ShareParams input, Context context) {
		super(input, context);
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/record/bill/share");
	}

	/**
	 * The list argument is left untouched; both values go through the inherited addParam.
	 */
	@Override
	protected void addParams(ShareParams params, List<NameValuePair> list) {
		addParam("year", params.year);
		addParam("month", params.month);
	}
}
