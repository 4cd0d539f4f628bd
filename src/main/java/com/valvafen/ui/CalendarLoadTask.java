/*
 * Loads account stats for the calendar dialog off the UI thread, then fills the dialog's month
 * grid and scrolls it to the dialog's year.
 */
package com.valvafen.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.valvafen.logic.StatsLogic;

import java.util.List;

/**
 * 异步加载日历视图
 */
class CalendarLoadTask extends AsyncTask<Void, Void, Void> {

    final CalendarDialog dialog;
    final long time;
    final StatsLogic logic;
    final Context context;

    CalendarLoadTask(CalendarDialog dialog, long time, StatsLogic logic, Context context) {
        this.dialog = dialog;
        this.time = time;
        this.logic = logic;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A time of 0 selects the default account; any other value is passed to getAccountById as
        // the id.
        if (time == 0) {
            dialog.stats = logic.getDefaultAccount();
        } else {
            dialog.stats = logic.getAccountById(time);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground has stored dialog.stats, so the stats read
        // here are already set.
        List<Integer> items = dialog.stats.getItems();
        CalendarDialog.MonthGridAdapter adapter = dialog.new MonthGridAdapter(context, items);
        dialog.listView.setAdapter(adapter);
        dialog.listView.setSelection(dialog.toPosition(dialog.year));
    }

}
