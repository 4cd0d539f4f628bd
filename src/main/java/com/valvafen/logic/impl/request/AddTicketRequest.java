/*
 * Registers an uploaded media file as a ticket on the server. The MediaTask's file metadata
 * becomes request parameters for the /ticket/add path, and the reply's ticket object is parsed
 * into a fresh MediaTask.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.MediaTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTicketRequest extends SessionRequest {

	public AddTicketRequest(MediaTask input, Context context) {
		super(input, context);
	}

	/**
	 * Raw-typed hook from SessionRequest that casts to MediaTask and forwards to the typed
	 * overload, so any other input type fails with ClassCastException.
	 */
	@Override
	protected void addParams(Object input, List params) {
		addParams((MediaTask) input, params);
	}

	protected void addParams(MediaTask input, List<NameValuePair> params) {
		addParam("hash", input.getHash());
		addParam("size", input.getFileSize());
		addParam("uid", input.getUid());
		addParam("md5", input.getMd5());
		addParam("key", input.getFileKey());
		addParam("width", input.getWidth());
		addParam("height", input.getHeight());
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseTicket(json);
	}

	/**
	 * Returns a new MediaTask built from the reply, not the input; a reply without a ticket object
	 * makes getJSONObject throw JSONException.
	 */
	protected MediaTask parseTicket(JSONObject json) throws JSONException {
		JSONObject ticketJson = json.getJSONObject("ticket");
		MediaTask result = new MediaTask();
		result.parseJson(ticketJson);
		return result;
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/ticket/add");
	}
}
