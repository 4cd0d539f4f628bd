/*
 * Shows one media task with the bill records taken from it and lets a record be edited in a
 * slide-up panel. onCreate reads the task from the "task" extra, adds a footer and calls
 * registerTicketReceiver, which wires the panel and the footer's status text, send time, image and
 * resend button. The record field, read by showEditPanel, loadRecord and saveRecord, is the one
 * being edited; category, tag and remark arrive through onTicketIntent and the date through the
 * wheel picker. saveRecord writes the record back through ticketLogic, sets RESULT_OK and may open
 * a dialog about other records with the old title and tag.
 */
package com.valvafen.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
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
import com.valvafen.model.MediaTask;
import com.valvafen.model.Notification2;
import com.valvafen.service.SyncService;
import com.valvafen.service.TicketTaskService;
import com.valvafen.ui.NumberBoardView;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.BaseTicketActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.dlg.SelectCategoryDialog;
import com.valvafen.ui.dlg.datepicker.TimeWheelDialog;
import com.valvafen.ui.view.TicketImageView;
import com.valvafen.utils.IconResolver;
import com.valvafen.utils.SoundPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.time.DateCtrl;

public class TicketDetailActivity extends BaseTicketActivity implements View.OnClickListener,
        kankan.wheel.widget.time.r.a_2<DateCtrl> {

    /**
     * The task shown; read from the intent in onCreate and used by registerTicketReceiver and
     * refreshRecords.
     */
    MediaTask ticket;
    private NumberBoardView numberBoard;
    private TextView categoryText;
    private String remark;
    private String tag;
    /**
     * Category picked through onTicketIntent; while it is null, saveRecord keeps the record's own
     * title and category status.
     */
    private Notification2 category;
    private TimeWheelDialog<DateCtrl> datePicker;
    /**
     * Filled by getSelectedTimeMillis; month is 0-based like Calendar, and saveRecord copies it in
     * that form to the budget's sort order.
     */
    private int year, month, dayOfMonth;
    private TextView dateText;
    private ImageView categoryIcon;
    private ListView resultList;
    private View footerView;
    TextView totalText;
    ResultAdapter resultAdapter;
    BillRecord record;
    StatsLogic ticketLogic;
    private List<BillRecord> records;
    int screenWidth;
    int screenHeight;
    private Animation pushUpAnimation;
    View writePanel;
    private int maxInfoWidth;
    /**
     * Tracks whether writePanel is hidden; onBackPressed closes an open panel before leaving the
     * screen.
     */
    boolean panelHidden = true;
    private Budget newRecord;

    public static void start(Activity context, MediaTask ticket) {
        Intent intent = new Intent(context, TicketDetailActivity.class);
        intent.putExtra("task", ticket);
        // Request code 18 lets the caller tell this screen's result apart; it stays
        // RESULT_CANCELED unless a save or an image change sets RESULT_OK.
        context.startActivityForResult(intent, 18);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 100/320 of the screen width: a 720 px screen gives 225 px, the measured remark width at
        // which a row shows its more button.
        maxInfoWidth = DensityUtils.getScreenWidth(this) * 100 / 320;
        setContentView(R.layout.task_detail_layout);
        setResult(Activity.RESULT_CANCELED);
        pushUpAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        ticketLogic = LogicProvider.getImportLogic(this);
        // The ticket must be read before registerTicketReceiver, which reads its create time,
        // status and image.
        ticket = (MediaTask)readIntentExtra("task");
        resultList = (ListView)findViewById(R.id.list);
        footerView = inflateView(R.layout.ticket_detail_list_footer_layout);
        // The footer is added before registerTicketReceiver because that method looks up the
        // status, total, time, resend and image views inside it, and refreshRecords writes the
        // subtotal there.
        resultList.addFooterView(footerView);
        registerTicketReceiver();
    }

    private String formatTime(Date time) {
        long milliseconds = time.getTime();
        String pattern;
        // Checked in order: a time from another year shows year, month and day with no time; then
        // today, yesterday and any other day of this year, each with hour and minute.
        if (!DateUtils.isSameYear(milliseconds)) {
            pattern = "yyyy年M月d日";
        } else if (DateUtils.isToday(milliseconds)) {
            pattern = "今天 HH:mm";
        } else if (DateUtils.isYesterday(milliseconds)) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "M月d日 HH:mm";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(time);
    }

    private void registerTicketReceiver() {
        writePanel = findViewById(R.id.ll_whrite);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)writePanel.getLayoutParams();
        // The height scales with the width: a 720 px wide screen gives 562 px.
        layoutParams.height = DensityUtils.getScreenWidth(this) * 250 / 320;
        writePanel.setLayoutParams(layoutParams);
        categoryText = (TextView)findViewById(R.id.category_text);
        categoryIcon = (ImageView)findViewById(R.id.category);
        dateText = (TextView)findViewById(R.id.date_text);
        numberBoard = (NumberBoardView)findViewById(R.id.number);
        findViewById(R.id.date_time).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.category).setOnClickListener(this);
        numberBoard = (NumberBoardView)findViewById(R.id.number);
        numberBoard.setNumberListener(new TicketDetailNumberListener(this));
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        TextView statusText = (TextView)footerView.findViewById(R.id.status);
        totalText = (TextView)footerView.findViewById(R.id.total);
        // Runs only after totalText is looked up, since refreshRecords writes the subtotal into
        // it.
        refreshRecords();
        TextView timeText = (TextView)footerView.findViewById(R.id.time);
        long createTime = ticket.getCreateTime();
        timeText.setText("发送于" + formatTime(new Date(createTime)));
        View rebuildButton = footerView.findViewById(R.id.resend);
        int status = ticket.getStatus();
        // The resend button shows only for a failed upload.
        rebuildButton.setVisibility(View.GONE);
        rebuildButton.setOnClickListener(this);
        // -3 is a failed upload, the one case that shows resend; -2 and -1 show compressing and
        // uploading, 0 shows an orange waiting text, 1 hides the status and 2 shows the none text;
        // other values keep the layout's text.
        switch (status) {
            case -3:
                String thumbnailFilePath = "file://" + ticket.getLocalPath();
                statusText.setText(R.string.ticket_status_upload_failed);
                rebuildButton.setVisibility(View.VISIBLE);
                break;
            case -2:
                thumbnailFilePath = "file://" + ticket.getLocalPath();
                statusText.setText(R.string.ticket_status_compress);
                break;
            case -1:
                thumbnailFilePath = "file://" + ticket.getLocalPath();
                statusText.setText(R.string.ticket_status_uploading);
                break;
            case 0:

                statusText.setTextColor(Color.parseColor("#ff6100"));
                statusText.setText(R.string.task_status_wait_desc);
                break;
            case 1:
                statusText.setVisibility(View.GONE);
                break;
            case 2:
                statusText.setText(R.string.ticket_status_none);
                break;
        }
        TicketImageView image = (TicketImageView)footerView.findViewById(R.id.ticket_image);
        image.setOnClickListener(this);
        image.setTicket(ticket);
        resultList.setOnItemClickListener(new TicketDetailItemClickListener(this));
        resultList.setOnTouchListener(new TicketDetailTouchListener(this));
    }

    @Override
    public void onBackPressed() {
        // An open edit panel is closed first; only a second back press leaves the screen.
        if (!panelHidden) {
            writePanel.setVisibility(View.GONE);
            panelHidden = true;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds a row's views, found once in createViewHolder, so binding doesn't look them up again.
     */
    class TicketViewHolder {
        TextView remarkText;
        TextView moneyText;
        TextView dateText;
        TextView infoText;
        ImageView icon;
        public View container;
        public TextView moreButton;

        private TicketViewHolder() {
        }
    }

    class ResultAdapter extends BaseItemAdapter {
        final TicketDetailActivity activity = TicketDetailActivity.this;

        public ResultAdapter(Context context, List<BillRecord> list) {
            super(context, R.layout.ticket_result_item_layout, list);
        }

        protected TicketViewHolder createViewHolder(View convertView) {
            TicketViewHolder holder = new TicketViewHolder();
            holder.infoText = findTextView(convertView, R.id.info);
            holder.dateText = findTextView(convertView, R.id.date);
            holder.moneyText = findTextView(convertView, R.id.money);
            holder.icon = findImageView(convertView, R.id.icon);
            holder.remarkText = findTextView(convertView, R.id.remark);
            holder.moreButton = findTextView(convertView, R.id.more);
            holder.container = convertView.findViewById(R.id.remark_container);
            return holder;
        }

        @Override
        protected Object createHolder(View convertView) {
            return createViewHolder(convertView);
        }

        @Override
        protected void bindView(View convertView, Object holder, int position) {
            bindItem(convertView, (TicketViewHolder)holder, position);
        }

        protected void bindItem(View convertView, TicketViewHolder holder, int position) {
            BillRecord record = (BillRecord)getItem(position);
            String dateString = formatDate(record.getTime());
            holder.dateText.setText(dateString);
            String moneyString = MoneyFormat.format(record.getMoney());
            // Type 0 gets a dark amount and type 1 an orange one; other types set no color.
            if (record.getType() == 0) {
                holder.moneyText.setTextColor(Color.parseColor("#252423"));
            } else if (record.getType() == 1) {
                holder.moneyText.setTextColor(Color.parseColor("#fe6807"));
            }
            holder.moneyText.setText(moneyString);
            String tagString = record.getTag();
            // A non-empty tag is shown in place of the title.
            if (StringUtils.isNotEmpty((CharSequence) tagString)) {
                holder.infoText.setText(tagString);
            } else {
                holder.infoText.setText(record.getTitle());
            }
            String remark = record.getRemark();
            if (StringUtils.isNotEmpty((CharSequence) remark)) {
                holder.container.setVisibility(View.VISIBLE);
                holder.remarkText.setText(remark);
                // Measured with UNSPECIFIED specs, so getMeasuredWidth is the text's full natural
                // width; at or above maxInfoWidth the more button shows, below it the button is
                // hidden.
                holder.remarkText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                if (holder.remarkText.getMeasuredWidth() >= maxInfoWidth) {
                    holder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    holder.moreButton.setVisibility(View.GONE);
                }
            } else {
                holder.container.setVisibility(View.GONE);
            }
            // Only the first id from the icon lookup is used.
            int[] iconRes = IconResolver.getIconIds(getContext(), record.getTitle());
            holder.icon.setImageResource(iconRes[0]);
            // A new listener is attached on every bind, so it holds the holder of the row being
            // shown now.
            holder.moreButton.setOnClickListener(new RemarkClickListener(this, holder));
        }

        private String formatDate(long milliseconds) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            String weekday = DateUtils.getWeekdayName(getContext(), dayOfWeek);
            // The Calendar day of week, 1 for Sunday to 7 for Saturday, picks the weekday name
            // appended after the date.
            String dateAndWeek = DateFormat.format("yyyy年M月d日", milliseconds) + weekday;
            return dateAndWeek;
        }

    }

    final void showEditPanel() {
        int type = record.getType();
        // Only types 0 and 1 can be edited; others get a toast and the panel stays hidden.
        if (type == 1 || type == 0) {
            panelHidden = false;
            // The push-up animation starts as the panel is made visible, so it slides in.
            writePanel.startAnimation(pushUpAnimation);
            writePanel.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(this, R.string.cant_edit_record);
        }
    }

    final void loadRecord() {
        categoryText.setText(record.getTitle());
        int[] iconRes = IconResolver.getIconIds(this, record.getTitle());
        categoryIcon.setBackgroundResource(iconRes[0]);
        // The picker has to exist before updateDateText, which reads its DateCtrl.
        initDatePicker();
        updateDateText();
        if (record != null) {
            // The amount is rounded by MoneyFormat before it goes on the number board.
            double money = MoneyFormat.round(record.getMoney());
            numberBoard.setValue(money);
            int type = record.getType();
            remark = record.getRemark();
            // Kept in fields so saveRecord writes them back unless onTicketIntent replaces them
            // first.
            tag = record.getTag();
        }
    }

    private void updateDateText() {
        long time = getSelectedTimeMillis();
        dateText.setText(DateFormat.format("MM月dd日", time));
    }

    private long getSelectedTimeMillis() {
        // Also stores year, 0-based month and day in the fields that saveRecord copies to the
        // budget.
        DateCtrl dateCtrl = datePicker.getDateCtrl();
        this.year = dateCtrl.getYear();
        // DateCtrl months run 1 to 12 and Calendar's 0 to 11, so picker month 3 becomes 2.
        this.month = dateCtrl.getMonth() - 1;
        dayOfMonth = dateCtrl.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is local midnight of the chosen day and
        // the record's earlier time of day is dropped.
        calendar.clear();
        calendar.set(year, this.month, dayOfMonth);
        long time = calendar.getTimeInMillis();
        return time;
    }

    private void initDatePicker() {
        // 初始化时间选择控件并且设置初始化时间
        Calendar calendar = Calendar.getInstance();
        // Without a record the picker starts at today.
        if (record != null) {
            calendar.setTimeInMillis(record.getTime());
        }
        // Calendar months are 0-based and the picker's 1-based, hence the +1: a record in March
        // has MONTH 2 and opens the picker on 3.
        datePicker = TimeWheelDialog.createDate(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        // Confirming the picker calls a(DateCtrl), which refreshes the date text.
        datePicker.setConfirmListener(this);
        findViewById(R.id.date).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category:
                openCategoryDialog();
                break;
            case R.id.save:
                // The amount is read from the number board at the moment of saving.
                double money = numberBoard.getValue();
                saveRecord(money);
                break;
            case R.id.resend:
                // Resend for a failed upload goes to onCodeSent in the base class.
                onCodeSent();
                break;
            case R.id.date_time:
                datePicker.showDialog();
                break;
        }
    }

    void saveRecord(double money) {
        // A zero amount is refused with a toast before anything is changed.
        if (money == 0) {
            ToastUtil.showToast(this, R.string.record_zero_money);
            return;
        }
        // Old title and tag are kept before the record is overwritten, so checkDuplicate can
        // compare them.
        String oldTitle = null;
        String oldTag = null;
        if (record != null) {
            oldTitle = record.getTitle();
            oldTag = record.getTag();
            record.setStatus(1);
        }
        record.setMoney(money);
        // Without a picked category the record keeps its title and category status.
        if (category != null) {
            record.setCategoryStatus(category.getStatus());
            record.setTitle(category.getTitle());
        }
        record.setTag(tag);
        // Called here also to set year and month, which the budget below reads.
        long millis = getSelectedTimeMillis();
        record.setTime(millis);
        record.setRemark(remark);
        // The budget takes the record's title, its type as period, the picked year and the 0-based
        // month as sort order.
        newRecord = new Budget();
        newRecord.setName(record.getTitle());
        newRecord.setPeriod(record.getType());
        newRecord.setYear(year);
        newRecord.setSortOrder(month);
        // If updateEntry fails the method returns quietly: no broadcast, sync or toast, the panel
        // stays open and the result is unchanged.
        if (ticketLogic.updateEntry(record)) {
            BroadcastSender.sendRecordUpdated(this);
            // The broadcast tells other screens of the change, and a sync is requested with
            // argument 3.
            SyncService.requestSync(this, 3);
        } else {
            return;
        }
        ToastUtil.showToast(this,
                getString(R.string.save_success, record.getTitle(), record.getMoney()));
        SoundPlayer soundPlayer = new SoundPlayer(this);
        soundPlayer.playChime();
        pageTracker.onTransactionEdit();
        // Tells the caller that started this screen with code 18 that a record changed.
        setResult(RESULT_OK);
        String newTitle = record.getTitle();
        String newTag = record.getTag();
        // Runs after the save, so the dialog compares the saved values against those held before.
        checkDuplicate(oldTitle, oldTag, newTitle, newTag);
        // The list is rebuilt from the task only for records whose source type is 1.
        if (record.getSourceType() == 1) {
            refreshRecords();
        }
        // The panel closes only after a successful save.
        writePanel.setVisibility(View.GONE);
        panelHidden = true;
    }

    @Override
    protected void onTicketIntent(Intent intent) {
        // category is replaced by whatever the intent holds, so an intent without one clears an
        // earlier pick; tag and remark change only when present.
        category = (Notification2)intent.getSerializableExtra("category");
        String tag = intent.getStringExtra("tag");
        String remark = intent.getStringExtra("remark");
        if (category != null) {
            categoryText.setText(category.getTitle());
            int[] iconRes = IconResolver.getIconIds(this, category.getTitle());
            categoryIcon.setBackgroundResource(iconRes[0]);
        }
        if (tag != null) {
            this.tag = tag;
        }
        if (remark != null) {
            this.remark = remark;
        }
    }

    @Override
    protected void onTicketEvent(String action, Intent intent) {
    }

    /**
     * Builds a new adapter from the task's results on each call instead of updating the old one.
     */
    private void refreshRecords() {
        records = ticket.getTaskResults();
        resultAdapter = new ResultAdapter(this, records);
        resultList.setAdapter(resultAdapter);
        double totalAmount = 0;
        // The subtotal is summed only for more than one record, so with 0 or 1 it reads 小计：0.0;
        // 12.5 and 7.5 give 小计：20.0.
        if (records != null && records.size() > 1) {
            totalText.setVisibility(View.VISIBLE);
            for (BillRecord record : records) {
                totalAmount += record.getMoney();
            }
        }
        totalText.setText("小计：" + totalAmount);
    }

    @Override
    public void a(DateCtrl t) {
        updateDateText();
    }

    private void checkDuplicate(String oldTitle, String oldTag, String newTitle, String newTag) {
        // 如果原标题或原tag为空，不执行
        if (StringUtils.isEmpty((CharSequence) oldTitle) || StringUtils.isEmpty((CharSequence) oldTag)) {
            return;
        }
        // 如果没有修改，不执行
        if (oldTitle.equals(newTitle) && oldTag.equals(newTag)) {
            return;
        }
        // Counts records still holding the old title and tag; with none there is nothing to ask
        // about.
        int duplicateTimes = ticketLogic.countMatching(oldTitle, oldTag);
        if (duplicateTimes == 0) {
            return;
        }
        CustomDialog dialog = CustomDialog.create(this);
        dialog.setMessage(getString(R.string.same_record_update_tip, duplicateTimes, oldTitle, oldTag));

        dialog.addButton(R.string.btn_no, new TicketDetailNoOpClickListener(this));
        // Yes hands the old and new title and tag to SaveRecordClickListener; no and cancel go to
        // their own listeners.
        dialog.addButton(R.string.btn_yes, new SaveRecordClickListener(this, oldTitle, oldTag, newTitle, newTag));
        dialog.setOnCancelListener(new CancelDialogListener(this));
        dialog.show();
    }

    private void openCategoryDialog() {
        // The dialog is given the record being edited.
        SelectCategoryDialog.show(this, record);
    }

    @Override
    protected void onTicketStatusChanged(String filePath) {
        String uid = ticket.getUid();
        // The new image replaces this ticket's. The service restarts, the caller gets RESULT_OK,
        // and the screen closes.
        taskService.updateTicketRemark(uid, filePath);
        TicketTaskService.startTicketService(this);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected View getTitleView() {
        // The title view is inflated anew on each call and gets its own click listener.
        View titleView = inflateView(R.layout.task_sound_detail_right_title_layout);
        titleView.setOnClickListener(new CategoryClickListener(this));
        return titleView;
    }

}
