/*
 * Base for a panel that builds its view once, at construction, and keeps the given sliding menu
 * for subclasses. As a message callback it handles no messages unless a subclass overrides
 * handleMessage.
 */
package com.valvafen.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public abstract class ContentPanel implements Handler.Callback {
	protected SlidingMenu slidingMenu;
	private View view;
	protected abstract View createView();
	
	public ContentPanel(SlidingMenu slidingMenu){		
		this.slidingMenu = slidingMenu;
		// createView runs inside this constructor, so slidingMenu is already set but a subclass's
		// own field initializers have not run yet when it is called.
		view = createView();
	}
	
	public View getView(){
		return view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
