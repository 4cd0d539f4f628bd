/*
 * Builds the settings menu as a list of SettingItem entries, each holding a title, an icon, a type
 * code and an optional count. A click dispatches on the item's type code, not on its position, to
 * start another screen or to show the delete dialog. SettingAdapter shows a count label only for
 * counts above zero. After the adapter is set, refreshCounts asks the stat logic for counts
 * through a callback built around this activity. A result with request code 6 and RESULT_OK closes
 * the screen.
 */
package com.valvafen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseListAdapter;
import com.valvafen.R;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.importdata.ImportActivity;
import com.valvafen.ui.password.SetPasswordActivity;
import com.valvafen.utils.ViewUtils;
import com.valvafen.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置主界面
 */
public class SettingActivity extends FrameActivity implements AdapterView.OnItemClickListener {

    /**
     * Type codes stored in each SettingItem; onItemClick switches on them, so reordering the list
     * below does not change what a row does.
     */
    private static final int MENU_SCAN     = 0;
    private static final int MENU_PASSWORD = 1;
    private static final int MENU_IMPORT   = 2;
    private static final int MENU_SEARCH   = 3;
    private static final int MENU_DELETE   = 4;
    private static final int MENU_CONTACT  = 5;
    private static final int MENU_ABOUT    = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        initMenu();
    }

    private void initMenu() {
        ListView listView = (ListView) findViewById(R.id.list);
        List<SettingItem> adapterList = new ArrayList<SettingItem>();
        // The order of these adds is the order shown on screen.
        adapterList.add(new SettingItem(R.string.scan_qrcode, R.drawable.ico_scan, MENU_SCAN));
        adapterList.add(new SettingItem(R.string.menu_pwd, R.drawable.ico_pwd, MENU_PASSWORD));
        adapterList.add(new SettingItem(R.string.import_data, R.drawable.ico_import, MENU_IMPORT));
        adapterList.add(new SettingItem(R.string.menu_delete, R.drawable.ico_delete, MENU_DELETE));
        adapterList.add(new SettingItem(R.string.menu_contact, R.drawable.ico_feedback, MENU_CONTACT));
        adapterList.add(new SettingItem(R.string.menu_about, R.drawable.ico_about, MENU_ABOUT));

        SettingAdapter adapter = new SettingAdapter(this, adapterList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshCounts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2 and 3, used for scan and import below, never match here, so their
        // results do not close this screen.
        if (resultCode == RESULT_OK && requestCode == 6) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingItem item = (SettingItem) parent.getItemAtPosition(position);
        switch (item.type) {
            case MENU_ABOUT:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case MENU_CONTACT:
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case MENU_DELETE:
                showDeleteDialog();
                break;
            case MENU_IMPORT:
                // Started with request code 3 so its result comes back through onActivityResult.
                startActivityForResult(new Intent(this, ImportActivity.class), 3);
                break;
            case MENU_PASSWORD:
                SetPasswordActivity.start(this);
                break;
            case MENU_SEARCH:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case MENU_SCAN:
                // Started with request code 2, which onActivityResult does not act on.
                startActivityForResult(new Intent(this, CaptureActivity.class), 2);
                break;
        }
    }

    final class SettingItem {
        /**
         * Count defaults to 0, which keeps the count label hidden.
         */
        SettingItem(int titleRes, int iconRes, int type) {
            this(titleRes, iconRes, type, 0);
        }

        SettingItem(int titleRes, int iconRes, int type, int count) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.count = count;
            this.type = type;
        }

        int iconRes;
        int titleRes;
        int count;
        int type;
    }

    private final class SettingViewHolder {
        ImageView iconView;
        TextView  titleView;
        TextView  countView;
    }

    final class SettingAdapter extends BaseListAdapter<SettingViewHolder, SettingItem> {

        public SettingAdapter(Context context, List<SettingItem> data) {
            super(context, R.layout.setting_item_layout, data);
        }

        @Override
        protected SettingViewHolder createViewHolder(View view) {
            SettingViewHolder holder = new SettingViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.countView = (TextView) view.findViewById(R.id.count);
            // The number font is set once when the row's holder is created.
            ViewUtils.applyNumberFont(holder.countView);
            return holder;
        }

        @Override
        protected void bindItem(View view, SettingViewHolder holder, int position) {
            SettingItem item = getItem(position);
            holder.titleView.setText(item.titleRes);
            holder.iconView.setImageResource(item.iconRes);
            // Example: count 12 shows record_unit formatted with "12". A count of 0 or less sets
            // the label to GONE explicitly so a reused row cannot keep an earlier count visible.
            if (item.count > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(formatString(R.string.record_unit, new Object[]{String.valueOf(item.count)}));
            } else {
                holder.countView.setVisibility(View.GONE);
            }
        }
    }

    private void refreshCounts() {
        // The load reports back through SettingCountsCallback rather than returning counts here.
        LogicFactory.getStatLogic(this).loadCounts(new SettingCountsCallback(this));
    }

}
