/*
 * Holds one page of tasks with paging and count figures. parseJson fills it from JSON and hands
 * each taskList entry to MediaTask.parseJson.
 */
package com.valvafen.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskPage {
	private List<MediaTask> taskList;
	private int page;
	private int pageCount;
	private int totalCount;
	private int waitCount;
	private int dealCount;

	public List<MediaTask> getTaskList() {
		return taskList;
	}

	public void setTaskList(List<MediaTask> taskList) {
		this.taskList = taskList;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getWaitCount() {
		return waitCount;
	}

	public void setWaitCount(int waitCount) {
		this.waitCount = waitCount;
	}

	public int getDealCount() {
		return dealCount;
	}

	public void setDealCount(int dealCount) {
		this.dealCount = dealCount;
	}

	/**
	 * All five counts and the taskList array are required, and a missing key throws JSONException.
	 * The counts are assigned first and taskList is replaced by a new list before the loop. A task
	 * that fails to parse therefore throws after the counts are updated, leaving only the tasks
	 * parsed before it. An empty array yields an empty, non-null list.
	 */
	public void parseJson(JSONObject jsonObj) throws JSONException {
		dealCount = jsonObj.getInt("dealCount");
		pageCount = jsonObj.getInt("pageCount");
		waitCount = jsonObj.getInt("waitCount");
		totalCount = jsonObj.getInt("totalCount");
		page = jsonObj.getInt("page");

		JSONArray jsonArr = jsonObj.getJSONArray("taskList");
		taskList = new ArrayList<MediaTask>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj2 = jsonArr.getJSONObject(i);
			MediaTask task = new MediaTask();
			task.parseJson(jsonObj2);
			taskList.add(task);
		}
	}
}
