/*
 * Dialog that lists one row per year, each a grid of twelve month cells showing how many records
 * fall in that month. loadYear starts CalendarLoadTask with the stats logic; the counts are then
 * read from the stats field. The adapter's bindCount looks counts up by monthKey with zero-based
 * months. A shared MonthClickListener per row carries the year, and showYear scrolls the list to a
 * chosen year's row using toPosition.
 */
package com.valvafen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.valvafen.R;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.CountIndex;
import com.valvafen.ui.dlg.CustomDialog;

import java.util.List;

public class CalendarDialog extends CustomDialog {
    ListView listView;
    public CalendarDialog(Context context) {
        this(context, 0);
    }

    /**
     * The time argument is passed straight to loadYear; the one-argument constructor passes 0.
     */
    public CalendarDialog(Context context, long time) {
        super(context);
        setTitle(R.string.month_dialog_title);
        View view = inflateLayout(R.layout.record_calendar_layout);
        setDialogContent(view);
        listView = (ListView) findViewById(R.id.listview);
        loadYear(time);
    }

    
    /**
     * Joins year and zero-based month with no separator, for example year 2014 and month 0 give
     * "20140", and month 11 gives "201411"; bindCount looks counts up by keys in this form.
     */
    private String monthKey(int year, int month) {
        return "" + year + month;
    }

    public void loadYear(long time) {
        Context context = getContext();
        StatsLogic logic = LogicProvider.getImportLogic(context);
        new CalendarLoadTask(this, time, logic, context).execute();
    }

    /**
     * Maps a year to a list row by its offset from the first year id, for example ids 2012, 2013,
     * 2014 and year 2014 give row 2. This matches the row only when the ids go up by one per year
     * from the first. A null or empty list gives 0, and stats must already be set.
     */
    int toPosition(int year) {
        List<Integer> years = stats.getIds();
        if (years != null && !years.isEmpty()) {
            int base = years.get(0);
            return year - base;
        }
        return 0;
    }
    int year;

    /**
     * Shows the dialog first, then records the year and scrolls the list to that year's row.
     */
    public void showYear(final int monthId, final int dayId) {
        show();
        year = monthId;
        listView.setSelection(toPosition(monthId));
    }

    
    OnMonthClickListener monthListener;

    /**
     * Callback that receives a year and a month; the dialog keeps it in monthListener via
     * setMonthListener.
     */
    public static interface OnMonthClickListener {
        void onClick(int year, int month);
    }
    CountIndex stats;

    public void setMonthListener(OnMonthClickListener listener) {
        this.monthListener = listener;
    }

    /**
     * Each item is a year; each row holds twelve month cells plus a year label.
     */
    class MonthGridAdapter extends BaseItemAdapter<Integer, MonthGridHolder> {
        final CalendarDialog dialog = CalendarDialog.this;
        private final String[] monthNames;

        public MonthGridAdapter(Context context, List<Integer> years) {
            super(context, R.layout.month_item_wrapper_layout, years);
            // The months array must hold at least twelve names, because bindView reads indexes 0
            // to 11.
            monthNames = context.getResources().getStringArray(R.array.months);
        }

        @Override
        protected MonthGridHolder createHolder(View convertView) {
            MonthGridHolder holder = new MonthGridHolder();
            holder.jan = (ViewGroup) convertView.findViewById(R.id.jan);
            holder.feb = (ViewGroup) convertView.findViewById(R.id.feb);
            holder.mar = (ViewGroup) convertView.findViewById(R.id.mar);
            holder.apr = (ViewGroup) convertView.findViewById(R.id.apr);
            holder.may = (ViewGroup) convertView.findViewById(R.id.may);
            holder.jun = (ViewGroup) convertView.findViewById(R.id.jun);
            holder.jul = (ViewGroup) convertView.findViewById(R.id.jul);
            holder.aug = (ViewGroup) convertView.findViewById(R.id.aug);
            holder.sep = (ViewGroup) convertView.findViewById(R.id.sep);
            holder.oct = (ViewGroup) convertView.findViewById(R.id.oct);
            holder.nov = (ViewGroup) convertView.findViewById(R.id.nov);
            holder.dec = (ViewGroup) convertView.findViewById(R.id.dec);
            holder.yearText = findTextView(convertView, R.id.year);
            return holder;
        }

