/*
 * Draws a fixed two-slice pie chart with preset labels, angles and colors, and reads no data.
 */
package com.valvafen.ui;

import android.graphics.Color;
import android.os.Bundle;

import com.valvafen.R;
import com.valvafen.ui.base.FrameActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonReportActivity extends FrameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_report_layout);

        PieChartView pieChartView = (PieChartView) findViewById(R.id.piechart);
        List<PieChartView.Slice> slices = new ArrayList<PieChartView.Slice>();
        PieChartView.Slice slice = new PieChartView.Slice();
        // 39 + 321 = 360, so the two slices fill the whole circle.
        slice.sweepAngle = 39;
        slice.label = "张三";
        slice.color = Color.parseColor("#cccccc");
        slices.add(slice);

        slice = new PieChartView.Slice();
        slice.sweepAngle = 321;
        // This slice takes its color from the payout resource; the first slice uses a parsed fixed
        // gray.
        slice.color = getResources().getColor(R.color.payout);
        slice.label = "李四";
        slices.add(slice);
        pieChartView.setArc(slices);
    }
}
