/*
 * Month list screen showing, for each month key, the payout and income totals as text and as
 * horizontal bars. onCreate starts MonthLoadTask with the stats logic and the list view. The two
 * per-month maps and maxAmount are package-visible fields that MonthAdapter reads while binding,
 * so they must be set before the adapter binds rows. sortMonths orders the keys with
 * MonthKeyComparator.
 */
package com.valvafen.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.CategoryStat;
import com.valvafen.R;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.utils.FontUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MonthActivity extends FrameActivity {
    Map<String, CategoryStat> payoutByMonth;
    Map<String, CategoryStat> incomeByMonth;
    /**
     * The largest amount in the data; every bar is scaled against it, so it must be set before
     * rows bind.
     */
    double maxAmount;
    void sortMonths(List<String> months2) {
        Collections.sort(months2, new MonthKeyComparator(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.month_layout);
        ListView listView = (ListView) findViewById(R.id.list);
        StatsLogic logic = LogicProvider.getImportLogic(this);
        new MonthLoadTask(this, logic, listView).execute();
    }

    class MonthAdapter extends BaseItemAdapter<String, MonthViewHolder> {

        public MonthAdapter(Context context, List<String> months) {
            super(context, R.layout.month_item_layout2, months);
        }

        @Override
        protected MonthViewHolder createHolder(View convertView) {
            MonthViewHolder holder = new MonthViewHolder();
            holder.yearText = findTextView(convertView, R.id.year);
            holder.monthText = findTextView(convertView, R.id.month);
            holder.incomeText = findTextView(convertView, R.id.income);
            holder.payoutText = findTextView(convertView, R.id.payout);
            holder.payoutBar = findTextView(convertView, R.id.payout_pro);
            holder.incomeBar = findTextView(convertView, R.id.income_pro);
            FontUtils.applyFuturaFont(holder.incomeText);
            FontUtils.applyFuturaFont(holder.payoutText);
            return holder;
        }

        @Override
        protected void bindView(View convertView, MonthViewHolder holder, int position) {
            // Items are "year-month" keys; a month missing from either map shows 0 for that side.
            String months = getItem(position);

            CategoryStat pStat = payoutByMonth.get(months);
            CategoryStat iStat = incomeByMonth.get(months);
            Double payout = pStat != null ? pStat.getAmount() : null;
            Double income = iStat != null ? iStat.getAmount() : null;
            if (payout == null) {
                payout = 0.0;
            }
            if (income == null) {
                income = 0.0;
            }
            // The key is split on "-", so "2014-03" shows "03" as the month and "/2014" as the
            // year; a key without "-" would make split[1] throw.
            String[] split = months.split("-");
            holder.monthText.setText(split[1]);
            holder.yearText.setText("/" + split[0]);
            holder.payoutText.setText(MoneyFormat.formatMoney(payout));
            holder.incomeText.setText(MoneyFormat.formatMoney(income));

            // Bars are scaled so that maxAmount spans 250 dp. For example, at density 2, a payout
            // of 300 with maxAmount 600 gives 300 * 500 / 600 = 250 px.
            float density = DensityUtils.getDensity(getContext()) * 250;
            int mw = (int) MoneyFormat.roundMoney(payout * density / maxAmount);
            holder.payoutBar.setWidth(mw);
            mw = (int) MoneyFormat.roundMoney(income * density / maxAmount);
            holder.incomeBar.setWidth(mw);

        }
    }

    private class MonthViewHolder {
        TextView yearText;
        TextView monthText;
        TextView incomeText;
        TextView payoutText;
        TextView payoutBar;
        TextView incomeBar;
    }
}
