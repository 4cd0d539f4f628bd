/*
 * Shows one CombineItem, read from the intent extra "combine", on the base pie-chart list screen.
 * The chart range, title, count, statistics map and record list all come from that item, directly
 * or through CombineStatistics.
 */
package com.valvafen.ui;

import android.os.Bundle;

import com.valvafen.model.CombineItem;
import com.valvafen.model.Record;
import com.valvafen.ui.base.BasePieChartListActivity;

import java.util.List;
import java.util.Map;

public class CombineDetailActivity extends BasePieChartListActivity {
    private CombineItem combine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, since every override below dereferences combine.
        combine = (CombineItem) getIntentExtra("combine");
        super.onCreate(savedInstanceState);
        setupChart(combine.getStartTime(), combine.getEndTime());
    }

    @Override
    protected void updateTitle(int size) {
        // A combine named "Trip" with size 12 gives the title "Trip (12)".
        setTitle(getTitleText() + " (" + size + ")");
    }

    @Override
    protected int getTotalCount() {
        return combine.getCount();
    }

    @Override
    protected String getTitleText() {
        return combine.getName();
    }

    @Override
    protected Map<Long, Double> getStatisticsMap() {
        return CombineStatistics.computeStatistics(combine);
    }

    @Override
    protected List<Record> getItemList() {
        return CombineStatistics.collectItems(combine);
    }
}
