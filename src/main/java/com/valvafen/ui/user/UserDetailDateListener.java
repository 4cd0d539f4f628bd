/*
 * Applies a month picked in the CalendarDialog to UserDetailActivity and reloads its records. Year
 * and month are set before onCodeSent, which reads them.
 */
package com.valvafen.ui.user;

import com.valvafen.ui.CalendarDialog;

class UserDetailDateListener implements CalendarDialog.OnMonthClickListener {
    final UserDetailActivity activity;

    UserDetailDateListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int year, int month) {
        activity.year = year;
        activity.month = month;

        activity.onCodeSent();
    }
}
