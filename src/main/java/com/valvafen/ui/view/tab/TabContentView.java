/*
 * Base for the pages shown in a TabView. Subclasses supply refreshData, which TabView.refreshTab
 * calls when the page is visible or shortly after it is selected, and they inherit an analytics
 * helper that init fetches from StatsDispatcher with the view's context.
 */
package com.valvafen.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.valvafen.ui.base.BaseCustomView;
import com.valvafen.utils.input.AnalyticsTracker;
import com.valvafen.utils.input.StatsDispatcher;

public abstract class TabContentView extends BaseCustomView {
    protected AnalyticsTracker helper;
    
    public TabContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TabContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabContentView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        helper = StatsDispatcher.getInstance(getContext());
    }

    public abstract void refreshData();
}
