/*
 * Finds the views that theme rules target under a view inflated with a parent, for the
 * three-argument inflateThemed.
 */
package com.pelvavan.tools.framework.theme;

import android.view.View;

class ChildViewFinder implements ThemeManager.ViewFinder {
	final ThemeManager manager;
	final View view;

	ChildViewFinder(ThemeManager manager, View view) {
		this.manager = manager;
		this.view = view;
	}

	public View find(int viewId) {
		return view.findViewById(viewId);
	}
}
