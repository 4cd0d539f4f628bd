/*
 * Searches records by keyword and lists the matches. start() can pass a keyword, which is put in
 * the field and searched at once. Each search reads the field, queries the record logic on the
 * calling thread, installs a fresh adapter, hides the keyboard and shows a toast when nothing
 * matched. A view of the top 20 tags sits in the list's empty view, so it is visible before any
 * search and after an empty one. Tapping a result opens its detail screen.
 */
package com.valvafen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseListAdapter;
import com.pelvavan.tools.supermoney.utils.ActivityUtils;
import com.pelvavan.tools.supermoney.utils.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.Record;
import com.valvafen.model.Tag;
import com.valvafen.ui.base.FrameActivity;

import java.util.List;

/**
 * Search Activity
 */
public class SearchActivity extends FrameActivity implements AdapterView.OnItemClickListener {
    private ListView resultList;

    /**
     * The keyword may be null or empty, in which case the screen opens without searching.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        initViews();
    }

    private void initViews() {
        resultList = (ListView) findViewById(R.id.list);
        resultList.setOnItemClickListener(this);
        findViewById(R.id.search).setOnClickListener(new SearchClickListener(this));
        String keyword = getIntent().getStringExtra("keyword");
        EditText editText = ((EditText) findViewById(R.id.keyword));
        // search() can run here because resultList was already assigned above.
        if (StringUtils.isNotEmpty((CharSequence) keyword)) {
            editText.setText(keyword);
            search();
        }

        // At most 20 tags are requested for the tag view.
        List<Tag> tags = LogicFactory.getRecordLogic(this).getTopTags(20);
        RecordTagView view = new RecordTagView(this, tags);
        view.setListener(new TagSelectListener(this));

        LinearLayout tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        tagLayout.addView(view);
        // The list shows this layout whenever it has no adapter or an empty one.
        resultList.setEmptyView(tagLayout);
    }

    final void search() {
        String keyword = getInputText(R.id.keyword);
        // The query runs on the UI thread, and each call replaces the adapter instead of updating
        // the old one.
        List<Record> records = LogicFactory.getRecordLogic(this).search(keyword);
        SearchAdapter adapter = new SearchAdapter(this, records);
        resultList.setAdapter(adapter);
        ActivityUtils.hideSoftInput(this);
        if (records.isEmpty()) {
            Toaster.show(this, R.string.search_empty);
        }
    }

    private class SearchAdapter extends BaseListAdapter<SearchViewHolder, Record> {
        public SearchAdapter(Context context, List<Record> data) {
            super(context, R.layout.search_item_layout, data);
        }

        @Override
        protected SearchViewHolder createViewHolder(View view) {
            SearchViewHolder viewHolder = new SearchViewHolder();
            viewHolder.infoView = findTextView(view, R.id.info);
            viewHolder.dateView = findTextView(view, R.id.date);
            viewHolder.moneyView = (MoneyTextView) view.findViewById(R.id.money);
            return viewHolder;
        }

        @Override
        protected void bindItem(View rowView, SearchViewHolder viewHolder, int position) {
            Record record = getItem(position);
            // The date uses a year-month-day pattern with Chinese unit characters.
            viewHolder.dateView.setText(DateFormat.format("yyyy年MM月dd日", record.getTime()));
            viewHolder.moneyView.setMoneyValue(record.getMoney());
            StringBuilder infoText = new StringBuilder();
            String tag = record.getTag();
            String remark = record.getRemark();
            // Example: name "Lunch", tag "food", remark "noodles" gives "Lunch food noodles". With
            // no tag or remark it gives "Lunch " with a trailing space.
            infoText.append(record.getName());
            if (StringUtils.isNotEmpty((CharSequence) tag)) {
                infoText.append(" ").append(tag);
            }
            // The space before the remark is added only when something precedes it, so an empty
            // name with no tag lets the remark start the text.
            if (infoText.length() > 0) {
                infoText.append(" ");
            }
            if (StringUtils.isNotEmpty((CharSequence) remark)) {
                infoText.append(remark);
            }
            viewHolder.infoView.setText(infoText);
        }

    }

    private class SearchViewHolder {
        TextView dateView;
        MoneyTextView moneyView;
        TextView infoView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Record record = (Record) parent.getItemAtPosition(position);
        // The list has no header or footer, so every clickable position maps to a Record.
        RecordDetailActivity.start(this, record.getId());
    }
}
