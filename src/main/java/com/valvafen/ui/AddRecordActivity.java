/*
 * Adds a new Record or edits the one passed in the "record" extra; when that extra is null, the
 * screen creates a new record. The amount comes from NumberBoardView, the category from
 * CategoryView, the type from the Integer tag on the type label (1 income, anything else payout),
 * the day from the date picker, and the tag and remark from RecordTagActivity. Pressing back with
 * unsaved changes opens a save/discard dialog instead of leaving. saveRecord persists through
 * RecordLogic, notifies, starts a sync and updates the widget; it then either finishes or offers
 * to update records that share the old category and tag.
 */
package com.valvafen.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.common.RecordEvents;
import com.valvafen.logic.CategoryLogic;
import com.valvafen.logic.RecordLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.Category;
import com.valvafen.model.Record;
import com.valvafen.service.SyncService;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.dlg.date.DatePickerFactory;
import com.valvafen.ui.guide.MaskGuideActivity;
import com.valvafen.utils.TypeUtils;
import com.valvafen.utils.WidgetUpdater;

import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.time.DateCtrl;

public class AddRecordActivity extends FrameActivity implements
        View.OnClickListener, kankan.wheel.widget.time.r.a_2<DateCtrl> {

    /**
     * getPickedTime reads the chosen day from this picker, so it must exist before updateDateView
     * or saveRecord run.
     */
    private DatePickerFactory<DateCtrl> datePicker;

    private CategoryLogic categoryLogic;

    /**
     * The record being edited; null for a new entry until saveRecord creates one.
     */
    private Record record;

    RecordLogic recordLogic;

    private NumberBoardView numberBoard;

    private CategoryView categoryView;

    /**
     * Set from the edited record or from RecordTagActivity; null means no tag.
     */
    private String tag;

    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_record_layout);
        recordLogic = LogicFactory.getRecordLogic(this);
        categoryLogic = LogicFactory.getCategoryLogic(this);

        // Order matters here: setupDatePicker must run before updateDateView, and numberBoard must
        // be found before setupCategories, whose updateTypeView sets its text color.
        record = (Record) getIntent().getSerializableExtra("record");
        setupDatePicker();
        updateDateView();
        numberBoard = (NumberBoardView) findViewById(R.id.number);
        numberBoard.setNumberListener(new NumberListener(this));

        TextView tv = (TextView) findViewById(R.id.record_tag);
        tv.setOnClickListener(this);

        // New records start as payout (0); edits take the record's type.
        int type = 0;
        if (record != null) {// update a record
            // The stored amount is rounded with MoneyFormat before it is shown.
            double money = MoneyFormat.round(record.getMoney());
            numberBoard.setValue(money);
            type = record.getType();
            remark = record.getRemark();
            tag = record.getTag();
            updateTagView();
        }
        setupCategories(type);
    }

    final void showMaskGuide() {
        MaskGuideActivity.showAddTagMask(this);
    }

    /**
     * categoryView is assigned here and must be set before updateTypeView, which calls its
     * setType.
     */
    private void setupCategories(int type) {
        CategoryLogic categoryLogic = LogicFactory.getCategoryLogic(this);
        categoryView = (CategoryView) findViewById(R.id.category);
        List<Category> categories = categoryLogic.getCategories(type);
        categoryView.setAdapter(categories);
        categoryView.setCategoryActionListener(new CategoryActionListener(this));

        if (record != null) {
            // For edits, selects the first category whose name equals the record's; the list index
            // is turned into a page and a slot within that page. If no name matches, nothing is
            // selected.
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getName().equals(record.getCategory())) {
                    int page = categoryView.pageOf(i);
                    int posInPage = categoryView.positionInPage(i);
                    categoryView.setSelection(page, posInPage);
                    break;
                }
            }
            categoryView.setType(type);
        }

        TextView typeTv = (TextView) findViewById(R.id.type);
        updateTypeView(type);
        typeTv.setOnClickListener(new TypeClickListener(this, typeTv));
        updateTitle(type);
    }

    /**
     * Reloads the category list and the title for the new type; the label and colors are handled
     * by updateTypeView.
     */
    final void onTypeChanged(int toType) {
        reloadCategories(toType);
        updateTitle(toType);
    }

    private void updateTitle(int type) {
        // 0 gives the payout title and 1 the income title; any other value keeps the current
        // title.
        switch (type) {
            case 0:
                setTitle(R.string.add_record_payout);
                break;
            case 1:
                setTitle(R.string.add_record_income);
                break;
            default:
                break;
        }
    }

    private void reloadCategories(int type) {
        List<Category> categories = categoryLogic.getCategories(type);
        categoryView.setAdapter(categories);
        categoryView.setType(type);
    }

    final void updateTypeView(int toType) {
        Resources res = getResources();
        int payoutColor = res.getColor(R.color.payout);
        int incomeColor = res.getColor(R.color.income);

        TextView typeTv = (TextView) findViewById(R.id.type);
        // Only 1 counts as income; every other value becomes payout with tag 0. The tag is what
        // getType reads back when saving.
        if (toType == 1) {
            typeTv.setText(R.string.record_type_income);
            typeTv.setTag(1);
            categoryView.setType(1);
            numberBoard.setDisplayTextColor(incomeColor);
            typeTv.setTextColor(incomeColor);
        } else {
            typeTv.setText(R.string.record_type_payout);
            typeTv.setTag(0);
            categoryView.setType(0);
            numberBoard.setDisplayTextColor(payoutColor);
            typeTv.setTextColor(payoutColor);
        }
        // The displayed text ends up as the TypeUtils name, replacing the resource string set in
        // the branch above.
        typeTv.setText(TypeUtils.getTypeName(toType));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Not calling super keeps the activity open while the dialog shown by hasUnsavedChanges
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasUnsavedChanges()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Has a side effect: when it returns true it has already shown the exit dialog.
     */
    private boolean hasUnsavedChanges() {
        boolean unsaved = true;
        double number = numberBoard.getValue();
        if (record == null) {
            // New entry: unsaved if the amount is positive or a tag was set. For example, amount 0
            // and a null tag gives false, and back leaves at once.
            unsaved = number > 0 || StringUtils.isNotEmpty(tag);
        } else {
            // 这里还要判断一下是否改变了记录内容(如分类)
            String category = categoryView.getCurrentItem().getName();
            // Edit: unsaved if the amount (compared as an exact double) or the category name
            // differs; if both match and tag is non-null, the tag is compared too.
            unsaved = !(record.getMoney() == number && category
                    .equals(record.getCategory()));
            // 金额和分类都没变，再判断是否修改了标签
            if (!unsaved && tag != null) {
                unsaved = !tag.equals(record.getTag());
            }
        }
        if (unsaved) {
            CustomDialog dlg = CustomDialog.create(this);
            dlg.setMessage(R.string.exit_add_edit_msg);
            dlg.setCancelButton(R.string.btn_cancel);
            dlg.addButton(R.string.btn_not_save, new NotSaveListener(this));
            // SaveListener receives the amount read at the moment the dialog opened.
            dlg.addButton(R.string.btn_save, new SaveListener(this, number));
            dlg.show();
        }
        return unsaved;
    }

    private void saveRecord(double money) {
        // A zero amount only shows a toast; nothing is saved and the screen stays open.
        if (money == 0) {
            Toaster.show(this, R.string.record_zero_money);
        } else {
            Category curCategory = categoryView.getCurrentItem();
            String oldCategory = null;
            String oldTag = null;
            // The old category and tag are kept only for edits, so checkDuplicateRecord finishes
            // directly for new records.
            if (record == null) {
                record = new Record();
                record.setState(3);
            } else {
                oldCategory = record.getCategory();
                oldTag = record.getTag();
                record.setState(1);
            }
            record.setMoney(money);
            record.setType(getType());
            record.setTag(tag);
            String category = curCategory.getName();
            record.setCategory(category);
            record.setTime(getPickedTime());
            record.setRemark(remark);
            // Change notification, sync, the toast and the result follow only when the save
            // succeeded.
            if (recordLogic.save(record)) {
                RecordEvents.notifyChanged(this);
                SyncService.start(this, 3);
            } else {
                // When the save fails, none of the steps below run: no toast, no result and no
                // finish.
                return;
            }
            Toaster.show(this, getString(R.string.save_success, record.getCategory(),
                    record.getMoney()));
            WidgetUpdater.update(this);
            RecordSaveHook.onSaved();
            // The result is set before checkDuplicateRecord, which may finish the activity right
            // away.
            setResult(Activity.RESULT_OK);
            String newTag = record.getTag();
            checkDuplicateRecord(oldCategory, oldTag, record.getCategory(),
                    newTag);
        }
    }

    private void checkDuplicateRecord(String oldCategory, String oldTag,
                                      String newCategory, String newTag) {
        // Finishes directly when there is no old category or tag, or when neither changed.
        if (StringUtils.isEmpty(oldCategory)
                || StringUtils.isEmpty(oldTag)) {
            finish();
        } else if (oldCategory.equals(newCategory)
                && oldTag.equals(newTag)) {
            finish();
        } else {
            // Otherwise counts records that still carry the old pair. For example, moving from
            // ("Food", "lunch") to ("Food", "dinner") with a count of 2 opens a yes/no dialog
            // quoting 2; a count of 0 finishes.
            int count = recordLogic.countDuplicates(oldCategory, oldTag);
            if (count == 0) {
                finish();
            } else {
                CustomDialog dialog = CustomDialog.create(this);
                String msg = getString(R.string.same_record_update_tip, count,
                        oldCategory, oldTag);
                dialog.setMessage(msg);
                dialog.addButton(R.string.btn_no, new NoUpdateListener(this));
                dialog.addButton(R.string.btn_yes, new YesUpdateListener(this,
                        oldCategory, oldTag, newCategory, newTag));
                dialog.setOnCancelListener(new CancelListener(this));
                dialog.show();
            }
        }
    }

    private int getType() {
        TextView tv = (TextView) findViewById(R.id.type);
        // Unboxes the Integer tag set by updateTypeView; that method must have run first, as
        // setupCategories ensures.
        return (Integer) tv.getTag();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                datePicker.show();
                break;
            case R.id.record_tag:
                openTagEditor();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current tag, remark and category name; request code 1 is matched in
     * onActivityResult.
     */
    final void openTagEditor() {
        Category curCategory = categoryView.getCurrentItem();
        Intent intent = new Intent(this, RecordTagActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("remark", remark);
        intent.putExtra("category", curCategory.getName());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK is handled; a cancel keeps tag and remark unchanged.
        // Otherwise both are replaced and may become null.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            tag = data.getStringExtra("tag");
            remark = data.getStringExtra("remark");
            updateTagView();
        }
    }

    /**
     * Joins the two parts: tag "lunch" and remark "team" give "lunch | team"; a remark alone gives
     * just "team"; both null give an empty label.
     */
    private void updateTagView() {
        TextView tv = (TextView) findViewById(R.id.record_tag);
        StringBuilder text = new StringBuilder();
        if (tag != null) {
            text.append(tag);
        }
        if (remark != null) {
            if (text.length() > 0) {
                text.append(" | ");
            }
            text.append(remark);
        }
        tv.setText(text);
    }

    private void updateDateView() {
        long time = getPickedTime();
        TextView dateTv = (TextView) findViewById(R.id.date);
        dateTv.setText(DateFormat.format("MM月dd日", time));
    }

    private long getPickedTime() {
        DateCtrl dateCtrl = datePicker.getDateCtrl();
        int year = dateCtrl.getYear();
        // DateCtrl months are 1-based (setupDatePicker adds 1), so month 3 in the control becomes
        // Calendar index 2.
        int month = dateCtrl.getMonth() - 1;
        int day = dateCtrl.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        // clear() wipes the time-of-day fields, so the result is local midnight of the picked day.
        calendar.clear();
        calendar.set(year, month, day);
        long time = calendar.getTimeInMillis();
        return time;
    }

    private void setupDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Starts from the record's time when editing and from now otherwise.
        if (record != null) {
            // 如果编辑已赋值记录时间，则显示记录时间
            long time = record.getTime();
            calendar.setTimeInMillis(time);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker = DatePickerFactory.create(this, year, month, day);
        // This activity receives the picker's callback, and taps on the date view open the picker.
        datePicker.setListener(this);
        findViewById(R.id.date).setOnClickListener(this);
    }

    @Override
    public void a(DateCtrl dateCtrl) {
        updateDateView();
    }
}
