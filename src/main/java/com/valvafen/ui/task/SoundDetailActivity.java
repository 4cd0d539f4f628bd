/*
 * Shows one recorded sound task: a header with the send time, status and play control, the list of
 * bill records the task produced with a subtotal, and a slide-in editor for one record.
 * currentRecord is the record the editor works on. bindRecord fills the editor from it, and
 * saveRecord writes the edit back through recordLogic, broadcasts, requests a sync and reloads the
 * list. Audio plays from an external cache file named after the task's md5 and is downloaded first
 * when missing. readDate keeps the year and month fields in step with the date picker.
 */
package com.valvafen.ui.task;

import com.valvafen.logic.impl.ApiLogicImpl;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.Downloader;
import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.pelvavan.tools.supermoney.util.FileUtils;
import com.pelvavan.tools.supermoney.util.FileUtils2;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.AppLog;
import com.valvafen.R;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Budget;
import com.valvafen.model.MediaTask;
import com.valvafen.model.Notification2;
import com.valvafen.service.SyncService;
import com.valvafen.service.SyncServiceConnection;
import com.valvafen.ui.NumberBoardView;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.adapter.SoundTaskResultAdapter;
import com.valvafen.ui.base.BaseTaskActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.dlg.SelectCategoryDialog;
import com.valvafen.ui.dlg.datepicker.TimeWheelDialog;
import com.valvafen.utils.IconResolver;
import com.valvafen.utils.SoundPlayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.time.DateCtrl;

