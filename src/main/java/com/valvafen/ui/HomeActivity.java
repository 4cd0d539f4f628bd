/*
 * Runs the home screen of a bookkeeping app: a chat-style list of bill messages above a bottom
 * toolbar whose write, camera and report buttons each open a panel, plus a hold-to-talk voice
 * button. Saving from the write panel turns the number board value, the chosen category, tag,
 * remark and picked date into a BillRecord. It stores the record, broadcasts the change, requests
 * a sync and appends the resulting messages to the list. The category picker, keyword search and
 * ticket image screens are started for a result, and their answers come back through
 * onActivityResult, keyed by request code. The panelOpen flag and the static adapter are the
 * shared state: the show methods set the flag and disable the toolbar, restoreToolbar undoes both,
 * and the back key checks the flag first. onCreate's order matters: loadRecordPage, called from
 * bindViews, assigns recordLogic, which loadRecords then uses, and the date picker must exist
 * before updateDateText or saveRecord read it.
 */
package com.valvafen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.faimlymoney.xlistview.MsgListView;
import com.valvafen.AppLog;
import com.valvafen.AppPreferences;
import com.valvafen.CustomApplication;
import com.valvafen.R;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.BillLogic;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.TicketLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.Notification2;
import com.valvafen.model.PeriodSummary;
import com.valvafen.service.SyncService;
import com.valvafen.ui.adapter.MessageAdapter;
import com.valvafen.ui.audio.AudioRecordListener;
import com.valvafen.ui.audio.AudioRecorder;
import com.valvafen.ui.audio.MediaAudioRecorder;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.AlertDialog;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.dlg.SelectCategoryDialog;
import com.valvafen.ui.dlg.datepicker.TimeWheelDialog;
import com.valvafen.ui.task.TaskActivity;
import com.valvafen.ui.task.TicketImageHelper;
import com.valvafen.ui.user.UserCenterActivity;
import com.valvafen.ui.view.SoundButtonView;
import com.valvafen.utils.FontUtils;
import com.valvafen.utils.IconResolver;
import com.valvafen.utils.SoundPlayer;
import com.valvafen.utils.input.StatsDispatcher;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.time.DateCtrl;

/**
 * Acts as the click listener for every toolbar and panel button, and as the message list's pull
 * listener, so onSuccess runs when the user pulls to refresh.
 */
public class HomeActivity extends FrameActivity implements View.OnClickListener , MsgListView.LoadListener {

    /**
     * The adapter is static so getRecordAdapter() can return it without an instance. Each onCreate
     * replaces it with a new adapter for that activity.
     */
    static MessageAdapter recordAdapter;
    private TicketLogic taskLogic;
    private BroadcastReceiver actionReceiver;
    private AppPreferences settings;
    private BackPressHandler backHandler;
    CustomDialog progressDialog;
    private CustomDialog guideDialog;
    View recordingContainer;
    private TextView taskCountText;
    private View pressToSpeakButton;
    private ProfileLogic accountLogic;
    MsgListView listView;
    private BillLogic recordLogic;
    /**
     * Category used for the next save; its status becomes the record type and its title the record
     * name. It is replaced by resetInput and by the category picker result.
     */
    private Notification2 category;
    private BillRecord record;
    private SoundButtonView soundButton;
    private View pieButton;
    private View userButton;
    private View cameraButton;
    private View writeButton;
    private View pressToDownButton;
    private View photoContainer;
    private View reportContainer;
    private View writeContainer;
    private TextView categoryText;
    private ImageView categoryIcon;
    private TextView dateText;
    private TimeWheelDialog<DateCtrl> datePicker;
    /**
     * Written by getSelectedTimeMillis on each call; month is zero-based here, unlike the picker's
     * 1 to 12 month.
     */
    private int year, month, dayOfMonth;
    private StatsLogic recordChecker;
    /**
     * Remark and tag come only from the category picker result and are cleared to null by
     * resetInput after every save attempt.
     */
    private String remark;
    private String tag;
    /**
     * Page number passed to getBillsByType; starts at 0 and grows by one on each pull-to-refresh.
     */
    private int pageIndex = 0;
    private NumberBoardView numberBoard;
    private View taskLayout;
    ApiService userLogic;

    ImageView rotatePhoto;
    /**
     * True while any of the write, camera or report panels is shown; the back key closes the panel
     * instead of counting toward exit while this is set.
     */
    private boolean panelOpen = false;

