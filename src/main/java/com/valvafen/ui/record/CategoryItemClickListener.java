/*
 * Handles taps in one page of the category grid. Tapping the cell that is already selected is
 * reported as a long press. Any other tap is reported as a selection and moves the highlight
 * there. Selection is kept on CategoryView as a page index plus a position, since positions repeat
 * on every page.
 */
package com.valvafen.ui.record;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.valvafen.AppLog;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryView categoryView;
	final GridView gridView;

	CategoryItemClickListener(CategoryView categoryView, GridView gridView) {
		this.categoryView = categoryView;
		this.gridView = gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The host is SelectCategoryDialog or AddRecordActivity: any activity.
		Activity dialog = (Activity) categoryView.context;
		// The keyboard is hidden first, so a tap on a category also closes any open text input.
		CommonUtils.hideSoftInput(dialog);

		int[] location = new int[2];
		view.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];

		AppLog.info("left=" + (float) x + ",top=" + (float) y);

		// The grid's tag must hold its page index as an Integer; a null tag fails here on
		// unboxing.
		int newPageIndex = (Integer) gridView.getTag();
		//点中当前已选中项
		if (newPageIndex == categoryView.pageIndex && position == categoryView.selectedPosition) {
			if (categoryView.categoryListener != null) {
				categoryView.categoryListener.onCategoryLongPressed(categoryView.getCurrentItem());
			}
		} else { //更新当前选中项
			if (categoryView.categoryListener != null) {
				categoryView.categoryListener.onCategorySelected(categoryView.getCurrentItem());
			}
			categoryView.selectedPosition = position;
			categoryView.pageIndex = newPageIndex;
			categoryView.refreshSelection();
		}
	}
}