        @Override
        protected void bindView(View convertView, MonthGridHolder holder, int position) {
            ((TextView) holder.jan.findViewById(R.id.month)).setText(monthNames[0]);
            ((TextView) holder.feb.findViewById(R.id.month)).setText(monthNames[1]);
            ((TextView) holder.mar.findViewById(R.id.month)).setText(monthNames[2]);
            ((TextView) holder.apr.findViewById(R.id.month)).setText(monthNames[3]);
            ((TextView) holder.may.findViewById(R.id.month)).setText(monthNames[4]);
            ((TextView) holder.jun.findViewById(R.id.month)).setText(monthNames[5]);
            ((TextView) holder.jul.findViewById(R.id.month)).setText(monthNames[6]);
            ((TextView) holder.aug.findViewById(R.id.month)).setText(monthNames[7]);
            ((TextView) holder.sep.findViewById(R.id.month)).setText(monthNames[8]);
            ((TextView) holder.oct.findViewById(R.id.month)).setText(monthNames[9]);
            ((TextView) holder.nov.findViewById(R.id.month)).setText(monthNames[10]);
            ((TextView) holder.dec.findViewById(R.id.month)).setText(monthNames[11]);

            int year = getItem(position);
            // One listener instance serves all twelve cells of a row and carries only the year.
            MonthClickListener listener = new MonthClickListener(this, year);
            holder.jan.setOnClickListener(listener);
            holder.feb.setOnClickListener(listener);
            holder.mar.setOnClickListener(listener);
            holder.apr.setOnClickListener(listener);
            holder.may.setOnClickListener(listener);
            holder.jun.setOnClickListener(listener);
            holder.jul.setOnClickListener(listener);
            holder.aug.setOnClickListener(listener);
            holder.sep.setOnClickListener(listener);
            holder.oct.setOnClickListener(listener);
            holder.nov.setOnClickListener(listener);
            holder.dec.setOnClickListener(listener);
            holder.yearText.setText(getContext().getString(R.string.some_year, getItem(position)));
            // The counter runs 0 for January up to 11 for December, matching the zero-based months
            // that monthKey expects.
            int month = 0;
            bindCount(holder.jan, year, month++);
            bindCount(holder.feb, year, month++);
            bindCount(holder.mar, year, month++);
            bindCount(holder.apr, year, month++);
            bindCount(holder.may, year, month++);
            bindCount(holder.jun, year, month++);
            bindCount(holder.jul, year, month++);
            bindCount(holder.aug, year, month++);
            bindCount(holder.sep, year, month++);
            bindCount(holder.oct, year, month++);
            bindCount(holder.nov, year, month++);
            bindCount(holder.dec, year, month++);

        }

        /**
         * A month with no key in the map counts as 0. A positive count shows the formatted
         * record_unit text. Zero hides the label with INVISIBLE, which keeps its layout space so
         * the cells stay aligned.
         */
        private void bindCount(View view, int year, int month) {
            TextView text = (TextView) view.findViewById(R.id.count);
            String key = monthKey(year, month);
            Integer count = stats.getCountByKey().get(key);
            if (count == null) {
                count = 0;
            }

            if (count > 0) {
                text.setText(getFormattedText(R.string.record_unit, count));
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Caches the twelve month cell views and the year label, so bindView need not look them up
     * again for each row.
     */
    private class MonthGridHolder {
        ViewGroup jan;
        ViewGroup feb;
        ViewGroup mar;
        ViewGroup apr;
        ViewGroup may;
        ViewGroup jun;
        ViewGroup jul;
        ViewGroup aug;
        ViewGroup sep;
        ViewGroup oct;
        ViewGroup nov;
        ViewGroup dec;
        TextView yearText;
    }
}