    /**
     * Bound in bindViews from the sv_danmaku view and given the activity's callback and click
     * listener there.
     */
    master.flame.danmaku.a.l danmakuView;
    master.flame.danmaku.b.b.a.c_2 danmakuContext;
    master.flame.danmaku.b.c.a_2 danmakuParser;
    private View barBottom;

    /**
     * 创建解析器对象，解析输入流
     */
    master.flame.danmaku.b.c.a_2 createDanmakuParser(InputStream stream) {

        // With no stream, the activity's own HomeDanmakuParser is returned and no loader is
        // created.
        if (stream == null) {
            return new HomeDanmakuParser(this);
        }

        master.flame.danmaku.b.a.a_2 loader = master.flame.danmaku.b.a.a.c_2.a(master.flame.danmaku.b.a.a.c_2.b);

        try {
            // A loading failure is only printed; the parser below is still built from whatever the
            // loader holds.
            loader.a(stream);
        } catch (master.flame.danmaku.b.a.b_2 e) {
            e.printStackTrace();
        }

        master.flame.danmaku.b.c.a_2 parser = new master.flame.danmaku.b.c.a.a_2();
        parser.a(loader.a());
        return parser;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_ceshi);
        findViewById(R.id.title_wrapper).setVisibility(View.GONE);
        // The returned flag is ignored; the call only matters for attaching the dismiss listener
        // when the application supplies a dialog.
        showPendingDialog();
        taskLogic = LogicProvider.getTicketLogic(this);
        accountLogic = LogicProvider.getUserLogic(this);
        userLogic = LogicProvider.getSettingLogic(this);
        recordChecker = LogicProvider.getImportLogic(this);
        backHandler = new BackPressHandler(this);
        progressDialog = DialogHelper.createLoadingDialog(this);
        // Must precede loadRecords: bindViews calls loadRecordPage, which is where recordLogic is
        // first assigned.
        bindViews();
        loadRecords();
        // Also assigns settings, which onKeyDown and updateGuideDialog read later, and starts the
        // sync service.
        registerActionReceiver();
        // The picker must exist before updateDateText, because getSelectedTimeMillis reads its
        // selection.
        initDatePicker();
        updateDateText();
        // Runs after bindViews because it writes to categoryText, categoryIcon and numberBoard.
        resetInput();
        checkFreshGuide();
        // The launch intent is handled here; intents delivered to an already running instance go
        // through onNewIntent instead.
        handleVersionExtra(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleVersionExtra(intent);
    }


    /**
     * Asks the application for a dialog for this activity and attaches a HomeDismissListener when
     * one comes back. It returns false when the application supplies none.
     */
    private boolean showPendingDialog() {
        CustomApplication application = (CustomApplication) getApplication();
        CustomDialog dialog = application.createDialog(this);
        if (dialog == null) {
            return false;
        }
        dialog.setOnDismissListener(new HomeDismissListener(this));
        return true;
    }

    private void resetInput() {
        // Rebuilds the default category (status 0, icon ico_yiban) and zeroes the number board, so
        // the next entry starts from 0 with no tag or remark.
        category = new Notification2();
        category.setStatus(0);
        category.setTitle("一般");
        category.setBody("ico_yiban");
        categoryText.setText(category.getTitle());
        categoryIcon.setBackgroundResource(R.drawable.ico_yiban);
        remark = null;
        tag = null;
        numberBoard.setValue(0);
    }

    /**
     * 所有的控件绑定都在这里进行.
     */
    private void bindViews() {
        listView = (MsgListView) findViewById(R.id.list);

        barBottom = findViewById(R.id.bar_bottom);
        taskCountText = (TextView) findViewById(R.id.task_count);
        taskLayout = findViewById(R.id.task_layout);
        soundButton = (SoundButtonView) findViewById(R.id.sound);
        recordingContainer = findViewById(R.id.recording_container);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        pressToDownButton = findViewById(R.id.btn_press_to_down);
        rotatePhoto = (ImageView) findViewById(R.id.rotate_photo);
        writeButton = findViewById(R.id.write);
        writeContainer = findViewById(R.id.ll_whrite);
        //根据屏幕尺寸设置 记账面板高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) writeContainer.getLayoutParams();
        // The height scales with the width: a 1080 px wide screen gives 843 px.
        layoutParams.height = DensityUtils.getScreenWidth(this)*250/320;
        writeContainer.setLayoutParams(layoutParams);

        categoryText = (TextView) findViewById(R.id.category_text);
        categoryIcon = (ImageView) findViewById(R.id.category);
        dateText = (TextView) findViewById(R.id.date_text);
        numberBoard = (NumberBoardView) findViewById(R.id.number);
        cameraButton = findViewById(R.id.camera);
        photoContainer = findViewById(R.id.ll_photo_container);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) photoContainer.getLayoutParams();
        // The photo panel is 200/320 of the screen width, e.g. 1080 px wide gives 1080*200/320 =
        // 675 px.
        layoutParams1.height = DensityUtils.getScreenWidth(this)*200/320;
        photoContainer.setLayoutParams(layoutParams1);

