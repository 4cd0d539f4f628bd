/*
 * Fetches a list from /record/otherlist with null input and no parameters, and hands back the
 * reply's list array as a raw JSONArray.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBarrageResourcesRequest extends SessionRequest {

	public GetBarrageResourcesRequest(Context context) {
		super(null, context);
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/record/otherlist");
	}
	
	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseList(json);
	}

	/**
	 * No element is converted; a reply lacking list makes getJSONArray throw JSONException.
	 */
	protected JSONArray parseList(JSONObject json) throws JSONException {
		JSONArray result = json.getJSONArray("list");
		return result;
	}

}
