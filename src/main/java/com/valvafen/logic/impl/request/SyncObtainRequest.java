/*
 * Pulls one page of bill records from the server. SyncObtainData supplies fromTime, clientId and
 * page for /record/sync/obtain, and parseSyncData turns the reply's data object into BillRecords
 * and writes the results back into the request's input object.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.logic.impl.ApiLogicImpl;
import com.valvafen.model.BillRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端数据同步到本地
 */
public class SyncObtainRequest extends SessionRequest {
	
	public SyncObtainRequest(SyncObtainData input, Context context) {
		super(input, context);
	}

	@Override
	protected String getPath() {
		return ApiLogicImpl.buildUrl("/record/sync/obtain");
	}

	/**
	 * Casts the raw input to SyncObtainData; any other type throws ClassCastException.
	 */
	@Override
	protected void addParams(Object input, List params) {
		addParams((SyncObtainData) input, params);
	}

	protected void addParams(SyncObtainData input, List<NameValuePair> params) {
		addParam("fromTime", input.fromTime);
		addParam("clientId", input.clientId);
		addParam("page", input.page);
	}

	@Override
	protected Object parseResult(JSONObject json) throws JSONException {
		return parseSyncData(json);
	}

	/**
	 * list is optional and gives an empty list when absent. A missing data, nextSyncFromTime or
	 * syncParam.syncFromTime throws JSONException before the input changes, but a missing total or
	 * hasMore throws after fromTime and nextSyncFromTime were already overwritten.
	 */
	protected SyncObtainData parseSyncData(JSONObject json) throws JSONException {
		JSONObject dataJson = json.getJSONObject("data");
		List<BillRecord> recordList = new ArrayList<BillRecord>();
		if (dataJson.has("list")) {
			JSONArray array = dataJson.getJSONArray("list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject recordJson = array.getJSONObject(i);
					BillRecord record = new BillRecord();
					record.parseJson(recordJson);
					recordList.add(record);
				}
			}
		}
		long nextSyncFromTime = dataJson.getLong("nextSyncFromTime");
		JSONObject syncParamJson = dataJson.getJSONObject("syncParam");
		long syncFromTime = syncParamJson.getLong("syncFromTime");

		// Updates the object from getInput in place; for example, a request sent with fromTime 0
		// whose reply has syncFromTime 500 and nextSyncFromTime 900 comes back with fromTime 500
		// and nextSyncFromTime 900.
		SyncObtainData syncData = (SyncObtainData) getInput();
		syncData.fromTime = syncFromTime;
		syncData.nextSyncFromTime = nextSyncFromTime;
		syncData.total = dataJson.getInt("total");
		syncData.hasMore = dataJson.getBoolean("hasMore");
		syncData.list = recordList;

		return syncData;
	}

	/**
	 * The first three fields are sent as parameters; the last four are filled by parseSyncData.
	 */
	public static class SyncObtainData {
		public long fromTime;
		public String clientId;
		public int page;

		public long nextSyncFromTime;
		public List<BillRecord> list;
		public boolean hasMore;
		public int total;
	}
}