        pieButton = findViewById(R.id.pie);
        reportContainer = findViewById(R.id.ll_report);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) reportContainer.getLayoutParams();
        // The report panel uses the same ratio as the photo panel, so both are 675 px on a 1080 px
        // wide screen.
        layoutParams2.height = DensityUtils.getScreenWidth(this)*200/320;
        reportContainer.setLayoutParams(layoutParams2);
        userButton = findViewById(R.id.user);
        pieButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        writeButton.setOnClickListener(this);
        pressToDownButton.setOnClickListener(this);
        pressToSpeakButton.setOnClickListener(this);
        findViewById(R.id.date_time).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.category).setOnClickListener(this);
        findViewById(R.id.btn_current_month_report).setOnClickListener(this);
        findViewById(R.id.btn_last_month_report).setOnClickListener(this);
        findViewById(R.id.btn_joumal_account).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());
        taskLayout.setOnClickListener(this);
        numberBoard.refreshDisplay();
        // The static adapter is replaced with page pageIndex (0 on create); loadRecordPage also
        // sets recordLogic as a side effect.
        recordAdapter = new MessageAdapter(this,loadRecordPage());
        listView.setOnTouchListener(new HomeTouchListener(this));
        // Pull-down refresh is on and drives onSuccess to load the next page; pull-up loading is
        // off.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(recordAdapter);
        // Selects the last row so the newest message is in view; on an empty list this is position
        // -1.
        listView.setSelection(recordAdapter.getCount()-1);

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);


        danmakuView = (master.flame.danmaku.a.l) findViewById(R.id.sv_danmaku);
        danmakuContext = master.flame.danmaku.b.b.a.c_2.a();
        danmakuContext.a(2, new float[]{3})
                .h(false)
                .c(1.2f)
                .b(1.2f)
                .a(maxLinesPair)
                .a(false)
                .b(false)
                .c(true)
                .d(true)
                .e(false)
                .a(0)
                .c(overlappingEnablePair);
        // Both danmaku listeners receive this activity so they can reach its fields.
        danmakuView.setCallback(new DanmakuCallbackAdapter(this));
        danmakuView.setOnDanmakuClickListener(new DanmakuClickListener(this));
    }

    private void registerActionReceiver() {
        // settings is first assigned here, not in onCreate directly, so anything reading it must
        // run after this method.
        settings = AppPreferences.getInstance2(this);
        SyncService.startSyncService(this);
        actionReceiver = new ActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvafen.ACTION_LOGIN");
        filter.addAction("com.valvafen.ACTION_LOGOUT");
        filter.addAction("com.valvafen.ACTION_DELETE");
        filter.addAction("com.valvafen.ACTION_EXIT_GROUP");
        filter.addAction("com.valvafen.ACTION_IMPORT_DATA_FINISH");
        filter.addAction("com.valvafen.ACTION_RECORD_UPDATED");
        filter.addAction("com.valvafen.ACTION_MEMBER_UPDATED");
        filter.addAction("com.valvafen.ACTION_UPDATE_PROFILE");
        filter.addAction("com.valvafen.ACTION_USER_ICON_DOWNLOADED");
        filter.addAction("com.valvafen.action.DELET_ALL_DATA");
        filter.addAction("com.valvafen.ACTION_SYNC_FINISH");
        filter.addAction("com.valvafen.ACTION_RECEIVE_MESSAGE_UPDATE");
        // Stays registered until onDestroy unregisters it.
        registerReceiver(actionReceiver, filter);
    }

    final void loadRecords() {
        // The "from" time saved in the "user" preferences, or 0 when never stored, is the value
        // passed to fetchBillById.
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        long fromTime = prefs.getLong("from", 0);
        // recordLogic is non-null here only because bindViews already ran loadRecordPage.
        recordLogic.fetchBillById(fromTime,new InfoListCallback(this));
    }

    private void updateGuideDialog() {
        // When no task status update is flagged, an existing guide dialog is hidden and nothing is
        // created.
        if (!settings.isTaskStatusUpdated()) {
            if (guideDialog != null) {
                guideDialog.hide();
            }
            return;
        }
        // The dialog is built once and reused on later calls.
        if (guideDialog == null) {
            guideDialog = DialogHelper.showTicketUpdateDialog(HomeActivity.this);
        }
        guideDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    final void refreshTaskCount() {
        // The local count is shown at once; fetchTicketCount is then started with a CountCallback
        // holding this activity.
        int count = taskLogic.countTickets();
        setTaskCount(count);
        taskLogic.fetchTicketCount(new CountCallback(this));
    }

    final void setTaskCount(int count) {
        // Looks the badge up by id on each call rather than using taskCountText; both refer to
        // R.id.task_count.
        TextView countText = (TextView) findViewById(R.id.task_count);
        Resources resources = getResources();
        // A count of 0 or less hides the badge; a positive count shows it in the normal tab
        // colour.
        if (count > 0) {
            countText.setVisibility(View.VISIBLE);
            countText.setTextColor(resources.getColor(R.color.tab_bg_normal));
        } else {
            countText.setVisibility(View.GONE);
            countText.setTextColor(resources.getColor(R.color.secondary));
        }
        // Caps the label at two characters: 5 shows "5", 12 shows "9+".
        if (count > 9) {
            countText.setText("9+");
        } else {
            countText.setText(String.valueOf(count));
        }
    }

    private void checkFreshGuide() {
        // 检查是否提醒过导入超级记账数据
        AppPreferences appPreferences = AppPreferences.getInstance2(this);
        // Returns early once data was imported or the user was already reminded.
        if (appPreferences.isSupermoneyImported() || appPreferences.isRemindImportCjlc()) {
            return;
        }
        if (LogicProvider.getThirdDataLogic(this).hasPendingImport()) {
            showImportGuide();
        }
        // The reminder flag is set whether or not the guide was shown, so later launches stop at
        // the first check.
        appPreferences.setRemindImportCjlc();
    }

    private void showImportGuide() {
        try {
            CustomDialog dlg = CustomDialog.create(this);
            dlg.setMessage(R.string.fresh_guide_import_info);
            dlg.setTitle(R.string.fresh_guide_import_title);
            // Not cancelable, so the user must pick one of the two buttons; only the positive one
            // has a listener, an ImportClickListener.
            dlg.setCancelable(false);

            // 跳过不导入
            dlg.setNegativeButton(R.string.btn_cancel);
            // 立即导入
            dlg.setPositiveButton(R.string.btn_view, new ImportClickListener(this));
            dlg.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and the guide is
            // skipped.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            // Cleared so that a second onDestroy pass does not unregister the same receiver twice.
            actionReceiver = null;
        }
    }

    // 处理物理按钮点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 记账面板显示时，点击返回键隐藏记账面板
                if (panelOpen) {
                    // An open panel is closed and the key is consumed without reaching super, so
                    // the activity stays.
                    restoreToolbar();
                    return false;
                }
                // The first press only shows a toast; a second press within 3 seconds passes this
                // check.
                if (!backHandler.tryExit()) {
                    return false;
                }
                String pwd = settings.getLocalePassword();
                // With a local password set, or the reminder already given, the key falls through
                // to super for normal back handling.
                if (pwd != null || settings.isRemindToSetPwd()) {
                    break;
                }
                // Without a password and before the first reminder, the exiting press shows the
                // set-password reminder instead. It records that the reminder was given and
                // consumes the key, so a later double press can exit.
                DialogHelper.showSetPasswordRemind(this);
                settings.setRemindToSetPwd();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The task badge is refreshed every time the activity returns to the foreground, not only
        // on create.
        refreshTaskCount();
    }

    @Override
    public void onClick(View v) {
        // The helper is fetched on every click but only the camera_ticket case uses it.
        TicketImageHelper helper = TicketImageHelper.getInstance(this);
        switch (v.getId()) {

            case R.id.write:
                showWritePanel();
                break;
            case R.id.save: //保存按钮
                saveRecord(numberBoard.getValue());
                break;
            case R.id.task_layout:
                startActivity(new Intent(this, TaskActivity.class));
                break;
            case R.id.camera:
                showCameraPanel();
                break;
            case R.id.pie:
                showReportPanel();
                break;
            // camera_ticket and select_ticket get this listener only when showCameraPanel runs,
            // not in bindViews.
            case R.id.camera_ticket:
                helper.takePhoto();
                break;
            case R.id.select_ticket:
                TicketImageHelper.pickFromAlbum(this);
                break;
            case R.id.category:
                openCategoryPicker();
                break;
            case R.id.btn_press_to_down:
                restoreToolbar();
                break;
            case R.id.btn_current_month_report:
                showCurrentMonthReport();
                break;
            case R.id.btn_last_month_report:
                showLastMonthReport();
                break;
            case R.id.btn_joumal_account:
                showJournal();
                break;
            case R.id.btn_search:
                startKeywordSearch();
                break;
            case R.id.date_time:
                datePicker.showPicker();//显示 时间选择器；
                break;
            case R.id.user:
                startActivity(new Intent(this, UserCenterActivity.class));
                break;
        }
    }

    private void startKeywordSearch() {
        // Opens the AlertDialog activity with a visible text field; the typed keyword returns
        // under REQ_SEARCH_KEYWORD.
        Intent intent = new Intent(this, AlertDialog.class);
        intent.putExtra("editTextShow",true);
        startActivityForResult(intent, REQ_SEARCH_KEYWORD);
    }

    //账单流水
    private void showJournal() {
         // Loads the journal view (type 3) for the default user into the shared adapter and list,
         // then closes the report panel.
         recordLogic.loadBillsPage("查看流水账",accountLogic.getDefaultUser().getUserId(),3,recordAdapter,listView);
        restoreToolbar();
    }

    //上月报表
    private void showLastMonthReport() {
        PeriodSummary summary = new PeriodSummary();
        // The first element is the range start and the second the end; dateType 1 marks last
        // month, 0 the current month below.
        long[] timePair = DateUtils.getLastMonthRange();
        summary.setStartTime(timePair[0]);
        summary.setEndTime(timePair[1]);
        summary.setDateType(1);
        // Both month reports use type 2 and differ only in the title, the range and dateType.
        recordLogic.loadBillsByCategory("查看上月报表",summary, accountLogic.getDefaultUser().getUserId(), 2,recordAdapter,listView);
        restoreToolbar();
    }

    //本月报表
    private void showCurrentMonthReport() {
        PeriodSummary summary = new PeriodSummary();
        long[] timePair = DateUtils.getCurrentMonthRange();
        summary.setStartTime(timePair[0]);
        summary.setEndTime(timePair[1]);
        summary.setDateType(0);
        recordLogic.loadBillsByCategory("查看本月报表",summary,accountLogic.getDefaultUser().getUserId(),2,recordAdapter,listView);
        restoreToolbar();
    }

    //报表
    private void showReportPanel() {
        // Each show method sets the flag, swaps the speak button for the collapse button and
        // disables all three toolbar buttons. That is why only one panel can be open at a time,
        // until restoreToolbar.
        panelOpen = true;
        pressToSpeakButton.setVisibility(View.GONE);
        pressToDownButton.setVisibility(View.VISIBLE);
        reportContainer.setVisibility(View.VISIBLE);
        //显示不可点击的效果
        writeButton.setBackgroundResource(R.drawable.ico_buttombar_write_not_clickable);
        cameraButton.setBackgroundResource(R.drawable.ico_buttombar_camera_not_clickable);
        pieButton.setBackgroundResource(R.drawable.ico_buttombar_pie_not_clickable);
        //点完之后不可以点
        writeButton.setEnabled(false);
        cameraButton.setEnabled(false);
        pieButton.setEnabled(false);

    }



    /**
     * Request code for keyword search; 23 is used for the category picker, and 13 and 17 for
     * ticket images.
     */
    private final static int REQ_SEARCH_KEYWORD = 9;

    /**
     * 保存记录.
     *
     * @param money  花费金额.
     * 处理记账面板上保存按钮的点击事件
     */
    private void saveRecord(final double money) {
        //如果输入框的值为0时，点击“保存” 按钮时，弹出 吐司：0元不会列入报表~！
        if (money == 0) {
            ToastUtil.showToast(this, R.string.record_zero_money);
            return;
        }
        record = new BillRecord();
        record.setState(3);
        record.setMoney(money);
        // The record type comes from the category status, 0 for the default category set by
        // resetInput.
        record.setType(category.getStatus());
        record.setTag(tag);
        record.setName(category.getTitle());
        // Also refreshes year, month and dayOfMonth as a side effect of reading the picker.
        record.setOccurTime(getSelectedTimeMillis());
        record.setRemark(remark);
        //设置标识，每个用户的记账数据不同
        record.setUid(CommonUtils.generateUuid());
        record.setDataType(0);
        // Only on a successful save are the messages fetched, the update broadcast and a sync
        // requested. For example, 25.5 with the default category ends with a success toast naming
        // the category and the amount, and the new messages appended at the bottom.
        if (recordChecker.saveRecord(record)) {
            List<ChatMessage> messages = recordLogic.getBillsByFilter(record);
            BroadcastSender.sendRecordUpdated(this);
            SyncService.requestSync(this, 3);

            ToastUtil.showToast(this, getString(R.string.save_success, record.getName(), record.getMoney()));
            //数据变化后，通知更新ListView
            for (ChatMessage message:messages){
                recordAdapter.addMessage(message);
            }
            scrollToBottom();
        }
        // From here on runs whether or not the save succeeded: a chime, a tracking event, and the
        // category, tag, remark and number board reset to defaults.
        new SoundPlayer(this).playChime();
        pageTracker.onTransactionEdit();
        resetInput();
        // Rebuilding the picker sets the date back to today, so a back-dated entry does not carry
        // over to the next one.
        initDatePicker();
        updateDateText();
    }

    final void scrollToBottom() {
        if (listView != null) {
            // Both calls target position count + 1; nothing runs while listView is still null.
            listView.setSelection(recordAdapter.getCount() + 1);
            listView.smoothScrollToPosition(recordAdapter.getCount() + 1);
        }
    }



    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to give the picker a 1 to 12 month;
        // getSelectedTimeMillis subtracts it again.
        datePicker = TimeWheelDialog.createDate(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setOnDateChangeListener(new DateChangeListener(this));
    }

    final void updateDateText() {
        long time = getSelectedTimeMillis();
        // Renders the picked date as two-digit month and two-digit day with the 月 and 日 characters
        // after them.
        CharSequence formatDate = DateFormat.format("MM月dd日", time);
        dateText.setText(formatDate);
    }

    private long getSelectedTimeMillis() {
        DateCtrl date = datePicker.getSelected();
        year = date.getYear();
        month = date.getMonth() - 1;
        dayOfMonth = date.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so the result is local midnight of the picked
        // day. A picker month of 3 becomes Calendar month 2.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar.getTimeInMillis();
    }

    private void openCategoryPicker() {
        // Request code 23 is matched in onActivityResult to read the category, tag and remark.
        startActivityForResult(new Intent(this, SelectCategoryDialog.class),23);
    }


    /**
     * 复原记账面板及底部按钮的状态.
     */
    final void restoreToolbar() {
        // Hides all three panels regardless of which one is open, and re-enables the toolbar
        // buttons with their normal icons.
        panelOpen = false;//记账面板关闭
        pressToSpeakButton.setVisibility(View.VISIBLE);
        pressToDownButton.setVisibility(View.GONE);
        writeContainer.setVisibility(View.GONE);
        photoContainer.setVisibility(View.GONE);
        reportContainer.setVisibility(View.GONE);
        //可以点击的按钮
        writeButton.setBackgroundResource(R.drawable.ico_toolbar_write);
        cameraButton.setBackgroundResource(R.drawable.ico_toolbar_camera);
        pieButton.setBackgroundResource(R.drawable.ico_toolbar_pie);
        //可以点击
        writeButton.setEnabled(true);
        cameraButton.setEnabled(true);
        pieButton.setEnabled(true);
    }

    /**
     * 显示拍照面板
     */
    private void showCameraPanel() {
        panelOpen = true;

        pressToSpeakButton.setVisibility(View.GONE);
        pressToDownButton.setVisibility(View.VISIBLE);
        photoContainer.setVisibility(View.VISIBLE);
        //显示不可点击的效果
        writeButton.setBackgroundResource(R.drawable.ico_buttombar_write_not_clickable);
        cameraButton.setBackgroundResource(R.drawable.ico_buttombar_camera_not_clickable);
        pieButton.setBackgroundResource(R.drawable.ico_buttombar_pie_not_clickable);
        //点完之后不可以点
        writeButton.setEnabled(false);
        cameraButton.setEnabled(false);
        pieButton.setEnabled(false);
        // Registered each time the panel opens; these views are not bound in bindViews.
        findViewById(R.id.camera_ticket).setOnClickListener(this);
        findViewById(R.id.select_ticket).setOnClickListener(this);
    }

    /*
     * 显示记账面板
     */
    private void showWritePanel() {
        panelOpen = true; //面板状态打开
        pressToSpeakButton.setVisibility(View.GONE);
        pressToDownButton.setVisibility(View.VISIBLE);
        writeContainer.setVisibility(View.VISIBLE);
        //显示不可点击的效果
        writeButton.setBackgroundResource(R.drawable.ico_buttombar_write_not_clickable);
        cameraButton.setBackgroundResource(R.drawable.ico_buttombar_camera_not_clickable);
        pieButton.setBackgroundResource(R.drawable.ico_buttombar_pie_not_clickable);
        //点完之后不可以点
        writeButton.setEnabled(false);
        cameraButton.setEnabled(false);
        pieButton.setEnabled(false);
        // Reports the add-entry click to StatsDispatcher after the panel is shown.
        StatsDispatcher.getInstance(this).onAddAccountClick();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //关键词查找
        if (resultCode == RESULT_OK && requestCode == REQ_SEARCH_KEYWORD) {
            // A null keyword leaves the list unchanged, but the panel is still closed below. The
            // search loads type 9 for the default user.
            String keyword = data.getStringExtra("keyword");
            if (keyword != null) {
                recordLogic.loadBillsByName(keyword,accountLogic.getDefaultUser().getUserId(),9,recordAdapter,listView);
            }
            restoreToolbar();//关键词查找完后，记账面板的状态恢复；
        }

        // 分类选择返回
        else if (resultCode == RESULT_OK && requestCode == 23) {
            category = (Notification2) data.getSerializableExtra("category");
            String tags = data.getStringExtra("tag");
            String remarks = data.getStringExtra("remark");
            // With an empty tag, the label and icon follow the category title; with a tag, the
            // label shows the tag while the icon still follows the category title.
            if (category!= null && tags.equals("")) {
                categoryText.setText(category.getTitle());
                // IconResolver returns an array of resource ids; only the first is used as the
                // category icon.
                int[] iconIds = IconResolver.getIconIds(this, category.getTitle());
                categoryIcon.setBackgroundResource(iconIds[0]);
            }
            // An empty remark leaves any earlier remark in place rather than clearing it.
            if (!remarks.equals("")) {
                remark = remarks;
            }
            if (!tags.equals("")) {
                tag = tags;
                categoryText.setText(tag);
                int[] iconIds = IconResolver.getIconIds(this, category.getTitle());
                categoryIcon.setBackgroundResource(iconIds[0]);
            }
        }

        /* 票据图片返回: 相册 17, 拍照 13 */
        else if (requestCode == 17 || requestCode == 13){
            // This branch does not check resultCode. It shows the progress dialog, and the helper
            // handles the result with a TicketSelectListener.
            progressDialog.show();
            TicketImageHelper helper = TicketImageHelper.getInstance(this);
            helper.handleResult(requestCode, data, new TicketSelectListener(this));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ToastUtil.showToast(this, "low memory");
    }

    /**
     * Returns the adapter of the most recently created HomeActivity, or null before any onCreate.
     */
    public static MessageAdapter getRecordAdapter() {
        return recordAdapter;
    }

    //加载一页记录
    final List<ChatMessage> loadRecordPage() {
        // Reassigns recordLogic on every call; bindViews depends on this to set it before
        // loadRecords uses it.
        recordLogic = LogicProvider.getMessageLogic(this);
        return recordLogic.getBillsByType(pageIndex);
    }

    /*加载ListView*/
    @Override
    public void onSuccess() {
        // The page index grows even when no new rows come back.
        pageIndex = pageIndex + 1;
        List<ChatMessage> msgs = loadRecordPage();
        int count = recordAdapter.getCount();
        // A page no larger than the shown list counts as no new data. For example, with 20 rows
        // shown, a 20-row result gives the "没有数据啦" toast and a 40-row result replaces the list.
        if (msgs.size() == count) {
            ToastUtil.showToast(HomeActivity.this, "没有数据啦");
            AppLog.error(msgs.toString());
        } else {// 获取新数据
            recordAdapter.resetMessages(msgs);
        }
        // 加载动画停止
        listView.stopRefresh();
        // 加载完后调到新位置
        listView.post(new ScrollToPositionRunnable(this, count));
    }

    @Override
    public void onCodeSent() {
    }


    /**
     * 自定义语音按钮的触摸事件监听器.
     */
    class VoiceTouchListener implements View.OnTouchListener {

        private static final int STATE_IDLE = 0;
        private static final int STATE_RECORDING = 1;

        private int recordState = STATE_IDLE;
        final HomeActivity activity = HomeActivity.this;
        private boolean cancelled = false;
        Context context = activity;
        /**
         * One recorder per listener; the listener is created once in bindViews, so the same
         * recorder is reused across presses.
         */
        AudioRecorder speechRecognizer = new MediaAudioRecorder();
        private AudioRecordListener speechListener;

        public VoiceTouchListener() {
            // Uses the outer activity's findViewById, so this listener must be created after
            // setContentView.
            TextView timeText = (TextView) findViewById(R.id.time);
            TextView tipText = (TextView) findViewById(R.id.tip);
            FontUtils.applyFont(timeText, "impact.ttf");
            speechListener = new VoiceRecordListener(this, activity, timeText, tipText);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activity.pressToSpeakButton.setBackgroundResource(R.drawable.chat_pressed_speak_btn);
                    activity.pressToSpeakButton.setClickable(false);
                    activity.recordingContainer.setVisibility(View.VISIBLE);
                    // Guards against a second down event restarting a recording already in
                    // progress. The state is set before startRecording, so if it throws, the state
                    // remains recording until the next release.
                    if (recordState != STATE_RECORDING && speechRecognizer != null) {
                        speechRecognizer.prepare();
                        recordState = STATE_RECORDING;
                        try {
                            speechRecognizer.startRecording(speechListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Falls through to the release case with the cancel flag set, so a system
                    // cancel discards the recording.
                    cancelled = true;
                case MotionEvent.ACTION_UP:
                    activity.pressToSpeakButton.setBackgroundResource(R.drawable.chat_normal_speak_btn);
                    activity.pressToSpeakButton.setClickable(true);
                    if (recordState == STATE_RECORDING) {
                        recordState = STATE_IDLE;
                        if (cancelled) {
                            AppLog.info("canceled");
                            speechRecognizer.cancel();
                        } else {
                            speechRecognizer.stop();
                        }
                        // Reset so the next press starts without a leftover cancel mark.
                        cancelled = false;
                    }
                    activity.recordingContainer.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    activity.pressToSpeakButton.setBackgroundResource(R.drawable.chat_pressed_speak_btn);
                    activity.pressToSpeakButton.setClickable(false);
                    int width = activity.pressToSpeakButton.getMeasuredWidth();
                    int height = activity.pressToSpeakButton.getMeasuredHeight();
                    AppLog.info("width=" + width);
                    AppLog.info("height=" + height);
                    float y = event.getY();
                    float x = event.getX();
                    // Coordinates are relative to the button. With width 300 and height 120, y =
                    // -10 cancels, while x = 150, y = 60 clears the flag again, so sliding back in
                    // keeps the recording.
                    if (y > height || y < 0 || x > width || x < 0) {// 滑出
                        cancelled = true;
                    } else {
                        cancelled = false;
                    }
                    break;
            }
            return true;
        }

    }


    /**
     * Counts back presses for the press-twice-to-exit rule; a delayed message resets the count
     * after 3 seconds.
     */
    private static class BackPressHandler extends Handler {

        private Context context;
        private int pressCount;

        private BackPressHandler(Context ctx) {
            context = ctx;
        }

        public boolean tryExit() {
            // First press: toast, count 1, reset scheduled in 3000 ms, return false. A second
            // press before the reset cancels the toast and returns true.
            if (pressCount == 0) {
                ToastUtil.showToast(context, R.string.back_exit);
                pressCount++;
                this.sendEmptyMessageDelayed(0, 3000);
                return false;
            } else {
                ToastUtil.cancelToast();
                return true;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs 3 seconds after the first press and rearms the double-press check.
            pressCount = 0;
        }

    }

    /**
     * Returns the seconds part as two digits, zero-padded below 10: 5 gives "05", 75 gives "15",
     * 3725 gives "05".
     */
    String formatDuration( int time) {
        int seconds = 0;
        //0-59
        if (time < 60) {
            seconds = time;
        } else if (time < 60 * 60) { //60-3600
            int mins = time / 60;
            seconds = time % 60;
        } else if (time < 60 * 60 * 60) {//3600-216000
            int hours = time / 3600;
            int mins = (time - hours * 3600) / 60;
            seconds = time % 60;
        }
        String seconds_ = seconds < 10 ? "0" + seconds : seconds + "";
        return seconds_ ;
    }


}
