/*
 * Passes the task count from a request to HomeActivity.setTaskCount, showing 0 when the result is
 * null. Error codes are ignored, so the count stays as it was.
 */
package com.valvafen.ui;

import com.valvafen.logic.impl.request.RequestListener;

/**
 * 计数回调
 *
 */
 class CountCallback implements RequestListener<Integer> {

    final HomeActivity activity;

    CountCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Integer count) {
        if (count == null) {
            count = 0;
        }

        activity.setTaskCount(count);
    }

    @Override
    public void onCode(int code) {
    }
}
