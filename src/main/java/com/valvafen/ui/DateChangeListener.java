/*
 * On each date change reported by the wheel control, asks HomeActivity to redraw its date text;
 * the DateCtrl passed in is not read.
 */
package com.valvafen.ui;

import kankan.wheel.widget.time.DateCtrl;

/**
 * 时间变更监听器
 *
 */
 class DateChangeListener implements kankan.wheel.widget.time.r.a_2<DateCtrl> {

    final HomeActivity activity;

    DateChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(DateCtrl dataCtrl) {
        activity.updateDateText();
    }
}