public class SoundDetailActivity extends BaseTaskActivity implements View.OnClickListener,
        SoundPlayer.PlaybackCallback, kankan.wheel.widget.time.r.a_2<DateCtrl> {

    private ImageView playIcon;
    private String soundPath;
    StatsLogic recordLogic;
    private View headerView;
    private ListView listView;
    /**
     * The record the editor panel shows and that saveRecord changes in place.
     */
    BillRecord currentRecord;
    View editorPanel;
    private String tag;
    /**
     * Stays null until a request-23 result supplies one; while null, saveRecord keeps the record's
     * own type and name.
     */
    private Notification2 category; // 选择的类别
    /**
     * Set by readDate from the picker. The month is zero-based like Calendar.MONTH, so March is
     * stored as 2. saveRecord copies both values into the Budget it builds.
     */
    private int month;
    private int year;

    TextView totalText; // 显示合计
    private List<BillRecord> records; // 任务的账目记录
    SoundTaskResultAdapter recordAdapter;
    private int pageIndex;
    private int sortOrder;
    private TextView categoryText;
    private TextView dateText;
    private ImageView categoryIcon;
    private TimeWheelDialog<DateCtrl> datePicker;
    private NumberBoardView numberBoard;
    /**
     * Remark and tag start from bindRecord, can be replaced by a request-23 result, and are
     * written back by saveRecord.
     */
    private String remark;

    MediaTask task;
    private Animation slideInAnimation; // 滑入
    private AnimationDrawable playAnimation;
    /**
     * True while the editor panel is hidden; onBackPressed uses it to close the panel before
     * leaving the screen.
     */
    boolean editorClosed = true;
    private Budget newRecord;
    private SyncServiceConnection soundService;
    private boolean pendingSave = false;

    /**
     * Uses request code 18, so the caller's onActivityResult receives the RESULT_OK set after a
     * successful save.
     */
    public static void start(Activity activity, MediaTask task) {
        Intent intent = new Intent(activity, SoundDetailActivity.class);
        intent.putExtra("task", task);
        activity.startActivityForResult(intent, 18);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail_layout);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        recordLogic = LogicProvider.getImportLogic(this);
        listView = (ListView) findViewById(R.id.list);
        headerView = inflateView(R.layout.sound_detail_header_ceshi_layout);
        // The header layout goes in as a footer, below the records. On older platform versions a
        // footer must be added before setAdapter, which loadRecords calls later.
        listView.addFooterView(headerView);
        // All view wiring and the task load happen in onFailure, which must run after headerView
        // exists because it looks views up inside it.
        onFailure();
    }

    /**
     * Checks run in order. Another year gives a date with no time. Today and yesterday get a fixed
     * prefix plus HH:mm. Any other day this year shows month, day and time. A time in another year
     * never reaches the today check.
     */
    private String formatTime(Date date) {
        long time = date.getTime();
        String pattern = "M月d日 HH:mm";
        if (!DateUtils.isSameYear(time)) {
            pattern = "yyyy年M月d日";
        } else if (DateUtils.isToday(time)) {
            pattern = "今天 HH:mm";
        } else if (DateUtils.isYesterday(time)) {
            pattern = "昨天 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private void onFailure() {
        editorPanel = findViewById(R.id.ll_whrite);
        LinearLayout.LayoutParams  ll = (LinearLayout.LayoutParams) editorPanel.getLayoutParams();
        // editor height scales with the screen width (250 per 320)
        ll.height = DensityUtils.getScreenWidth(this) * 250 / 320;
        editorPanel.setLayoutParams(ll);
        categoryText = (TextView) findViewById(R.id.category_text);
        categoryIcon = (ImageView) findViewById(R.id.category);
        dateText = (TextView) findViewById(R.id.date_text);
        numberBoard = (NumberBoardView) findViewById(R.id.number);

        findViewById(R.id.date_time).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.category).setOnClickListener(this);
        numberBoard = (NumberBoardView) findViewById(R.id.number);
        numberBoard.setNumberListener(new SoundDetailNumberListener(this));


        final TextView statusText = (TextView) headerView.findViewById(R.id.status);
        playIcon = (ImageView) headerView.findViewById(R.id.play);
        headerView.findViewById(R.id.play_container).setOnClickListener(new SoundDetailClickListener(this));

        // A missing task leaves only the deleted notice: no records load and the list gets no
        // click or touch listeners.
        task = (MediaTask) readIntentExtra("task");
        if (task == null) {
            statusText.setText("此任务已删除");
            return;
        }

        loadRecords();
        TextView timeText = (TextView) headerView.findViewById(R.id.time);
        long createTime = task.getCreateTime();
        timeText.setText("发送于" + formatTime(new Date(createTime)));
        // Status 0 shows the waiting text in orange, 1 hides the line and 2 shows the no-result
        // text; other values keep the layout's text.
        switch (task.getStatus()) {
            case 0:
                statusText.setTextColor(Color.parseColor("#ff6100"));
                statusText.setText(R.string.task_status_wait_desc);
                break;
            case 1:
                statusText.setVisibility(View.GONE);
                break;
            case 2:
                statusText.setText(R.string.task_status_none_desc);
                break;
            default:
                break;
        }

        listView.setOnItemClickListener(new SoundDetailItemClickListener(this));
        listView.setOnTouchListener(new SoundDetailTouchListener(this));
    }

    /**
     * Fills the editor from currentRecord: the category name and its first icon id, a fresh date
     * picker seeded with the record's time, the rounded amount on the number board, and the remark
     * and tag kept for saveRecord.
     */
    final void bindRecord() {
        categoryText.setText(currentRecord.getName());
        int[] images = IconResolver.getIconIds(this, currentRecord.getName());
        categoryIcon.setBackgroundResource(images[0]);

        // initDatePicker must run first, because updateDateText reads the new picker through
        // readDate.
        initDatePicker();
        updateDateText();

        if (currentRecord != null) {
            double money = MoneyFormat.round(currentRecord.getMoney());
            numberBoard.setValue(money);

            currentRecord.getType();
            remark = currentRecord.getRemark();
            tag = currentRecord.getTag();
        }
    }


    /**
     * Offers to carry a name or tag change over to other records. It stops when the old name or
     * tag is empty, when neither changed, or when countMatching finds no record with the old pair.
     * For example, renaming the tag with 3 matches left shows the dialog with count 3, and the yes
     * listener receives both the old and the new labels.
     */
    private void checkDuplicate(String oldName, String oldTag, String newName, String newTag) {
        if (StringUtils.isEmpty((CharSequence) oldName) || StringUtils.isEmpty((CharSequence) oldTag)) {
            return;
        }
        boolean labelChanged = !oldName.equals(newName) || !oldTag.equals(newTag);
        if (!labelChanged) {
            return;
        }
        int count = recordLogic.countMatching(oldName, oldTag);
        if (count == 0) {
            return;
        }
        CustomDialog dialog = CustomDialog.create(this);
        // The tip string takes the match count, old name and old tag, in that order.
        dialog.setMessageText(getString(R.string.same_record_update_tip, count, oldName, oldTag));
        dialog.addButton(R.string.btn_no, new SoundDetailNoOpClickListener(this));
        dialog.addButton(R.string.btn_yes, new SoundDetailShareClickListener(this, oldName, oldTag, newName, newTag));
        dialog.setOnCancelListener(new SoundDetailCancelListener(this));
        dialog.show();
    }

    /**
     * 打开类别选择窗口
     */
    private void openCategoryDialog() {
        SelectCategoryDialog.show(this, currentRecord);
    }

    /**
     * A zero amount is refused with a toast before anything changes. After a successful
     * updateEntry the screen reports RESULT_OK, checks for other records to relabel, reloads the
     * list and closes the editor. A failed update returns with no toast and leaves the editor
     * open.
     */
    void saveRecord(double money) {
        if (money == 0) {
            ToastUtil.showToast(this, R.string.record_zero_money);
            return;
        }
        // Old name and tag are captured before category and tag overwrite them, so checkDuplicate
        // can compare old with new.
        String oldName = null;
        String oldTag = null;
        if (currentRecord != null) {
            oldName = currentRecord.getName();
            oldTag = currentRecord.getTag();
            // State 1 marks the record as edited, and it is what lets the reload below run.
            currentRecord.setState(1);
        }
        currentRecord.setMoney(money);
        // A category exists only after a request-23 result; its status becomes the record type and
        // its title the name.
        if (category != null) {
            currentRecord.setType(category.getStatus());
            currentRecord.setName(category.getTitle());
        }
        currentRecord.setTag(tag);

        // readDate also refreshes year and month, so it must run before they are copied into
        // newRecord below.
        currentRecord.setOccurTime(readDate());
        currentRecord.setRemark(remark);
        newRecord = new Budget();
        newRecord.setName(currentRecord.getName());
        newRecord.setPeriod(currentRecord.getType());
        // Priority holds the year and sortOrder the zero-based month, so a date in March gives
        // sortOrder 2.
        newRecord.setPriority(year);
        newRecord.setSortOrder(month);

        // Broadcast, sync, the toast, chime, refresh and RESULT_OK happen only after a successful
        // update.
        boolean success = recordLogic.updateEntry(currentRecord);
        if (success) {
            BroadcastSender.sendRecordUpdated(this);
            SyncService.requestSync(this, 3);
        } else {
            return;
        }
        ToastUtil.showToast(this, getString(R.string.save_success, currentRecord.getName(),
                currentRecord.getMoney()));
        SoundPlayer soundPlayer = new SoundPlayer(this);
        soundPlayer.playChime();
        pageTracker.onTransactionEdit();
        setResult(Activity.RESULT_OK);
        String newName = currentRecord.getName();
        String newTag = currentRecord.getTag();
        checkDuplicate(oldName, oldTag, newName, newTag);
        // Reloading recomputes the subtotal with the new amount.
        if (currentRecord.getState() == 1) {
            loadRecords();
        }
        editorPanel.setVisibility(View.GONE);
        editorClosed = true;
    }

    /**
     * Turns the picker's 1-based month into Calendar's 0-based one: picker month 3 becomes 2,
     * which is Calendar.MARCH. clear() zeroes the time fields, so the result is midnight of that
     * day in the default time zone. It also stores year and month as a side effect.
     */
    private long readDate() {
        DateCtrl date = datePicker.getSelected();
        year = date.getYear();
        month = date.getMonth() - 1;
        int day = date.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    private void updateDateText() {
        long timeMillis = readDate();
        dateText.setText(DateFormat.format("MM月dd日", timeMillis));
    }

    /**
     * Seeds the picker with the record's time, or the current time when there is no record. One is
     * added to Calendar.MONTH for the picker, the inverse of readDate. Each call replaces the
     * previous dialog.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (currentRecord != null) {
            calendar.setTimeInMillis(currentRecord.getOccurTime());
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        datePicker = TimeWheelDialog.createDate(this, year, month, day);
        datePicker.setOnConfirmListener(this);

        findViewById(R.id.date).setOnClickListener(this);
    }

    /**
     * Only record types 0 and 1 can be edited; any other type gets a toast and the panel stays
     * hidden.
     */
    final void openEditor() {
        int type = currentRecord.getType();
        if (type != 1 && type != 0) {
            ToastUtil.showToast(this, R.string.cant_edit_record);
            return;
        }
        editorClosed = false;
        editorPanel.startAnimation(slideInAnimation);
        editorPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter from the task's results on each call. The subtotal is summed, and the
     * total made visible, only for two or more records. With none or one it reads 0.0 and keeps
     * the layout's visibility. Amounts 12.5 and 7.5 give a text ending in 20.0.
     */
    private void loadRecords() {
        records = task.getTaskResults();

        recordAdapter = new SoundTaskResultAdapter(this, records);
        listView.setAdapter(recordAdapter);
        totalText = (TextView) headerView.findViewById(R.id.total);

        double total = 0d;
        if (records != null && records.size() > 1) {
            totalText.setVisibility(View.VISIBLE);
            for (BillRecord r : records) {
                total += r.getMoney();
            }
        }
        totalText.setText("小计：" + total);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 23 is handled; any absent extra leaves the earlier
        // category, tag or remark in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 23:
                    category = (Notification2) data.getSerializableExtra("category");
                    String newTag = data.getStringExtra("tag");
                    String text = data.getStringExtra("remark");
                    if (category != null) {
                        categoryText.setText(category.getTitle());
                        int[] images = IconResolver.getIconIds(this, category.getTitle());
                        categoryIcon.setBackgroundResource(images[0]);
                    }
                    if (newTag != null) {
                        tag = newTag;
                    }
                    if (text != null) {
                        remark = text;
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open editor without saving; only a second press leaves the screen.
        if (!editorClosed) {
            editorPanel.setVisibility(View.GONE);
            editorClosed = true;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Plays the task audio from a cache file named after its md5 with an .aac extension. A cached
     * file plays at once. Otherwise the loading dialog shows and the file is downloaded to that
     * same path, with SoundDetailUploadCallback given the player and this activity. File and I/O
     * errors are only printed.
     */
    final void playSound() {
        SoundPlayer player = new SoundPlayer(this);
        try {
            String cachePath = FileUtils.getExternalPath("/.valvafen/cache/");
            String fileName = task.getMd5() + ".aac";
            FileUtils.makeDirs(cachePath);
            String filePath = cachePath + fileName;
            if (FileUtils2.fileExists(cachePath + fileName)) {
                player.play(filePath, this);
            } else {
                loadingDialog.show();
                Downloader downloader = new Downloader(new SoundDetailUploadCallback(this, player, this));
                // The target directory and file name match the cache check above, so the next call
                // finds the downloaded file.
                downloader.download(ApiLogicImpl.host("http://media.example", "") + task.getPath(), 0L, cachePath, fileName);
            }
        } catch (FileUtils.FileException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getTitleView() {
        View view = inflateView(R.layout.task_sound_detail_right_title_layout);
        view.setOnClickListener(new SoundDetailSendClickListener(this));
        return view;
    }


    /**
     * Playback start callback: swaps in the frame animation and starts it. onCodeSent stops it
     * later, so this must have run first, or playAnimation is still null there.
     */
    @Override
    public void onSuccess() {
        playIcon.setImageResource(R.drawable.voice_play_frame_anim);
        playAnimation = (AnimationDrawable) playIcon.getDrawable();
        playAnimation.start();
        AppLog.info("on play");
    }

    @Override
    public void onCodeSent() {
        playAnimation.stop();
        playIcon.setImageResource(R.drawable.ico_play_send);
    }

    /**
     * The date row needs the picker that bindRecord builds, so bindRecord must have run before
     * that click. Save passes the number board's value to saveRecord.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category:
                openCategoryDialog();
                break;
            case R.id.save:
                double money = numberBoard.getValue();
                saveRecord(money);
                break;
            case R.id.date_time:
                datePicker.show2();
                break;
            default:
                break;
        }
    }

    /**
     * Date picker confirm callback: refreshes the date label and, through readDate, the year and
     * month fields.
     */
    @Override
    public void a(DateCtrl dateCtrl) {
        updateDateText();
    }

}
