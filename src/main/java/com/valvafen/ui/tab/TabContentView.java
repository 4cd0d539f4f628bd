/*
 * Base for tab pages: init stores the shared DataHelper from DataHelperFactory in dataHelper, and
 * each subclass implements refresh to reload its content.
 */
package com.valvafen.ui.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.valvafen.ui.base.BaseCustomView;
import com.valvafen.utils.helper.DataHelper;
import com.valvafen.utils.helper.DataHelperFactory;

public abstract class TabContentView extends BaseCustomView{
	protected DataHelper dataHelper;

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
		dataHelper = DataHelperFactory.getInstance(getContext());
	}
	
	public abstract void refresh();
}
