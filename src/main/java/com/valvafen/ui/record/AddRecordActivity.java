/*
 * Screen for creating or editing one bill record: an amount from a number board, a payout or
 * income type, a category grid, a date picker, and a tag and remark from a separate editor. A
 * record passed in the intent fills every field, and saving writes that same BillRecord through
 * recordLogic, then on success broadcasts the change and requests a sync. When an edit changes the
 * name or tag, it asks about other records that share the old pair, and edits also open
 * PieDetailActivity. Back with unsaved changes opens a dialog to cancel, discard or save.
 */
package com.valvafen.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.RecordQuery;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Budget;
import com.valvafen.model.Notification2;
import com.valvafen.service.SyncService;
import com.valvafen.ui.NumberBoardView;
import com.valvafen.ui.RecordTagActivity;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.dlg.datepicker.TimeWheelDialog;
import com.valvafen.ui.view.GroupButtonView;
import com.valvafen.utils.SoundPlayer;

import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.time.DateCtrl;

/**
 * 添加记录页面
 */
public class AddRecordActivity extends FrameActivity implements View.OnClickListener,
        kankan.wheel.widget.time.r.a_2<DateCtrl> {
    /**
     * Null for a new record; after a save it holds the written record, so a second save on this
     * screen takes the edit path.
     */
    private BillRecord record;
    private GroupButtonView typeButton;
    private NumberBoardView numberBoard;
    private CategoryView categoryView;
    private RecordQuery categoryLogic;
    StatsLogic recordLogic;
    private TimeWheelDialog<DateCtrl> dateDialog;
    /**
     * Set as a side effect of getDateMillis; month is 0-based, as Calendar uses it.
     */
    private int year, month;
    private String tag;
    private String remark;
    /**
     * Built during each save from the category, type, year and month, and sent to
     * PieDetailActivity after an edit.
     */
    private Budget pieParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_record_layout);
        recordLogic = LogicProvider.getImportLogic(this);
        categoryLogic = LogicProvider.getBackupLogic(this);
        record = (BillRecord) getIntent().getSerializableExtra("record");
        // The picker must exist before updateDateText, which reads the date from it.
        initDatePicker();
        updateDateText();
        numberBoard = (NumberBoardView) findViewById(R.id.number);
        numberBoard.setNumberListener(new NumberBoardListener(this));
        ((TextView) findViewById(R.id.record_tag)).setOnClickListener(this);
        // 0 selects payout categories for a new record; an edit uses the record's own type.
        int categoryType = 0;
        if (record != null) {
            double money = MoneyFormat.normalize(record.getMoney());
            numberBoard.setValue(money);
            categoryType = record.getType();
            remark = record.getRemark();
            tag = record.getTag();
            updateTagText();
        }
        loadCategories(categoryType);
        typeButton = (GroupButtonView) findViewById(R.id.record_type_button);
        typeButton.setButtons(R.string.record_type_payout, R.string.record_type_income);
        if (record != null) {
            typeButton.setCurrentView(record.getType());
        }
        typeButton.setListener(new GroupButtonListener(this));
        findViewById(R.id.save).setOnClickListener(this);
    }

    /**
     * Fills the grid with categories of the given type and, when editing, selects the one whose
     * title equals the record's name; with no match the first item stays selected because
     * setAdapter resets the selection to 0.
     */
    private void loadCategories(int categoryType) {
        RecordQuery backupLogic = LogicProvider.getBackupLogic(this);
        categoryView = (CategoryView) findViewById(R.id.category);
        List<Notification2> items = backupLogic.findAllByType(categoryType);
        categoryView.setAdapter(items);
        categoryView.setCategoryActionListener(new CategoryListener(this));
        if (record != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getTitle().equals(record.getName())) {
                    categoryView.setCurrentItem(i);
                    break;
                }
            }
            categoryView.setType(categoryType);
        }
        updateTitle(categoryType);
    }

    /**
     * Reloading resets the selected category to the first item of the new type.
     */
    final void onTypeChanged(int typeValue) {
        reloadCategories(typeValue);
        updateTitle(typeValue);
    }

    /**
     * Type 0 gives the payout title and 1 the income title; other values keep the current title.
     */
    private void updateTitle(int typeValue) {
        switch (typeValue) {
        case 0:
            setTitle(R.string.add_record_payout);
            break;
        case 1:
            setTitle(R.string.add_record_income);
            break;
        default:
        }
    }

    private void reloadCategories(int viewId) {
        List<Notification2> data = categoryLogic.findAllByType(viewId);
        categoryView.setAdapter(data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling the superclass leaves the exit to the dialog that
        // onSuccess shows when data changed.
        if (keyCode == KeyEvent.KEYCODE_BACK && onSuccess()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides whether leaving would lose input and, if so, shows the exit dialog. For a new
     * record, any positive amount or non-empty tag counts; for an edit, a different amount or
     * category name counts, and after that a non-null tag that differs from the stored one. Only
     * amount, category name and tag are compared. Example: an edit with the same amount and
     * category whose tag went from null to a value returns true.
     */
    private boolean onSuccess() {
        boolean dataChanged = true;
        double money = numberBoard.getValue();
        if (record == null) {
            if (money > 0 || StringUtils.isNotEmpty(tag)) {
                dataChanged = true;
            } else {
                dataChanged = false;
            }
        } else {
            String category = categoryView.getCurrentItem().getTitle();
            if ((record.getMoney() == money) && (category.equals(record.getName()))) {
                dataChanged = false;
            } else {
                dataChanged = true;
            }

            if (!dataChanged) {
                if (tag != null) {
                    dataChanged = !tag.equals(record.getTag());
                }
            }
        }
        if (dataChanged) {
            CustomDialog dialog = CustomDialog.create(this);
            dialog.setMessage(R.string.exit_add_edit_msg);
            dialog.addCancelButton(R.string.btn_cancel);
            dialog.addButton(R.string.btn_not_save, new FinishClickListener(this));
            dialog.addButton(R.string.btn_save, new AmountClickListener(this, money));
            dialog.show();
        }
        return dataChanged;
    }

    /**
     * A zero amount only shows a toast. New records get state 3 and edits state 1; the old name
     * and tag are kept so handleSaveResult can tell whether the edit renamed anything.
     */
    void saveRecord(double money) {
        if (money == 0) {
            ToastUtil.showToast(this, R.string.record_zero_money);
            return;
        }
        String oldName = null;
        String oldTag = null;
        Notification2 category = categoryView.getCurrentItem();
        if (record == null) {
            record = new BillRecord();
            record.setState(3);
        } else {
            oldName = record.getName();
            oldTag = record.getTag();
            record.setState(1);
        }
        record.setMoney(money);
        record.setType(onFailure());
        record.setTag(tag);
        record.setName(category.getTitle());
        // getDateMillis also refreshes year and month, so this call must stay before pieParams is
        // filled.
        record.setOccurTime(getDateMillis());
        record.setRemark(remark);

        this.pieParams = new Budget();
        this.pieParams.setName(category.getTitle());
        this.pieParams.setPeriod(record.getType());
        this.pieParams.setPriority(year);
        this.pieParams.setSortOrder(month);

        // Broadcast, sync, and the toast, sound, tracking and result below follow only when
        // saveRecord returns true.
        if (recordLogic.saveRecord(record)) {
            BroadcastSender.sendRecordUpdated(this);
            SyncService.requestSync(this, 3);
        } else {
            return;
        }
        ToastUtil.showToast(this,
                getString(R.string.save_success, record.getName(), record.getMoney()));
        new SoundPlayer(this).playChime();
        this.pageTracker.onTransactionEdit();
        setResult(RESULT_OK);
        handleSaveResult(oldName, oldTag, record.getName(), record.getTag());
        // State 1 marks an edit, so only edits open the detail screen.
        if (record.getState() == 1) {
            onCodeSent();
        }
    }

    private void onCodeSent() {
        Intent intent = new Intent(this, PieDetailActivity.class);
        intent.putExtra("record", pieParams);
        // Not for a result: this screen may already be finishing, or wait on the update dialog.
        startActivity(intent);
    }

    /**
     * Finishes at once when the old name or tag is empty (a new record leaves them null) or when
     * neither changed. Otherwise countMatching gives how many records share the old pair; 0
     * finishes, and any other count, e.g. 5 for a renamed tag, shows a yes/no dialog quoting that
     * count with the old name and tag.
     */
    private void handleSaveResult(String oldName, String oldTag, String newName, String newTag) {
        if (StringUtils.isEmpty(oldName) || StringUtils.isEmpty(oldTag)) {
            finish();
            return;
        }

        if (oldName.equals(newName) && oldTag.equals(newTag)) {
            finish();
            return;
        }

        int result = recordLogic.countMatching(oldName, oldTag);
        if (result == 0) {
            finish();
        } else {
            CustomDialog dialog = CustomDialog.create(this);
            dialog.setMessageText(getString(R.string.same_record_update_tip, result, oldName, oldTag));
            dialog.addButton(R.string.btn_no, new FinishOnClickListener(this));
            dialog.addButton(R.string.btn_yes, new SaveClickListener(this, oldName, oldTag, newName, newTag));
            dialog.setOnCancelListener(new CancelListener(this));
            dialog.show();
        }
    }

    /**
     * Maps the type button index to the record type: index 0 is payout (0), and any other index is
     * income (1).
     */
    private int onFailure() {
        return ((GroupButtonView) findViewById(R.id.record_type_button)).getIndex() == 0 ? 0 : 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.save:
            saveRecord(numberBoard.getValue());
            break;
        case R.id.date:
            dateDialog.show2();
            break;
        case R.id.record_tag:
            openTagEditor();
            break;
        }
    }

    /**
     * Passes the current tag, remark and category title; the result comes back as request code 1
     * in onActivityResult.
     */
    final void openTagEditor() {
        Notification2 category = categoryView.getCurrentItem();
        Intent intent = new Intent(this, RecordTagActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("remark", remark);
        intent.putExtra("category", category.getTitle());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both extras overwrite the current values, with null when an extra is absent.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            tag = data.getStringExtra("tag");
            remark = data.getStringExtra("remark");
            updateTagText();
        }
    }

    /**
     * Shows tag and remark joined by " | ", e.g. "lunch | with team"; either one alone appears
     * without the separator.
     */
    private void updateTagText() {
        TextView textView = (TextView) findViewById(R.id.record_tag);
        StringBuilder sb = new StringBuilder();
        if (tag != null) {
            sb.append(tag);
        }
        if (remark != null) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(remark);
        }
        textView.setText(sb);
    }

    private void updateDateText() {
        long date = getDateMillis();
        TextView dateView = (TextView) findViewById(R.id.date);
        // Displays month and day only, in the Chinese MM月dd日 pattern.
        dateView.setText(DateFormat.format("MM月dd日", date));
    }

    /**
     * The picker's month is 1-based and Calendar's is 0-based, so picker month 3 becomes 2.
     * clear() first zeroes the time fields, so the result is local midnight of the chosen day.
     */
    private long getDateMillis() {
        DateCtrl editor = dateDialog.getTimeCtrl();
        year = editor.getYear();
        month = editor.getMonth() - 1;
        int day = editor.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * Starts at the current time for a new record, or at the record's occur time, and converts
     * Calendar's 0-based month to the picker's 1-based one.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (record != null) {
            calendar.setTimeInMillis(record.getOccurTime());
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        dateDialog = TimeWheelDialog.createDate(this, calendar.get(Calendar.YEAR), month, day);
        dateDialog.setOnConfirmListener(this);
        findViewById(R.id.date).setOnClickListener(this);
    }

    /**
     * Confirm callback of the date dialog; only the date label changes here, because the record
     * reads the date again on save.
     */
    @Override
    public void a(DateCtrl ctrl) {
        updateDateText();
    }

}
