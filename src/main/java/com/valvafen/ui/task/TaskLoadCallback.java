/*
 * Receives a loaded page of tasks. onResult stores it in the activity, shows its tasks and ends
 * the pull-to-refresh, while onCode only ends the refresh.
 */
package com.valvafen.ui.task;

import android.view.View;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.TaskPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TaskLoadCallback implements
		RequestListener<TaskPage> {

	final TaskActivity activity;

	TaskLoadCallback(TaskActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCode(int code) {
		activity.listView.onRefreshComplete();
	}

	@Override
	public void onResult(TaskPage result) {// 成功获取
		activity.ticketService = result;
		activity.showTickets(result.getPage(),
				result.getTaskList());
		activity.listView.onRefreshComplete();
		int pageCount = activity.ticketService.getPageCount();
		int page = activity.ticketService.getPage();
		// Pull-up loading stays on while a later page exists. For example, pageCount 3 with page 1
		// gives BOTH, and page 2 gives PULL_FROM_START.
		if (pageCount > 1 && page < pageCount - 1) {
			activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		View emptyView = activity.findViewById(R.id.empty_text);
		View loading = activity.findViewById(R.id.loading);
		// An empty task list shows the empty text and hides the loading view.
		if (activity.ticketService.getTaskList().isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		}
	}

}
