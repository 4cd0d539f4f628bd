/*
 * Pie-chart list screen for one record type, either for a single month or for all time. It reads
 * year, month and record_type from the intent. The base-class hooks then return the type, the
 * entry list and the chart title, and the chart sums by date or by type.
 */
package com.valvafen.ui;

import android.os.Bundle;

import com.valvafen.R;
import com.valvafen.model.BillRecord;
import com.valvafen.ui.base.BasePieChartListActivity;

import java.util.List;
import java.util.Map;

public class FamilyDetailActivity extends BasePieChartListActivity {
    private int year;
    private int month;
    private int recordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields hold their values before the
        // base class's creation runs; missing year or month extras default to 0.
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        recordType = getIntent().getIntExtra("record_type", -1);
        super.onCreate(savedInstanceState);
        updateDateTitle(year, month);
    }

    @Override
    protected int onSuccess() {
        return recordType;
    }
    @Override
    protected List<BillRecord> onCodeSent() {
        List<BillRecord> entries = logicService.listEntriesByDate(recordType, year, month);
        return entries;
    }

    @Override
    protected String onFailure() {
        // Month mode needs both year and month other than -1. A recordType of 1 picks the income
        // titles, and any other value picks the payout titles.
        boolean isMonth = year != -1 && month != -1;
        if (isMonth) {
            return getString(recordType == 1 ? R.string.month_income : R.string.month_payout);
        } else {
            return getString(recordType == 1 ? R.string.total_income : R.string.total_payout);
        }
    }

    @Override
    protected Map<Long, Double> getChartData() {
        if (year != -1 && month != -1) {
            return logicService.sumByDate(recordType, year, month);
        } else {
            return logicService.sumByType(recordType);
        }
    }
}
