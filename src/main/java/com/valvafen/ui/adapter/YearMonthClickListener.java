/*
 * Click handler that reads the year and zero-based month from its Calendar at click time and asks
 * the adapter to open the pie chart for them.
 */
package com.valvafen.ui.adapter;

import android.view.View;

import java.util.Calendar;

class YearMonthClickListener implements View.OnClickListener {

    final MessageAdapter adapter;
    final Calendar calendar;

    YearMonthClickListener(MessageAdapter messageAdapter, Calendar calendar) {
        this.adapter = messageAdapter;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        adapter.openPieChart(year, month);
    }

}
