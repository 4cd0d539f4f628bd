/*
 * Drives paging for the pull-to-refresh list. Pulling down reloads page 0 and starts the ticket
 * service. Pulling up asks for the page after the last one loaded.
 */
package com.valvafen.ui.task;

import android.widget.ListView;

import com.valvafen.service.TicketTaskService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TaskRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	final TaskActivity activity;

	TaskRefreshListener(TaskActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		activity.loadTickets(0);
		TicketTaskService.startTicketService(activity);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Before any page has loaded there is no page number to advance, so the refresh is ended
		// at once.
		if (activity.ticketService != null) {
			activity.loadTickets(activity.ticketService
					.getPage() + 1);
		} else {
			activity.listView.onRefreshComplete();
		}
	}

}
