/*
 * Uploads local bill records for merging. Every BillRecord in the SyncBatch is serialized into one
 * JSON string sent as data, with the batch token sent as clientId, to /record/sync/merger.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.BillRecord;
import com.valvafen.model.SyncBatch;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncMergeRequest extends SessionRequest<SyncBatch, Void>{

	public SyncMergeRequest(SyncBatch input, Context context) {
		super(input, context);
	}
	
	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/record/sync/merger");
	}
	
	@Override
	protected void addParams(SyncBatch input, List<NameValuePair> params) {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			// The array is attached before it is filled; JSONObject keeps the same JSONArray
			// reference, so records added later still appear in json.toString(). An empty record
			// list sends {"data":[]}.
			json.put("data", array);
			List<BillRecord> recordList = input.getRecords();
			for (BillRecord b : recordList) {
				JSONObject recordJson = b.toJson();
				array.put(recordJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addParam("data", json.toString());
		addParam("clientId", input.getToken());
	}

}
