/*
 * Scrolls the home list to a row counted from the end: index 0 selects the last row, and with 10
 * rows index 2 selects position 7.
 */
package com.valvafen.ui;

/**
 * 滚动到指定位置
 *
 */
class ScrollToPositionRunnable implements Runnable {

    final HomeActivity activity;
    final int index;

    ScrollToPositionRunnable(HomeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.listView.requestFocusFromTouch();
        activity.listView.setSelection(HomeActivity.recordAdapter.getCount() - index - 1);
    }
}
