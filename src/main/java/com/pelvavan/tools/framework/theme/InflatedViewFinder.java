/*
 * Finds the views that theme rules target in a layout inflated without a parent, checking the
 * root's own id before searching its descendants.
 */
package com.pelvavan.tools.framework.theme;

import android.view.View;

class InflatedViewFinder implements ThemeManager.ViewFinder {
	final ThemeManager manager;
	final View view;

	InflatedViewFinder(ThemeManager manager, View view) {
		this.manager = manager;
		this.view = view;
	}

	@Override
	public View find(int viewId) {
		return viewId == view.getId() ? view : view.findViewById(viewId);
	}
}
