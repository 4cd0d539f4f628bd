/*
 * Loads bill records for BasePieChartListActivity on a background thread through onCodeSent, then,
 * back on the main thread, either creates and attaches the DetailAdapter or refills the existing
 * one. Afterwards it reports the number of records to onTypeSelected.
 */
package com.valvafen.ui.base;

import android.os.AsyncTask;

import com.valvafen.model.BillRecord;

import java.util.List;

class PieChartLoadTask extends AsyncTask<Void, Void, List<BillRecord>> {
	final BasePieChartListActivity activity;

	PieChartLoadTask(BasePieChartListActivity activity) {
		this.activity = activity;
	}

	/**
	* 在后台线程加载账单数据
	*/
	@Override
	protected List<BillRecord> doInBackground(Void... params) {
		// Runs off the main thread, so onCodeSent must not touch views.
		return loadItems(params);
	}

	/**
	* 将数据显示在列表里面
	*
	* @param billRecords List<BillRecord>对象
	*/
	@Override
	protected void onPostExecute(List<BillRecord> billRecords) {
		updateList(billRecords);
	}

	/**
	* 加载账单数据
	*
	* @param params Void 可变参数
	* @return List<BillRecord> List<BillRecord>对象
	*/
	protected List<BillRecord> loadItems(Void... params) {
		return activity.onCodeSent();
	}

	/**
	* 将数据显示在列表里面
	*
	* @param billRecords List<BillRecord>对象
	*/
	protected void updateList(List<BillRecord> billRecords) {
		// The first load creates the adapter and attaches it to the list; later loads only replace
		// the adapter's items.
		if (activity.detailAdapter == null) {
			// DetailAdapter is an inner class of the activity, hence the qualified new.
			activity.detailAdapter = activity.new DetailAdapter(activity,billRecords);
			activity.listView.setAdapter(activity.detailAdapter);
		} else {
			activity.detailAdapter.replaceItems(billRecords);
		}
		// onCodeSent must return a list rather than null; an empty list reports a size of 0.
		activity.onTypeSelected(billRecords.size());
	}
}
