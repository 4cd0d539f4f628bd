/*
 * Click handler for the crash dialog's feedback button; it opens a feedback email that carries the
 * crash log it was given.
 */
package com.valvafen.utils;

import android.content.Context;
import android.view.View;

class CrashFeedbackListener  implements View.OnClickListener{

	final CrashHandler crashHandler;
	final Context context;
	final String crashLog;
	
	CrashFeedbackListener(CrashHandler app, Context ctx, String log){
		this.crashHandler = app;
		this.context = ctx;
		this.crashLog = log;
	}
	
	@Override
	public void onClick(View v) {
		FeedbackHelper.sendFeedback(context, crashLog);	
	}

}
