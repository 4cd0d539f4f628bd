/*
 * Posted after a delay, it asks LockPatternActivity to finish if the user stayed idle.
 */
package com.pelvavan.tools.framework.activity;

class AutoFinishRunnable implements Runnable {
	
	final LockPatternActivity activity;

	AutoFinishRunnable(LockPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkAutoFinish();
	}
}
