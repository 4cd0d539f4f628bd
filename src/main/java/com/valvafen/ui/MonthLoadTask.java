/*
 * Loads month keys off the UI thread and then shows them in a list. doInBackground reads the
 * account summary, stores its balance and both month-keyed maps on MonthActivity, and builds one
 * sorted list of their keys. onPostExecute runs on the UI thread and wraps that list in a
 * MonthAdapter for the ListView.
 */
package com.valvafen.ui;

import android.os.AsyncTask;
import android.widget.ListView;

import com.valvafen.logic.StatsLogic;
import com.valvafen.model.AccountSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MonthLoadTask extends AsyncTask {
    final MonthActivity monthActivity;
    final StatsLogic dataSource;
    final ListView listView;

    MonthLoadTask(MonthActivity monthActivity, StatsLogic dataSource, ListView listView) {
        this.monthActivity = monthActivity;
        this.dataSource = dataSource;
        this.listView = listView;
    }

    @Override
    protected Object doInBackground(Object[] voids) {
        return loadMonths();
    }

    @Override
    protected void onPostExecute(Object result) {
        showMonths((List<String>) result);
    }

    protected List<String> loadMonths(Void... voids) {
        AccountSummary preferences = dataSource.getPreferences();
        monthActivity.maxAmount = preferences.getBalance();
        monthActivity.incomeByMonth = preferences.getIncomeByCategory();
        monthActivity.payoutByMonth = preferences.getPayoutByCategory();

        List<String> incomeMonths = Arrays.asList(monthActivity.incomeByMonth.keySet().toArray(new String[0]));
        // Copied into an ArrayList because a list from Arrays.asList has a fixed size, and this
        // one gets income months appended; incomeMonths is only read.
        List<String> payoutMonths = new ArrayList<String>(Arrays.asList(monthActivity.payoutByMonth.keySet().toArray(new String[0])));

        // Merges without duplicates into the payout list itself: payout keys come first, then each
        // income key not already present, e.g. payout {A,B} and income {B,C} give [A,B,C] before
        // sorting.
        List<String> months = payoutMonths;
        for (String month : incomeMonths) {
            if (!months.contains(month)) {
                months.add(month);
            }
        }

        monthActivity.sortMonths(months);
        return months;
    }

    protected void showMonths(List<String> months) {
        MonthActivity.MonthAdapter adapter = monthActivity.new MonthAdapter(monthActivity, months);
        listView.setAdapter(adapter);
    }
}
