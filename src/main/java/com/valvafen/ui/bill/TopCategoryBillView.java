/*
 * Panel ranking the month's top categories, at most ten. Each row shows its rank, name and spent
 * figure with '%', plus a bar whose width is scaled against the first row. The title then shows
 * how many rows were added.
 */
package com.valvafen.ui.bill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;
import com.valvafen.model.Budget;
import com.valvafen.utils.FontUtils;

import java.util.List;

public class TopCategoryBillView extends BillView {

    public TopCategoryBillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopCategoryBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopCategoryBillView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        inflate(getContext(), R.layout.bill_top_category_bill_item_layout, this);
    }

    @Override
    public void loadData(int year, int month) {
        List<Budget> topCategory = service.listPeriodsByDate(year, month, 0);
        ViewGroup listLayout = (ViewGroup) findViewById(R.id.item_layout);
        int i = 0;
        int baseValue = 0;
        final int LIST_MAX = 9;
        // The widest bar is 130 dp in pixels; with density 2 that is 260.
        int lineChartMaxWidth = (int) (130 * DensityUtils.getDensity(getContext()));
        for (i = 0; i < topCategory.size(); i++) {
            Budget category = topCategory.get(i);
            View item = createChildView(R.layout.bill_top_category_bill_item_list_item_layout);
            TextView name = (TextView) item.findViewById(R.id.name);
            TextView number = (TextView) item.findViewById(R.id.number);
            TextView percent = (TextView) item.findViewById(R.id.percent);
            number.setText(String.valueOf(i + 1));
            name.setText(category.getName());
            percent.setText(MoneyFormat.format(category.getSpent()) + "%");
            FontUtils.applyFuturaFont(percent);
            listLayout.addView(item);
            View lineChart = item.findViewById(R.id.line_chart);
            ViewGroup.LayoutParams layoutParams = lineChart.getLayoutParams();
            if (i == 0) {
                // The first row fixes the scale: spent 40 gives baseValue 260*100/40 = 650, and a
                // later row with spent 20 gets 650*20/100 = 130 px, half the first bar.
                baseValue = (int) (lineChartMaxWidth * 100 / category.getSpent());
                layoutParams.width = lineChartMaxWidth;
            } else {
                layoutParams.width = (int) (baseValue * category.getSpent() / 100);
            }
            lineChart.setLayoutParams(layoutParams);
            // Stops after index 9, so at most 10 rows are added; the increment makes i equal the
            // row count, 10, just as it would be if the loop had ended on its own.
            if (i == LIST_MAX) {
                // count the last shown item as well
                i++;
                break;
            }
        }
        TextView titleView = (TextView) findViewById(R.id.title);
        // i is the number of rows added: 4 categories give 4, 15 give 10, and an empty list gives
        // 0.
        titleView.setText(getFormattedString(R.string.bill_title_top_category, new Object[]{i}));
    }
}
