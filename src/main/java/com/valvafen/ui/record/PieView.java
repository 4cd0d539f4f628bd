/*
 * Shows a month of totals as a pie chart in a list header, with one row per Budget below it. year,
 * month and recordType select the data. The month buttons, the calendar dialog and the type button
 * change them and call loadRecords, which runs PieLoadTask on AsyncTask's thread pool. updateChart
 * turns records and totals, which must be filled before it runs, into slices, header texts and the
 * colors list. PieAdapter reads that list by row position, so rows must be bound only after the
 * matching updateChart.
 */
package com.valvafen.ui.record;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.Budget;
import com.valvafen.ui.CalendarDialog;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.view.tab.TabContentView;
import com.valvafen.utils.IconResolver;
import com.valvafen.utils.PopupTextHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PieView extends TabContentView implements View.OnClickListener {
    /**
     * Month is zero-based: 0 is January and 11 December; getDateInfo adds one for display.
     */
    int year;
    int month;
    ListView listView;
    StatsLogic recordService;
    List<Budget> records;
    private TextView totalView;
    private TextView dateView;
    private PieChartView pieChart;
    private TextView recordTypeView;
    PieAdapter adapter;
    private ColorPicker colorPicker;
    private CalendarDialog calendarDialog;
    /**
     * Cycles through 0, 1 and 3 via toggleRecordType.
     */
    int recordType = 0;
    /**
     * One color per budget in records order, rebuilt by each updateChart.
     */
    private List<Integer> colors;
    /**
     * Totals keyed by record type; updateChart reads key recordType, or keys 0 and 1 in type 3.
     */
    Map<Integer, Double> totals;

    public PieView(Context context) {
        super(context);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refreshData() {
        loadRecords();
    }

    /**
     * Only stores the values; nothing reloads until refreshData or another load runs.
     */
    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    @Override
    protected void init() {
        super.init();
        inflate(getContext(), R.layout.pie_view_layout, this);
        colorPicker = new ColorPicker(getContext());
        // Starts on the current month.
        Calendar now = Calendar.getInstance();
        month = now.get(Calendar.MONTH);
        year = now.get(Calendar.YEAR);

        calendarDialog = new CalendarDialog(getContext());
        calendarDialog.setMonthListener(new CalendarDateListener(this));

        recordService = LogicProvider.getImportLogic(getContext());
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new PieItemClickListener(this));

        View headerView = createChildView(R.layout.pie_list_header_layout);
        pieChart = (PieChartView) headerView.findViewById(R.id.piechart);
        totalView = (TextView) headerView.findViewById(R.id.total);
        dateView = (TextView) headerView.findViewById(R.id.date);
        this.recordTypeView = (TextView) headerView.findViewById(R.id.record_type);
        recordTypeView.setOnClickListener(this);
        headerView.findViewById(R.id.prev_month).setOnClickListener(this);
        headerView.findViewById(R.id.next_month).setOnClickListener(this);
        listView.addHeaderView(headerView);
    }

    final void updateChart() {
        String totalText;
        colors = new ArrayList<Integer>();

        List<PieChartView.Slice> slices = new ArrayList<PieChartView.Slice>();
        // Restarting the palette gives the same color sequence on every rebuild.
        colorPicker.reset();

        // type 3 shows income against expense
        if (recordType == 3) {
            // Both keys must be present, since the sums unbox them. Example: income 300 and
            // expense 100 give a total of 400 and a surplus of 200; the expense slice sweeps 360 *
            // 100 / 400 = 90 and the income slice 270.
            Double in = totals.get(1);
            Double out = totals.get(0);
            Double total = in + out;
            Double budgetDiff = in - out;
            String piechartTotal = MoneyFormat.format(budgetDiff);
            totalText = getContext().getString(R.string.pie_surplus, piechartTotal);

            // In this mode the chart has only two slices; budgets get palette colors for their
            // list rows only.
            for (Budget budget : records) {
                final int nextColor = colorPicker.nextColor();
                Double limit = budget.getLimit();
                if (limit == null) {
                    limit = 0d;
                }
                colors.add(nextColor);
            }
            PieChartView.Slice slice = new PieChartView.Slice();
            // A Double compared with an int compares numbers; a zero total gives both slices zero
            // sweep instead of dividing by zero.
            if (total == 0) {
                slice.sweep = 0;
            } else {
                slice.sweep = (float) (360 * out / total);
            }
            slice.color = getResources().getColor(R.color.pie_color_1);
            slices.add(slice);
            PieChartView.Slice slice2 = new PieChartView.Slice();
            if (total == 0) {
                slice2.sweep = 0;
            } else {
                // Taken as the remainder so the two sweeps add up to exactly 360.
                slice2.sweep = 360 - (float) (360 * out / total);
            }
            slice2.color = getResources().getColor(R.color.pie_color_2);
            slices.add(slice2);
        } else {
            Double total = totals.get(recordType);
            String piechartTotal = MoneyFormat.format(total);
            totalText = getContext().getString(R.string.pie_total, piechartTotal);
            // A missing total counts as 0, so every slice then gets zero sweep.
            if (total == null)
                total = 0d;
            for (Budget budget : records) {
                final int color = colorPicker.nextColor();
                Double limit = budget.getLimit();
                if (limit == null)
                    limit = 0d;
                PieChartView.Slice slice = new PieChartView.Slice();
                if (total == 0) {
                    slice.sweep = 0;
                } else {
                    // Each budget's share of the type total: a limit of 50 out of 200 sweeps 90
                    // degrees.
                    slice.sweep = (float) (360 * limit / total);
                }
                slice.label = budget.getName();
                slice.color = color;
                slices.add(slice);
                colors.add(color);
            }
        }
        // setArc also clears the chart's previous selection.
        pieChart.setArc(slices);
        totalView.setText(totalText);
        recordTypeView.setText(PopupTextHelper.getRecordTypeStringRes(recordType));

        String dateInfo = getDateInfo();
        dateView.setText(dateInfo);
    }

    private String getDateInfo() {
        return getContext().getString(R.string.pie_date, year, month + 1);
    }

    final void loadRecords() {
        View empty = findViewById(R.id.empty);
        // On the thread pool, loads started in quick succession can run at the same time.
        new PieLoadTask(this, empty).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month:
                calendarDialog.showYear(year, month);
                break;
            case R.id.prev_month:
                prevMonth();
                break;
            case R.id.next_month:
                nextMonth();
                break;
            case R.id.record_type:
                toggleRecordType();
                break;
        }
    }

    private void toggleRecordType() {
        // Order is 0, 1, 3, then back to 0; any other value also goes to 0.
        if (recordType == 0) {
            recordType = 1;
        } else if (recordType == 1) {
            recordType = 3;
        } else {
            recordType = 0;
        }
        loadRecords();
    }

    private void prevMonth() {
        // Going back from January moves to December of the previous year; nextMonth mirrors this
        // going forward.
        if (month == 0) {
            month = 11;
            year--;
        } else {
            month--;
        }
        loadRecords();
        // The toast shows the new month right away, while the load may still be running.
        String dateInfo = getDateInfo();
        ToastUtil.showToast(getContext(), dateInfo);
    }

    private void nextMonth() {
        if (month == 11) {
            month = 0;
            year++;
        } else {
            month++;
        }
        loadRecords();
        String dateInfo = getDateInfo();
        ToastUtil.showToast(getContext(), dateInfo);
    }

    /**
     * Hands out the two palette colors in turn: first, second, then first again.
     */
    static class ColorPicker {
        private final static int[] PALETTE = {R.color.pie_color_1, R.color.pie_color_2};

        private int index = 0;

        private Resources resources;

        ColorPicker(Context context) {
            resources = context.getResources();
        }

        public void reset() {
            this.index = 0;
        }

        public int nextColor() {
            // Wraps before reading, so the index never goes past the palette.
            if (index >= PALETTE.length) {
                index = 0;
            }
            return resources.getColor(PALETTE[index++]);
        }
    }

    class PieItemViewHolder {
        ImageView icon;
        TextView name;
        TextView total;
        TextView percent;
        View iconBg;
        TextView unusedView;
        View color;
    }

    class PieAdapter extends BaseItemAdapter {
        @Override protected Object createHolder(View view) {
            return createViewHolder(view);
        }

        @Override protected void bindView(View convertView, Object holder, int position) {
            bindView(convertView, (PieItemViewHolder) holder, position);
        }

        public PieAdapter(Context context, List<Budget> data) {
            super(context, R.layout.pie_item_layout, data);
        }

        protected PieItemViewHolder createViewHolder(View view) {
            PieItemViewHolder holder = new PieItemViewHolder();
            holder.icon = findImageView(view, R.id.icon);
            holder.total = findTextView(view, R.id.total);
            holder.percent = findTextView(view, R.id.percent);
            holder.iconBg = view.findViewById(R.id.icon_bg);
            holder.name = findTextView(view, R.id.name);
            holder.color = view.findViewById(R.id.color);
            return holder;
        }

        protected void bindView(View view, PieItemViewHolder holder, int position) {
            // Each row shows the budget's name followed by getYear().
            Budget budget = (Budget) getItem(position);
            holder.name.setText(budget.getName() + "   " + budget.getYear());
            String total = MoneyFormat.format(budget.getLimit());
            // In type 3, period 0 colors the amount as payout and period 1 as income; other types
            // use dark gray.
            if (recordType == 3) {
                if (budget.getPeriod() == 0) {
                    holder.total.setTextColor(getResources().getColor(R.color.payout));
                } else if (budget.getPeriod() == 1) {
                    holder.total.setTextColor(getResources().getColor(R.color.income));
                }
            } else {
                holder.total.setTextColor(Color.DKGRAY);
            }
            holder.total.setText(total);
            int[] iconIds = IconResolver.getIconIds(getContext(), budget.getName());
            holder.icon.setImageResource(iconIds[0]);
            // Position must index colors, which updateChart fills in records order.
            holder.color.setBackgroundColor(colors.get(position));
        }
    }
}
