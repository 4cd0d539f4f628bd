/*
 * Registers an uploaded sound file. The CloudFileTask's uid, md5, hash, storage key, size and
 * duration go to /sound/add, and the reply's sound object is parsed into a new CloudFileTask.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.CloudFileTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundAddRequest extends SessionRequest {

	public SoundAddRequest(CloudFileTask input, Context context) {
		super(input, context);
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/sound/add");
	}

	/**
	 * Casts the raw input to CloudFileTask; any other type throws ClassCastException.
	 */
	@Override
	protected void addParams(Object input, List params) {
		addParams((CloudFileTask) input, params);
	}

	protected void addParams(CloudFileTask input, List<NameValuePair> params) {
		addParam("uid", input.getUid());
		addParam("md5", input.getMd5());
		addParam("hash", input.getHash());
		addParam("key", input.getFileKey());
		addParam("size", input.getFileSize());
		addParam("durationSeconds", input.getDurationSeconds());
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseSound(json);
	}

	/**
	 * The input task is not updated; a reply without sound makes getJSONObject throw
	 * JSONException.
	 */
	protected CloudFileTask parseSound(JSONObject json) throws JSONException {
		JSONObject soundJson = json.getJSONObject("sound");
		CloudFileTask result = new CloudFileTask();
		result.parseJson(soundJson);
		return result;
	}
	
}
