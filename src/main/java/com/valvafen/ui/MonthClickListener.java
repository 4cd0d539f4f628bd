/*
 * Turns a tap on one of twelve month cells into a zero-based month and reports it to the calendar
 * dialog's month listener, together with the which value fixed at construction.
 */
package com.valvafen.ui;

import android.view.View;

import com.valvafen.R;

/**
 * 月份点击监听器
 *
 */
 class MonthClickListener implements View.OnClickListener {

    final CalendarDialog.MonthGridAdapter parent;

    final int which;

    MonthClickListener(CalendarDialog.MonthGridAdapter parent, int which) {
        this.parent = parent;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for a view id outside the twelve cases, and that -1 is still passed on.
        // Example: tapping R.id.mar with which 5 calls onClick(5, 2).
        int month = -1;
        switch (v.getId()) {
        case R.id.jan:
            month = 0;
            break;
        case R.id.feb:
            month = 1;
            break;
        case R.id.mar:
            month = 2;
            break;
        case R.id.apr:
            month = 3;
            break;

        case R.id.may:
            month = 4;
            break;

        case R.id.jun:
            month = 5;
            break;

        case R.id.jul:
            month = 6;
            break;

        case R.id.aug:
            month = 7;
            break;

        case R.id.sep:
            month = 8;
            break;

        case R.id.oct:
            month = 9;
            break;

        case R.id.nov:
            month = 10;
            break;

        case R.id.dec:
            month = 11;
            break;
        }
        // Without a listener the tap does nothing and the dialog stays open.
        if (parent.dialog.monthListener != null) {
            parent.dialog.monthListener.onClick(which, month);
            parent.dialog.dismiss();
        }
    }
}
