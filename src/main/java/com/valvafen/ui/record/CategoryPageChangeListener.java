/*
 * Keeps the page indicator in step with the category pager: each page selection moves the NavView
 * to the same index, while scroll progress and state changes are ignored.
 */
package com.valvafen.ui.record;

import android.support.v4.view.ViewPager;

import com.valvafen.ui.view.NavView;

class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {
	final CategoryView categoryView;
	final NavView navView;

	CategoryPageChangeListener(CategoryView categoryView, NavView navView) {
		this.categoryView = categoryView;
		this.navView = navView;
	}

	@Override
	public void onPageSelected(int position) {
		navView.setIndex(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
