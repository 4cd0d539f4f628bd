/*
 * On each touch-down, restores the home toolbar, then returns false so the event is not consumed
 * and the view still handles its own scrolling and clicks.
 */
package com.valvafen.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时恢复工具栏
 *
 */
 class HomeTouchListener implements View.OnTouchListener {

    final HomeActivity activity;

    HomeTouchListener(HomeActivity activity) {
        this.activity = activity;
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.restoreToolbar();
        }
        return false;
    }
}
