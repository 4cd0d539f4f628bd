/*
 * Lists five contact rows, each built from a string-array resource whose first two elements fill
 * the title and content text views through ContactAdapter. Tapping row 3 opens business contact
 * and row 4 opens feedback through ContactUtils. The other rows do nothing when tapped.
 */
package com.valvafen.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseHolderAdapter;
import com.valvafen.R;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends FrameActivity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_layout);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // The order of these adds fixes the row indices that onItemClick switches on: index 3 is
        // the business array and index 4 the feedback array.
        List<String[]> stringArray = new ArrayList<String[]>();
        Resources resources = getResources();
        stringArray.add(resources.getStringArray(R.array.contact_items_qq));
        stringArray.add(resources.getStringArray(R.array.contact_items_site));
        stringArray.add(resources.getStringArray(R.array.contact_items_sina_weibo));
        stringArray.add(resources.getStringArray(R.array.contact_items_bussiness));
        stringArray.add(resources.getStringArray(R.array.contact_items_feedback));
        listView.setAdapter(new ContactAdapter(this, stringArray));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rows 0 to 2 match no case and fall through with no action.
        switch (i) {
            case 3:
                ContactUtils.openBusiness(this);
                break;
            case 4:
                ContactUtils.openFeedback(this);
                break;
        }
    }

    private final class ContactAdapter extends BaseHolderAdapter<String[], ContactViewHolder> {

        public ContactAdapter(Context context, List<String[]> objects) {
            super(context, R.layout.contact_item_layout, objects);
        }

        @Override
        protected ContactViewHolder findViews(View view) {
            // findViews builds the holder from a row's views, and fillHolder then writes into its
            // two text views.
            ContactViewHolder viewHolder = new ContactViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.contentView = (TextView) view.findViewById(R.id.content);
            return viewHolder;
        }

        @Override
        protected void fillHolder(View view, ContactViewHolder contactViewHolder, int i) {
            // Each array needs at least two elements; a shorter one throws
            // ArrayIndexOutOfBoundsException here.
            String[] item = getItem(i);
            contactViewHolder.titleView.setText(item[0]);
            contactViewHolder.contentView.setText(item[1]);
        }
    }

    private final class ContactViewHolder {
        TextView titleView;
        TextView contentView;
    }
}
