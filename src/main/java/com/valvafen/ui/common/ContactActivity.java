/*
 * Contact screen listing three entries, each built from a string-array resource whose first
 * element is the title and second the content. Only the third entry reacts to a tap, by starting a
 * cooperation email through FeedbackHelper. ContactAdapter creates a ContactViewHolder for each
 * row view and fills it from the array at that position.
 */
package com.valvafen.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.valvafen.R;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.utils.FeedbackHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends FrameActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_layout);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        List<String[]> list = new ArrayList<String[]>();
        Resources res = getResources();
        // The order of these adds decides positions: qq is 0, site is 1 and bussiness is 2, which
        // onItemClick relies on.
        list.add(res.getStringArray(R.array.contact_items_qq));
        list.add(res.getStringArray(R.array.contact_items_site));
        list.add(res.getStringArray(R.array.contact_items_bussiness));
        listView.setAdapter(new ContactAdapter(this, list));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        // Position 2 is the bussiness entry added third in onCreate; no header is added, so list
        // position and data index match.
        case 2:
            FeedbackHelper.sendCooperationEmail(this);
            break;
        default:
            break;
        }
    }

    /**
     * Caches a row's two text views so bindItem does not look them up again.
     */
    private final class ContactViewHolder {
        TextView titleView;
        TextView contentView;
    }

    private final class ContactAdapter extends BaseItemAdapter {
        @Override
        protected Object createHolder(View item) {
            return fillHolder(item);
        }

        @Override
        protected void bindView(View item, Object holder, int position) {
            bindItem(item, (ContactViewHolder) holder, position);
        }

        public ContactAdapter(Context context, List<String[]> dataList) {
            super(context, R.layout.contact_item_layout, dataList);
        }

        protected ContactViewHolder fillHolder(View item) {
            ContactViewHolder holder = new ContactViewHolder();
            holder.titleView = (TextView) item.findViewById(R.id.title);
            holder.contentView = (TextView) item.findViewById(R.id.content);
            return holder;
        }

        protected void bindItem(View item, ContactViewHolder holder, int position) {
            // Each array needs at least two elements, or reading data[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] data = (String[]) getItem(position);
            holder.titleView.setText(data[0]);
            holder.contentView.setText(data[1]);
        }
    }
}
