/*
 * Relays ViewPager page changes to a TabView: when a page is selected, it highlights the matching
 * tab button, tells the tab change listener and runs any refresh that refreshTab deferred for that
 * page.
 */
package com.valvafen.ui.view.tab;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{

	final TabView tabView;

	TabPageChangeListener(TabView app) {
		this.tabView = app;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		tabView.tabButtonView.setCurrentView(position);
		if (tabView.tabChangeListener != null) {
			tabView.tabChangeListener.onTabChanged(position);
		}
		// The deferred flag is cleared right away, but the refreshData call itself comes from
		// TabViewHandler 300 ms later.
		if (tabView.pendingRefresh.containsKey(position) && tabView.pendingRefresh.get(position)) {
			tabView.scheduleLazyRefresh(position);
			tabView.pendingRefresh.put(position, false);
		}
	}

}
