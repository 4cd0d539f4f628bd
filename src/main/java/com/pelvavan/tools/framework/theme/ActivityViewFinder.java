/*
 * Finds the views that theme rules target by searching the whole window of one activity, so
 * applyTheme can restyle a layout that is already shown.
 */
package com.pelvavan.tools.framework.theme;

import android.app.Activity;
import android.view.View;

/**
 * 
 * 对 activity 的布局进行主题改变的处理类
 * 
 */
class ActivityViewFinder implements ThemeManager.ViewFinder {
	final ThemeManager manager;
	final Activity activity;

	ActivityViewFinder(ThemeManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	public View find(int viewId) {
		return activity.findViewById(viewId);
	}
}
