/*
 * Runs a delayed tab refresh: each message from TabView.scheduleLazyRefresh carries an Integer tab
 * index, which is passed on to refreshTab.
 */
package com.valvafen.ui.view.tab;

import android.os.Handler;
import android.os.Message;

class TabViewHandler extends Handler{

	final TabView tabView;
	
	TabViewHandler(TabView app) {
		this.tabView = app;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int toRefresh = (Integer) msg.obj;
		tabView.refreshTab(toRefresh);
	}
}
