/*
 * Lists the entries behind one Budget, with a header icon, a formatted total and a title built
 * from the budget's fields and the entry count. onCreate reads the "combine" and "record" extras
 * and builds the list, the adapter and the records list they share. onStart runs each time the
 * screen becomes visible: it lets "record" override "combine", then reloads entries, total and
 * title in that order. Tapping an entry sends its uid to uploadTicketRequest with a
 * PieDetailCallback. Any RESULT_OK coming back from a launched activity closes the screen.
 */
package com.valvafen.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.StorageCredentials;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Budget;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.utils.IconResolver;
import com.valvafen.utils.PopupTextHelper;

import java.util.ArrayList;
import java.util.List;

public class PieDetailActivity extends FrameActivity implements AdapterView.OnItemClickListener {
    /**
     * Budget whose entries are shown.
     */
    private Budget combine;
    private View headerView;
    private Budget recordExtra;
    /**
     * Shared with the adapter and refilled in place, never replaced, so the adapter keeps seeing
     * the current entries.
     */
    private List<BillRecord> records;
    RecordAdapter2 adapter;
    StatsLogic recordService;
    private ApiService recordOperator;
    private TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pie_detail_layout);
        recordOperator = LogicProvider.getSettingLogic(this);
        combine = (Budget) readIntentExtra("combine");
        recordService = LogicProvider.getImportLogic(this);
        headerView = inflateView(R.layout.pie_detail_header_layout);
        recordExtra = (Budget) readIntentExtra("record");
        // Must run before onStart, which uses records and adapter.
        onCodeSent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When a "record" extra was passed, it replaces combine on every start and the result is
        // marked RESULT_OK.
        if (recordExtra != null) {
            combine = recordExtra;
            setResult(RESULT_OK);
        }
        updateIcon();
        onSuccess();
    }

    /**
     * Refills the list, then updates total and title; the title reads records.size(), so it has to
     * come after the refill.
     */
    final void onSuccess() {
        StatsLogic recordService = LogicProvider.getImportLogic(this);
        records.clear();
        records.addAll(recordService.listEntriesForPeriod(combine));
        adapter.notifyDataSetChanged();
        updateTotal();
        onFailure();
    }

    private void onCodeSent() {
        records = new ArrayList<BillRecord>();
        ListView listView = (ListView) findViewById(R.id.list);
        listView.addHeaderView(headerView);
        adapter = new RecordAdapter2(this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void onFailure() {
        // The second value is getSortOrder() shifted up by one before it goes into the format
        // string; the type label comes from getPeriod().
        String dateInfo = getString(R.string.combine_year_month, combine.getPriority(), (combine.getSortOrder() + 1));
        setTitle(dateInfo + combine.getName() + getString(PopupTextHelper.getRecordTypeStringRes(combine.getPeriod())) + getString(R.string.record_unit, records.size()));
    }

    private void updateTotal() {
        // The returned Double is unboxed below, so a null total would throw. totalView is looked
        // up again on each call.
        Double total = recordService.getTotalForPeriod(combine);
        totalView = (TextView) findViewById(R.id.total);
        totalView.setText("" + MoneyFormat.format(total.doubleValue()));
    }

    /**
     * Runs once widths are known; a total wider than half the screen width gets text size 30 sp.
     * It relies on updateTotal having set totalView, which onStart does before focus arrives.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int width = totalView.getWidth();
        if (DensityUtils.getScreenWidth(this) / 2 < width) {
            totalView.setTextSize(30f);
        }
    }

    private void updateIcon() {
        ImageView imageView = (ImageView) headerView.findViewById(R.id.icon);
        // Uses the first of the icon ids returned for the budget name.
        int imageId = IconResolver.getIconIds(this, combine.getName())[0];
        imageView.setImageResource(imageId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row also counts as a position; its data is null, so tapping it does nothing.
        BillRecord record = (BillRecord) parent.getItemAtPosition(position);
        if (record != null) {
            String uid = record.getUid();
            StorageCredentials param = new StorageCredentials();
            param.value = uid;
            recordOperator.uploadTicketRequest(param, new PieDetailCallback(this, param));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from any launched activity finishes this
        // one.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    private void editRecord(BillRecord record) {
        int recordType = record.getType();
        if (recordType == 1 || recordType == 0) {
            Intent intent = new Intent(this, AddRecordActivity.class);
            intent.putExtra("record", record);
            startActivityForResult(intent, 12);
        } else {
            ToastUtil.showToast(this, R.string.cant_edit_record);
        }
    }

    private void confirmDelete(BillRecord record) {
        CustomDialog dlg = CustomDialog.create(this);
        dlg.setMessage(getString(R.string.delete_confirm, record.getName()));
        dlg.setNegativeButton(R.string.btn_no);
        dlg.setPositiveButton(R.string.btn_yes, new DeleteClickListener(this, record, this));
        dlg.show();
    }

    /**
     * The pattern comes from the date_format_mm_dd_e resource.
     */
    private CharSequence formatDate(long time) {
        return DateFormat.format(getString(R.string.date_format_mm_dd_e), time);
    }

    private class RecordViewHolder {
        TextView info;
        TextView date;
        TextView money;
    }

    class RecordAdapter2 extends BaseItemAdapter {

        /**
         * Adapts the Object-typed hooks of BaseItemAdapter to the typed methods below.
         */
        @Override protected Object createHolder(View view) {
            return createViewHolder(view);
        }

        @Override protected void bindView(View convertView, Object holder, int position) {
            // The cast makes this call the typed overload rather than itself.
            bindView(convertView, (RecordViewHolder) holder, position);
        }

        public RecordAdapter2(Context context, List<BillRecord> data) {
            super(context, R.layout.pie_detail_item_layout, data);
        }

        protected RecordViewHolder createViewHolder(View view) {
            RecordViewHolder holder = new RecordViewHolder();
            holder.info = findTextView(view, R.id.info);
            holder.date = findTextView(view, R.id.date);
            holder.money = findTextView(view, R.id.money);
            return holder;
        }

        /**
         * Info text is the tag and remark joined by a space, falling back to the entry name when
         * both are empty: tag "Lunch" with remark "team" gives "Lunch team", and the tag alone
         * gives "Lunch".
         */
        protected void bindView(View view, RecordViewHolder holder, int position) {
            BillRecord record = (BillRecord) getItem(position);
            holder.date.setText(formatDate(record.getOccurTime()));
            String money = MoneyFormat.format(record.getMoney());
            holder.money.setText(money);

            StringBuilder sb = new StringBuilder();
            String tag = record.getTag();
            String remark = record.getRemark();
            if (StringUtils.isNotEmpty(tag)) {
                sb.append(tag);
            }
            if (StringUtils.isNotEmpty(remark)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(remark);
            }
            if (sb.length() == 0) {
                sb.append(record.getName());
            }
            holder.info.setText(sb);
        }
    }
}
