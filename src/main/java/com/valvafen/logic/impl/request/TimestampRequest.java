/*
 * Deprecated request that reads the server time from /time, taking no input and returning the
 * reply's time field.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class TimestampRequest extends SessionRequest {

	public TimestampRequest(Context context) {
		super(null, context);
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseTime(json);
	}
	
	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/time");
	}
	
	/**
	 * getLong throws JSONException when time is missing; the long is autoboxed into the returned
	 * Long.
	 */
	protected Long parseTime(JSONObject json) throws JSONException {
		Long result = json.getLong("time");
		return result;
	}

}
