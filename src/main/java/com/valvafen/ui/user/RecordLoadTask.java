/*
 * Loads one user's bill records and per-category sums for the month held in UserDetailActivity off
 * the main thread, then fills that activity's list, title, totals and empty-view text on the main
 * thread. loadInBackground keeps both results in fields that updateUi reads afterwards, so
 * updateUi depends on the background step having finished first.
 */
package com.valvafen.ui.user;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.model.BillRecord;
import com.valvafen.ui.adapter.RecordAdapter;

import java.util.List;
import java.util.Map;

class RecordLoadTask extends AsyncTask<Void, Void, Void> {
    private List<BillRecord> records;
    final UserDetailActivity activity;
    private Map<Integer, Double> totals;
    final long userId;
    final Context context;

    RecordLoadTask(UserDetailActivity activity, long userId, Context context) {
        this.activity = activity;
        this.userId = userId;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        updateUi(result);
    }

    /**
     * Year and month are read from the activity when the task runs, not when it is built, so a
     * month picked just before takes effect.
     */
    protected Void loadInBackground(Void... params) {
        records = activity.recordService.listEntriesByAccount(userId, activity.year, activity.month);
        totals = activity.recordService.sumByCategory(userId, activity.year, activity.month);
        return null;
    }

    protected void updateUi(Void result) {
        activity.listView.setAdapter(new RecordAdapter(context, records));
        String userName = activity.userService.getUserName(activity.user);
        int count = records.size();

        activity.setTitle(activity.getString(R.string.user_detail_title, userName, count));
        activity.updateTotals(totals);
        activity.updateDateText();

        TextView emptyView = (TextView) activity.findViewById(R.id.empty);
        // The stored month is shown plus one: a stored 0 appears as 1 in the empty message, next
        // to the stored year.
        int month = activity.month + 1;
        emptyView.setText(activity.getString(R.string.record_empty, activity.year, month));
    }
}
