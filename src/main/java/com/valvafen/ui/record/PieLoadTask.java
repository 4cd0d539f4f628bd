/*
 * Loads one month's pie data off the main thread and then refreshes the view. doInBackground calls
 * loadData, which writes the records and month totals straight into PieView's fields.
 * onPostExecute then calls showResult, which reads those fields on the UI thread.
 */
package com.valvafen.ui.record;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

class PieLoadTask extends AsyncTask<Void, Void, Void> {
    final PieView pieView;
    final View loadingView;

    PieLoadTask(PieView pieView, View loadingView) {
        this.pieView = pieView;
        this.loadingView = loadingView;
    }

    protected Void loadData(Void... voids) {
        // type 3 shows both kinds (1 and 0) together
        if (pieView.recordType == 3) {
            // Type-1 periods come first and type-0 periods are appended, so the returned list must
            // accept addAll.
            List list = pieView.recordService.listPeriodsByDate(pieView.year, pieView.month, 1);
            list.addAll(pieView.recordService.listPeriodsByDate(pieView.year, pieView.month, 0));
            // For type 3 the combined query result replaces the records list, as the query result
            // does for other types.
            pieView.records = list;
        } else {
            pieView.records = pieView.recordService.listPeriodsByDate(pieView.year, pieView.month,
                    pieView.recordType);
        }
        // Totals cover the whole month, whatever recordType is.
        pieView.totals = pieView.recordService.sumByMonth(pieView.year, pieView.month);
        return null;
    }

    protected void showResult(Void aVoid) {
        // The first load creates and attaches the adapter; later loads swap its items, so the list
        // keeps one adapter.
        if (pieView.adapter == null) {
            pieView.adapter = pieView.new PieAdapter(pieView.getContext(), pieView.records);
            pieView.listView.setAdapter(pieView.adapter);
        } else {
            pieView.adapter.replaceItems(pieView.records);
        }
        pieView.updateChart();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return loadData(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showResult(aVoid);
    }
}
