/*
 * Shows one bill record, found by the name in the "record" extra, and lets the user edit,
 * recategorize or delete it. onCreate fills the read-only summary through onCodeSent and then sets
 * up the edit panel, number board and date picker through onSuccess; if no record matches, only a
 * status message is shown. Saving writes the form's money, category, tag, date and remark back
 * into the same record, stores it, refreshes the summary and may offer to update records still
 * carrying the old name and tag.
 */
package com.valvafen.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Budget;
import com.valvafen.model.Notification2;
import com.valvafen.service.SyncService;
import com.valvafen.ui.NumberBoardView;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.ActionSheetDialog;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.dlg.SelectCategoryDialog;
import com.valvafen.ui.dlg.datepicker.TimeWheelDialog;
import com.valvafen.utils.IconResolver;
import com.valvafen.utils.PopupTextHelper;
import com.valvafen.utils.SoundPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.time.DateCtrl;

public class WriteRecordDetailActivity extends FrameActivity implements
        View.OnClickListener, kankan.wheel.widget.time.r.a_2<DateCtrl> {
    private Animation slideAnimation;
    private int year;
    private int month;
    private int dayOfMonth;
    private TextView timeView;
    private TextView dateText;
    private ImageView categoryIcon;
    private TextView categoryView;
    private TextView dateView;
    private TextView remarkView;
    /**
     * Package-visible so TouchHideListener can hide it.
     */
    View editPanel;
    private TimeWheelDialog<DateCtrl> datePicker;
    /**
     * Package-visible so ConfirmDeleteListener can delete the record through it.
     */
    StatsLogic recordManager;
    BillRecord record;
    private String tag;
    /**
     * Category picked through onActivityResult; null until one arrives, and only then does saving
     * change the record's type and name.
     */
    private Notification2 category;
    private String remark;
    private int screenWidth;
    private int screenHeight;
    /**
     * True while the edit panel is hidden; showEditPanel clears it, and saving or the back key
     * sets it again.
     */
    private boolean panelHidden = true;
    private NumberBoardView numberBoard;
    private Budget recordChange;
    /**
     * Remarks of this many characters or more show the more link, which opens the full text in a
     * popup.
     */
    private int remarkMaxLength = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_record_result_layout);
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        Intent intent = getIntent();
        // start passes the record name under this key.
        String recordName = intent.getStringExtra("record");
        recordManager = LogicProvider.getImportLogic(this);
        TextView statusView = (TextView) findViewById(R.id.status);
        timeView = (TextView) findViewById(R.id.time);
        record = recordManager.findByName(recordName);
        // With no matching record only the status view is shown and onCreate returns before
        // onSuccess, so the edit panel, number board and date picker stay unset.
        if (record == null) {
            statusView.setVisibility(View.VISIBLE);
            findViewById(R.id.info_container).setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            return;
        } else {
            onCodeSent();
        }
        onSuccess();
    }

    /**
     * Sets up the edit form; it reads record directly, so it must only run once the record has
     * been found.
     */
    final void onSuccess() {
        editPanel = findViewById(R.id.ll_whrite);
        RelativeLayout.LayoutParams relayParams = (RelativeLayout.LayoutParams) editPanel
                .getLayoutParams();
        // The height scales with the width: a 720 px width gives 562, a 1080 px width 843.
        relayParams.height = DensityUtils.getScreenWidth(this) * 250 / 320;
        editPanel.setLayoutParams(relayParams);
        categoryView = (TextView) findViewById(R.id.category_text);
        categoryIcon = (ImageView) findViewById(R.id.category);
        dateText = (TextView) findViewById(R.id.date_text);
        numberBoard = (NumberBoardView) findViewById(R.id.number);
        findViewById(R.id.date_time).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.category).setOnClickListener(this);
        numberBoard = (NumberBoardView) findViewById(R.id.number);
        numberBoard.setNumberListener(new RecordNumberListener(this));
        categoryView.setText(record.getName());
        int[] colors = IconResolver.getIconIds(this, record.getName());
        categoryIcon.setBackgroundResource(colors[0]);
        // The date picker must exist before refreshDateText, which reads the selected date from
        // it.
        initDatePicker();
        refreshDateText();
        if (record != null) {
            // Loads the rounded stored amount into the board and keeps the current remark and tag
            // as the values saveRecord writes back unless onActivityResult replaces them.
            double money = MoneyFormat.round(record.getMoney());
            numberBoard.setValue(money);
            record.getType();
            remark = record.getRemark();
            tag = record.getTag();
        }
        findViewById(R.id.main).setOnTouchListener(new TouchHideListener(this));
    }

    /**
     * Fills the read-only summary from the record: creation time, tag or else name, remark, money
     * coloured by type, occurrence date and icon. saveRecord calls it again after a save; it also
     * stores the screen size that the remark popup uses.
     */
    private void onCodeSent() {
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        ImageView iconView = (ImageView) findViewById(R.id.icon);
        TextView moneyView = (TextView) findViewById(R.id.money);
        TextView nameView = (TextView) findViewById(R.id.name);
        dateView = (TextView) findViewById(R.id.date);
        remarkView = (TextView) findViewById(R.id.remark);

        long createTime = record.getCreateTime();
        Date createDate = new Date(createTime);
        String createDateString = formatDate(createDate);
        timeView.setText("亲自记账于" + createDateString);

        double money = record.getMoney();
        String tag = record.getTag();
        // A non-empty tag takes the place of the record name as the title.
        if (StringUtils.isNotEmpty(tag)) {
            nameView.setText(tag);
        } else {
            nameView.setText(record.getName());
        }

        TextView moreView = (TextView) findViewById(R.id.more);
        View remarkContainer = findViewById(R.id.remark_container);
        String remark = record.getRemark();
        if (StringUtils.isNotEmpty(remark)) {
            remarkContainer.setVisibility(View.VISIBLE);
            remarkView.setText(remark);
            if (remarkView.getText().length() >= remarkMaxLength) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
        } else {
            remarkContainer.setVisibility(View.GONE);
        }
        moreView.setOnClickListener(this);
        String shortMoneyText = MoneyFormat.format(money);
        // Type 0 and type 1 each get their own colour; any other type keeps the view's default
        // colour.
        if (record.getType() == 0) {
            moneyView.setTextColor(Color.parseColor("#252423"));
        } else if (record.getType() == 1) {
            moneyView.setTextColor(Color.parseColor("#fe6807"));
        }
        moneyView.setText(shortMoneyText);
        onFailure();
        int[] colors = IconResolver.getIconIds(this, record.getName());
        iconView.setImageResource(colors[0]);
    }

    /**
     * Chooses the pattern by age: a date in another year shows the full date without a time, today
     * and yesterday get a fixed prefix and the time, and other days this year show month, day and
     * time.
     */
    private String formatDate(Date date0) {
        long createTime = date0.getTime();
        Date createDate = new Date(createTime);
        String format;
        if (!DateUtils.isSameYear(createTime)) {
            format = "yyyy年M月d日";
        } else if (DateUtils.isToday(createTime)) {
            format = "今天 HH:mm";
        } else if (DateUtils.isYesterday(createTime)) {
            format = "昨天 HH:mm";
        } else {
            format = "M月d日 HH:mm";
        }
        // The locale is fixed so the output does not depend on the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        String createDateString = dateFormat.format(createDate);
        return createDateString;
    }

    private void onFailure() {
        long time = record.getOccurTime();
        String timeString = formatDateTime(time);
        dateView.setText(timeString);
    }

    /**
     * Joins the yyyy-MM-dd date, a space and the weekday name DateUtils gives for Calendar's
     * DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
     */
    private String formatDateTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int intWeek = c.get(Calendar.DAY_OF_WEEK);
        String week = DateUtils.getWeekdayName(this, intWeek);
        CharSequence charSequence = DateFormat.format("yyyy-MM-dd ", time);
        charSequence = charSequence + week;
        return charSequence.toString();
    }

    /**
     * Request code 15 lets the caller recognise this screen's result, which is RESULT_OK after a
     * save or a delete.
     */
    public static void start(Activity context, String recordName) {
        Intent intent = new Intent(context, WriteRecordDetailActivity.class);
        intent.putExtra("record", recordName);
        context.startActivityForResult(intent, 15);
    }

    @Override
    protected View getTitleView() {
        // The whole right title view is the delete trigger; a click only opens the confirmation
        // dialog.
        View titleView = inflateView(R.layout.task_sound_detail_right_title_layout);
        titleView.setOnClickListener(new DeleteClickListener(this));
        return titleView;
    }

    /**
     * Only type 0 and type 1 records can be edited; other types get a toast and the panel stays
     * hidden.
     */
    final void showEditPanel() {
        int type = record.getType();
        if (type != 1 && type != 0) {
            ToastUtil.showToast(this, R.string.cant_edit_record);
            return;
        }
        panelHidden = false;
        editPanel.startAnimation(slideAnimation);
        editPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the picker's date as month and day; the call also updates the year and month fields.
     */
    private void refreshDateText() {
        long millis = selectedDateMillis();
        dateText.setText(DateFormat.format("MM月dd日", millis));
    }

    /**
     * Copies the picker's date into the year, month and dayOfMonth fields, turning its one-based
     * month into Calendar's zero-based one, and clears the calendar first so the time is local
     * midnight. Example: picker month 3 becomes Calendar month 2.
     */
    private long selectedDateMillis() {
        DateCtrl control = datePicker.getTimeCtrl();
        year = control.getYear();
        month = control.getMonth() - 1;
        dayOfMonth = control.getDayOfMonth();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        return c.getTimeInMillis();
    }

    /**
     * Opens the picker at the record's occurrence date, or today if there is no record, adding 1
     * because Calendar months start at 0 while the picker's are one-based.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (record != null) {
            calendar.setTimeInMillis(record.getOccurTime());
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker = TimeWheelDialog.createDate(this, year, month + 1, date);
        // The confirm callback is this activity's a method, which refreshes the date label.
        datePicker.setOnConfirmListener(this);
        findViewById(R.id.info_container).setOnClickListener(this);
    }

    /**
     * Builds a yes/no dialog naming the record; only the yes button, through
     * ConfirmDeleteListener, deletes the record and finishes.
     */
    final void confirmDelete() {
        CustomDialog dialog = CustomDialog.create(this);
        dialog.setMessage(getString(R.string.delete_confirm, record.getName()));
        dialog.setNegativeText(R.string.btn_no);
        dialog.addButton(R.string.btn_yes, new ConfirmDeleteListener(this));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Saves whatever amount the number board shows at the moment of the click.
                saveRecord(numberBoard.getValue());
                break;
            case R.id.date_time:
                datePicker.show2();
                break;
            case R.id.category:
                pickCategory();
                break;
            case R.id.info_container:
                showActionMenu();
                break;
            case R.id.more:
                // Shows the whole remark, using the screen size stored by onCodeSent.
                PopupTextHelper popupHelper = new PopupTextHelper();
                String text = remarkView.getText().toString();
                popupHelper.showPopup(this, text, screenWidth, screenHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Action sheet opened from the summary container, cancellable by back or an outside tap, with
     * two red items whose handlers get this activity.
     */
    private void showActionMenu() {
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("编辑",
                        ActionSheetDialog.ButtonColor.Red,
                        new WriteRecordDeleteListener(this))
                .addSheetItem("删除",
                        ActionSheetDialog.ButtonColor.Red,
                        new WriteRecordItemClickListener(this))
                .show();
    }

    private void pickCategory() {
        SelectCategoryDialog.show(this, record);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 23 is read. Each absent extra keeps the current
        // value, so a result carrying only a tag keeps the earlier category and remark.
        if (resultCode == RESULT_OK && requestCode == 23) {
            category = (Notification2) data
                    .getSerializableExtra("category");
            String tag = data.getStringExtra("tag");
            String remark = data.getStringExtra("remark");
            if (category != null) {
                String title = category.getTitle();
                categoryView.setText(title);
                int[] colors = IconResolver.getIconIds(this, title);
                categoryIcon.setBackgroundResource(colors[0]);
            }
            if (tag != null) {
                this.tag = tag;
            }
            if (remark != null) {
                this.remark = remark;
                remarkView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies the edit form to the record in place and stores it; a zero amount is refused with a
     * toast. The old name and tag are captured first so warnDuplicate can compare them with the
     * new ones.
     */
    private void saveRecord(double money) {
        if (money == 0) {
            ToastUtil.showToast(this, R.string.record_zero_money);
            return;
        }
        String oldName = null;
        String oldTag = null;
        if (record != null) {
            oldName = record.getName();
            oldTag = record.getTag();
            // State 1 is set before storing; after a successful save the state check below re-runs
            // onCodeSent to refresh the summary.
            record.setState(1);
        }
        record.setMoney(money);

        // Without a newly picked category the record keeps its type and name.
        if (category != null) {
            record.setType(category.getStatus());
            record.setName(category.getTitle());
        }
        record.setTag(tag);
        // Calling selectedDateMillis here also refreshes the year and month fields read just
        // below.
        record.setOccurTime(selectedDateMillis());
        record.setRemark(remark);

        recordChange = new Budget();
        recordChange.setName(record.getName());
        recordChange.setPeriod(record.getType());
        recordChange.setPriority(year);
        recordChange.setSortOrder(month);

        // Broadcast, sync, the toast and the result follow only when the store call returns true.
        if (recordManager.saveRecord(record)) {
            BroadcastSender.sendRecordUpdated(this);
            SyncService.requestSync(this, 3);
        } else {
            return;
        }

        ToastUtil.showToast(this,
                getString(R.string.save_success, record.getName(), record.getMoney()));
        new SoundPlayer(this).playChime();
        pageTracker.onTransactionEdit();
        setResult(RESULT_OK);
        String newName = record.getName();
        String newTag = record.getTag();
        warnDuplicate(oldName, oldTag, newName, newTag);
        if (record.getState() == 1) {
            this.onCodeSent();
        }
        // Marks the panel hidden so the next back press leaves the activity.
        editPanel.setVisibility(View.GONE);
        panelHidden = true;
    }

    /**
     * Offers to apply the new name and tag to records still carrying the old pair. It returns when
     * either old value is empty, when name and tag are both unchanged, or when countMatching finds
     * none; otherwise a yes/no dialog shows the count, e.g. 4 matching records shows 4, and the
     * yes button receives both pairs.
     */
    private void warnDuplicate(String oldName, String oldTag, String newName, String newTag) {
        if (StringUtils.isEmpty(oldName) || StringUtils.isEmpty(oldTag)
                || (oldName.equals(newName) && oldTag.equals(newTag))) {
            return;
        }
        int count = recordManager.countMatching(oldName, oldTag);
        if (count == 0) {
            return;
        }
        CustomDialog dialog = CustomDialog.create(this);
        dialog.setMessage(getString(R.string.same_record_update_tip, count,
                oldName, oldTag));
        dialog.addButton(R.string.btn_no, new WriteRecordNoOpClickListener(this));
        dialog.addButton(R.string.btn_yes, new WriteRecordShareClickListener(this, oldName,
                oldTag, newName, newTag));
        dialog.setOnCancelListener(new WriteRecordCancelListener(this));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // While the edit panel is showing, back only hides it; the next back press closes the
        // activity.
        if (!panelHidden) {
            editPanel.setVisibility(View.GONE);
            panelHidden = true;
            return;
        }
        super.onBackPressed();
    }

    /**
     * Date picker confirm callback; only the label changes here, and saveRecord reads the date
     * from the picker again.
     */
    @Override
    public void a(DateCtrl ctrl) {
        refreshDateText();
    }
}
