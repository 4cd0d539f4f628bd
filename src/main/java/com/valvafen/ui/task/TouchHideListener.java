/*
 * On each touch-down on the record screen, hides the activity's edit panel; it returns false so
 * the touch still goes on to the view's own handling.
 */
package com.valvafen.ui.task;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {
    final WriteRecordDetailActivity activity;

    TouchHideListener(WriteRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.editPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }
}
