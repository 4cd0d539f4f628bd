/*
 * Shows a list of records for a reminder that starts from the time in the "remind_from_time"
 * extra, and closes at once if that extra is missing. onCreate wires the list, its footer and the
 * OK button, fetches the user logic and refreshes widgets, then loadRecords hands the list view
 * and its container to RecordLoadTask on a background pool. onNewIntent runs the same load again.
 * RecordAdapter2 renders each record and needs categoryResolver, which is set in onCreate, to turn
 * user ids into names. Tapping a record opens its detail screen.
 */
package com.valvafen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseListAdapter;
import com.pelvavan.tools.supermoney.utils.MoneyFormat;
import com.valvafen.R;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.Record;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.utils.ViewUtils;
import com.valvafen.utils.WidgetUpdater;

import java.util.List;

/**
 * The alert activity
 */
public class RemindActivity extends FrameActivity implements AdapterView.OnItemClickListener {

    RecordAdapter2  adapter;

    /**
     * Looked up by RecordAdapter2.bindItem for every non-type-4 row; it is only assigned on the
     * valid-extra path of onCreate.
     */
    private UserLogic categoryResolver;
    /**
     * Holds -1 when the launching intent had no "remind_from_time" extra.
     */
    long            remindFromTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_layout);
        remindFromTime = getIntent().getLongExtra("remind_from_time", -1);
        // -1 is the default passed to getLongExtra, so it means "no extra"; finishing here skips
        // all view setup and loading.
        if (remindFromTime == -1) {
            finish();
        } else {
            ListView listView = (ListView) findViewById(R.id.list);
            listView.setOnItemClickListener(this);
            View footerView = getLayoutInflater().inflate(R.layout.remind_list_footer_layout, null);
            // addFooterView(View) adds the footer with null data, so tapping it reaches
            // onItemClick with a null item.
            listView.addFooterView(footerView);
            categoryResolver = LogicFactory.getUserLogic(this);
            findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));
            WidgetUpdater.update(this);
            loadRecords();
        }
    }

    private void loadRecords() {
        ListView listView = (ListView) findViewById(R.id.list);
        View listBox = findViewById(R.id.list_box);
        // The box stays hidden while loading; RecordLoadTask is given it along with the list view.
        listBox.setVisibility(View.GONE);
        RecordLoadTask task = new RecordLoadTask(this, this, listView, listBox);
        // THREAD_POOL_EXECUTOR lets this load run in parallel instead of queuing behind other
        // AsyncTasks on the serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is not replaced here, so remindFromTime keeps the value read in onCreate.
        loadRecords();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Record r = (Record) parent.getItemAtPosition(position);
        // A null item comes from the footer row, which has no Record.
        if (r == null) {
            return;
        }
        RecordDetailActivity.start(this, r.getId());
    }

    private final class RecordViewHolder {
        TextView nameView;
        TextView moneyView;
        TextView userView;
    }

    final class RecordAdapter2 extends BaseListAdapter<RecordViewHolder, Record> {

        public RecordAdapter2(Context context, List<Record> data) {
            super(context, R.layout.remind_record_item_layout, data);
        }

        @Override
        protected RecordViewHolder createViewHolder(View rowView) {
            RecordViewHolder holder = new RecordViewHolder();
            holder.userView = (TextView) rowView.findViewById(R.id.user);
            holder.nameView = (TextView) rowView.findViewById(R.id.name);
            holder.moneyView = (TextView) rowView.findViewById(R.id.money);
            // The number font is applied once per created row rather than on every bind.
            ViewUtils.applyNumberFont(holder.moneyView);
            return holder;
        }

        @Override
        protected void bindItem(View rowView, RecordViewHolder holder, int position) {
            Record record = getItem(position);
            holder.nameView.setText(record.getName());
            // Records of data type 4 show a fixed label in place of a user name; every other type
            // asks categoryResolver for the name.
            if (record.getDataType() == 4) {
                holder.userView.setText(R.string.record_data_type_xpj);
            } else {
                holder.userView.setText(categoryResolver.getUserName(record.getUserId()));
            }
            String money = MoneyFormat.format(record.getMoney());
            holder.moneyView.setText(money);
        }

    }
}
