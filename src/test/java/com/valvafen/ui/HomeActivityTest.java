package com.valvafen.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.DateUtils;
import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.BillRecord;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.User2;
import com.valvafen.ui.dlg.AlertDialog;
import com.valvafen.ui.dlg.SelectCategoryDialog;
import com.valvafen.ui.record.PieActivity;
import com.valvafen.ui.record.RecordActivity;
import com.valvafen.ui.task.WriteRecordDetailActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The home ledger, driven from the home screen of a user logged in against the server stand-in:
 * write a record (amount pad, category picker, date wheel), month reports, the journal, keyword
 * search, taps on their messages, and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static final String EMAIL = "home@example.com";
    HomeActivity home;

    @Before
    public void login() {
        home = openHome();
    }

    /** Registers (or, when registered, logs in) through the app's logic, then opens the home screen. */
    static HomeActivity openHome() {
        TestHost.server();
        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        final int[] code = {-100};
        RequestListener<User2> done = new RequestListener<User2>() {
            public void onResult(User2 u) { code[0] = 0; }
            public void onCode(int c) { code[0] = c; }
        };
        User2 user = new User2();
        user.setEmail(EMAIL);
        user.setGroupName("secret1");
        logic.saveUser(user, done);
        TestHost.until(() -> code[0] != -100);
        if (code[0] == 2) {
            code[0] = -100;
            logic.checkUserPair(EMAIL, "secret1", done);
            TestHost.until(() -> code[0] != -100);
        }
        assertEquals(0, code[0]);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
    }

    /** Taps the list row showing the text (the clickable part holding it), screens started before forgotten. */
    static void tap(HomeActivity home, String text) {
        TestHost.idle(300);
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
        }
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        View v = find(home.listView, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }


    /** The last view showing the text. */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void writeRecord() throws Exception {
        final ShadowMediaPlayer[] chime = {null};
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> chime[0] = s);
        home.findViewById(R.id.write).performClick();
        for (int id : new int[] {R.id.four, R.id.two, R.id.dot, R.id.five}) {
            home.findViewById(id).performClick();
        }
        // category: income, 奖金, with a remark
        home.findViewById(R.id.category).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        SelectCategoryDialog dlg = Robolectric.buildActivity(SelectCategoryDialog.class, pick).setup().get();
        click(dlg.getWindow().getDecorView(), "收入");
        GridView grid = (GridView) dlg.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ((TextView) dlg.findViewById(R.id.dlg_remark)).setText("年终");
        dlg.findViewById(R.id.dlg_ok).performClick();
        assertTrue(dlg.isFinishing());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(dlg).getResultIntent());
        assertEquals("奖金", ((TextView) home.findViewById(R.id.category_text)).getText().toString());
        // date: the first of this month on the wheel
        home.findViewById(R.id.date_time).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(kankan.wheel.R.id.dd)).setCurrentItem(0);
        click(wheel.getWindow().getDecorView(), "选择");
        assertTrue(((TextView) home.findViewById(R.id.date_text)).getText().toString().endsWith("01日"));
        int before = home.listView.getAdapter().getCount();
        home.findViewById(R.id.save).performClick();

        BillRecord saved = null;
        for (BillRecord r : DAOManager.getRecordDAO(home).listAll()) {
            if (r.getMoney() == 42.5) saved = r;
        }
        assertNotNull(saved);
        assertEquals("奖金", saved.getName());
        assertEquals(1, saved.getType());
        assertEquals("年终", saved.getRemark());
        assertEquals(3, saved.getState());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(saved.getOccurTime());
        assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
        List<ChatMessage> stored = DAOManager.getMessageDAO(home).listAll();
        ChatMessage reply = stored.get(stored.size() - 1);
        assertEquals(11, reply.getType());
        assertTrue(reply.getExtraData().contains(saved.getUid()));
        assertEquals(0, stored.get(stored.size() - 2).getType());
        TestHost.idle(500);
        List<String> texts = TestHost.texts(home);
        assertEquals(before + 2, home.listView.getAdapter().getCount());
        assertTrue(texts.toString(), texts.toString().contains("奖金收入42.5元"));
        assertEquals("已记下：奖金 42.5 元", TestHost.toast());
        boolean sync = false;
        for (Intent i : shadowOf(TestHost.app()).getBroadcastIntents()) {
            sync |= "com.valvafen.ACTION_START_SYNC".equals(i.getAction());
        }
        assertTrue(sync);
        assertEquals(R.raw.ching, chime[0].getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, chime[0].getState());
        // the amount pad is reset
        assertEquals("一般", ((TextView) home.findViewById(R.id.category_text)).getText().toString());
        tap(home, "已按你的描述记好账了");
        ShadowActivity.IntentForResult detail = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(WriteRecordDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(saved.getUid(), detail.intent.getStringExtra("record"));
    }

    static void record(String name, int type, double money, long time) {
        BillRecord r = new BillRecord();
        r.setUid(UUID.randomUUID().toString());
        r.setName(name);
        r.setType(type);
        r.setMoney(money);
        r.setOccurTime(time);
        r.setState(3);
        assertTrue(LogicProvider.getImportLogic(TestHost.app()).saveRecord(r));
    }

    /** This month: 餐饮 30 out, 工资 100 in; last month: 交通 12.5 out. */
    static void someRecords() {
        LogicProvider.getImportLogic(TestHost.app()).reload();
        long thisMonth = DateUtils.getCurrentMonthRange()[0] + 3600000;
        record("餐饮", 0, 30, thisMonth);
        record("工资", 1, 100, thisMonth);
        record("交通", 0, 12.5, DateUtils.getLastMonthRange()[0] + 3600000);
    }

    List<ChatMessage> lastStored(int n) {
        List<ChatMessage> all = DAOManager.getMessageDAO(home).listAll();
        return all.subList(all.size() - n, all.size());
    }

    @Test
    public void monthReports() throws Exception {
        someRecords();
        home.findViewById(R.id.pie).performClick();
        home.findViewById(R.id.btn_current_month_report).performClick();
        home.findViewById(R.id.pie).performClick();
        home.findViewById(R.id.btn_last_month_report).performClick();
        List<ChatMessage> stored = lastStored(4);
        assertEquals(Arrays.asList(2, 4, 2, 4), Arrays.asList(stored.get(0).getType(), stored.get(1).getType(), stored.get(2).getType(), stored.get(3).getType()));
        TestHost.idle(300);
        List<String> texts = TestHost.texts(home);
        assertTrue(texts.contains("查看本月报表"));
        assertTrue(texts.contains(stored.get(1).getContent()));
        assertEquals("您本个月一共有1笔支出，共计30元，1笔收入，共计100元。", stored.get(1).getContent());
        assertEquals("您上个月一共有1笔支出，共计12.5元。", stored.get(3).getContent());
        tap(home, stored.get(3).getContent());
        Intent pie = shadowOf(home).getNextStartedActivity();
        assertEquals(PieActivity.class.getName(), pie.getComponent().getClassName());
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(DateUtils.getLastMonthRange()[0]);
        assertEquals(String.valueOf(last.get(Calendar.YEAR)), pie.getStringExtra("year"));
        assertEquals(String.valueOf(last.get(Calendar.MONTH)), pie.getStringExtra("month"));
    }

    @Test
    public void journalAndSearch() throws Exception {
        someRecords();
        home.findViewById(R.id.pie).performClick();
        home.findViewById(R.id.btn_joumal_account).performClick();
        List<ChatMessage> stored = lastStored(2);
        assertEquals(3, stored.get(0).getType());
        assertEquals(5, stored.get(1).getType());
        TestHost.idle(300);
        List<String> texts = TestHost.texts(home);
        assertTrue(texts.containsAll(Arrays.asList("查看流水账", "餐饮", "工资", "交通")));

        search(" 工资 ");
        stored = lastStored(2);
        assertEquals(9, stored.get(0).getType());
        assertEquals(10, stored.get(1).getType());
        assertEquals(View.GONE, home.findViewById(R.id.ll_report).getVisibility());
        TestHost.idle(300);
        texts = TestHost.texts(home);
        assertTrue(texts.contains("搜索\"工资\""));
        assertTrue(texts.contains("共1条记录包含\"工资\""));
        tap(home, "查看详情");
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("工资", list.getStringExtra("keyword"));
    }

    /** Report panel, search, the keyword typed into the question screen (request 9). */
    void search(String keyword) {
        home.findViewById(R.id.pie).performClick();
        home.findViewById(R.id.btn_search).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(9, ask.requestCode);
        AlertDialog dlg = Robolectric.buildActivity(AlertDialog.class, ask.intent).setup().get();
        ((TextView) dlg.findViewById(R.id.dlg_input)).setText(keyword);
        dlg.findViewById(R.id.dlg_ok).performClick();
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(dlg).getResultIntent());
    }

    @Test
    public void nothingToSaveOrFind() throws Exception {
        LogicProvider.getImportLogic(home).reload();
        int messages = DAOManager.getMessageDAO(home).listAll().size();
        home.findViewById(R.id.write).performClick();
        home.findViewById(R.id.save).performClick();
        assertEquals(home.getString(R.string.record_zero_money), TestHost.toast());
        assertEquals(0, DAOManager.getRecordDAO(home).listAll().size());
        assertEquals(messages, DAOManager.getMessageDAO(home).listAll().size());
        home.findViewById(R.id.btn_press_to_down).performClick();
        home.findViewById(R.id.pie).performClick();
        home.findViewById(R.id.btn_current_month_report).performClick();
        home.findViewById(R.id.pie).performClick();
        home.findViewById(R.id.btn_joumal_account).performClick();
        search("无此项");
        List<ChatMessage> stored = lastStored(6);
        assertEquals("您本月没有记账哦，开始记账吧！", stored.get(1).getContent());
        assertEquals("没有账单信息哦", stored.get(3).getContent());
        assertEquals("[]", stored.get(5).getExtraData());
        TestHost.idle(300);
        assertTrue(TestHost.texts(home).contains("没有搜索到关于\"无此项\"的记录！"));
    }

    static boolean back(Activity a) {
        boolean down = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return down;
    }

    @Test
    public void backTwiceToExit() throws Exception {
        // an open panel closes first
        home.findViewById(R.id.pie).performClick();
        back(home);
        assertEquals(View.GONE, home.findViewById(R.id.ll_report).getVisibility());
        assertFalse(home.isFinishing());
        back(home);
        assertEquals(home.getString(R.string.back_exit), TestHost.toast());
        assertFalse(home.isFinishing());
        // the second press, the first time: the lock reminder, whose "later" leaves
        back(home);
        assertFalse(home.isFinishing());
        Dialog remind = ShadowDialog.getLatestDialog();
        assertNotNull(find(remind.getWindow().getDecorView(), home.getString(R.string.password_locale_set_remind)));
        click(remind.getWindow().getDecorView(), home.getString(R.string.btn_later));
        assertTrue(home.isFinishing());
        // later on, two presses leave at once; a slow second press starts over
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        back(again);
        TestHost.idle(3500);
        back(again);
        assertFalse(again.isFinishing());
        back(again);
        assertTrue(again.isFinishing());
    }
}
