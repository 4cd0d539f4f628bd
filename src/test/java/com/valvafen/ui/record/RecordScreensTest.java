package com.valvafen.ui.record;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.Account2;
import com.valvafen.model.BillRecord;
import com.valvafen.model.MediaTask;
import com.valvafen.model.Notification2;
import com.valvafen.model.User2;
import com.valvafen.service.SyncService;
import com.valvafen.ui.RecordTagActivity;
import com.valvafen.ui.view.RecordTagView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {
    static final String EMAIL = "records@example.com";
    ApiServer server;
    RecordDAO dao;

    /** Registers (or, from the second test on, logs in) through the app's logic; binds the sync service. */
    @Before
    public void setUp() {
        server = TestHost.server();
        login(EMAIL);
        dao = DAOManager.getRecordDAO(TestHost.app());
        SyncService sync = Robolectric.buildService(SyncService.class).create().get();
        shadowOf(TestHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestHost.app(), SyncService.class), sync.onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // the login broadcast starts a first sync; let it end
        TestHost.until(() -> synced(0));
    }

    static boolean synced(int reason) {
        return shadowOf(TestHost.app()).getBroadcastIntents().stream().anyMatch(i -> BroadcastSender.ACTION_SYNC_FINISH
                .equals(i.getAction()) && i.getIntExtra("reason", -1) == reason && i.getIntExtra("result_code", -1) == 0);
    }

    public static void login(String email) {
        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        int[] code = {-100};
        RequestListener<User2> done = new RequestListener<User2>() {
            public void onResult(User2 u) { code[0] = 0; }
            public void onCode(int c) { code[0] = c; }
        };
        User2 u = new User2();
        u.setEmail(email);
        u.setGroupName("pw123");
        u.setDecodeName("小明");
        logic.saveUser(u, done);
        TestHost.until(() -> code[0] != -100);
        if (code[0] == 2) {
            code[0] = -100;
            logic.checkUserPair(email, "pw123", done);
            TestHost.until(() -> code[0] != -100);
        }
        assertTrue(logic.isLoggedIn());
    }

    /** A record saved the way the add-record screen saves a new one. */
    public static BillRecord save(String name, int type, double money, String tag, int year, int month, int day) {
        BillRecord r = new BillRecord();
        r.setName(name);
        r.setType(type);
        r.setMoney(money);
        r.setTag(tag);
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, 12, 0);
        r.setOccurTime(c.getTimeInMillis());
        r.setState(3);
        assertTrue(LogicProvider.getImportLogic(TestHost.app()).saveRecord(r));
        return r;
    }


    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    boolean onServer(BillRecord r) throws Exception {
        for (JSONObject j : server.records(EMAIL)) {
            if (j.getString("uid").equals(r.getUid())) {
                return j.getDouble("money") == r.getMoney();
            }
        }
        return false;
    }

    static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            items.add(list.getItemAtPosition(i));
        }
        return items;
    }

    @Test
    public void recordListSearchAndManualSync() throws Exception {
        BillRecord lunch = save("餐饮", 0, 12.5, "年夜饭", 2025, 2, 10);
        BillRecord pay = save("工资", 1, 3000, null, 2025, 2, 11);
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // the screen asks the bound service for a manual sync (reason 2): both records reach the server
        TestHost.until(() -> synced(2) && onServer(lunch) && onServer(pay));
        TestHost.idle(500);
        ListView list = (ListView) a.findViewById(android.R.id.list);
        List<String> shown = new ArrayList<>(), stored = new ArrayList<>();
        for (Object o : items(list)) {
            shown.add(((BillRecord) o).getUid());
        }
        for (BillRecord r : dao.listAll()) {
            stored.add(r.getUid());
        }
        assertEquals(stored, shown);
        assertTrue(shown.contains(lunch.getUid()) && shown.contains(pay.getUid()));

        ((EditText) a.findViewById(R.id.keyword)).setText("年夜饭");
        a.findViewById(R.id.search).performClick();
        TestHost.idle(300);
        assertEquals(1, items(list).size());
        assertEquals(lunch.getUid(), ((BillRecord) items(list).get(0)).getUid());
        assertTrue(TestHost.texts(a).containsAll(List.of("餐饮 年夜饭 ", "12.50")));

        ((EditText) a.findViewById(R.id.keyword)).setText("没有这个");
        a.findViewById(R.id.search).performClick();
        assertEquals(0, items(list).size());
        assertEquals("没有找到相关记录", TestHost.toast());

        // a search opened with a keyword (the home search) lists its hits at once
        RecordActivity b = Robolectric.buildActivity(RecordActivity.class,
                new Intent().putExtra("keyword", "3000")).setup().get();
        assertEquals(pay.getUid(), ((BillRecord) items((ListView) b.findViewById(android.R.id.list)).get(0)).getUid());
    }

    @Test
    public void addRecordWithCategoryTagAndRemark() throws Exception {
        AddRecordActivity a = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        TestHost.idle(300);
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        String category = ((Notification2) grid.getItemAtPosition(1)).getTitle();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // a second tap on the chosen category opens the tag editor for it
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent toTags = shadowOf(a).getNextStartedActivity();
        assertEquals(category, toTags.getStringExtra("category"));

        RecordTagActivity tags = Robolectric.buildActivity(RecordTagActivity.class, toTags).setup().get();
        TestHost.idle(300);
        View tagPage = tags.findViewById(R.id.tag);
        List<Account2> some = DAOManager.getRecordTagDAO(a).listByCategory(category, 40);
        String tag = some.get(0).getNote();
        // an at-most width lays the tags out, and tags set before the first measure show once
        RecordTagView reset = new RecordTagView(tags, new ArrayList<Account2>());
        reset.setTags(some);
        for (RecordTagView v : List.of(new RecordTagView(tags, some), reset)) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), 0);
            int shown = 0;
            for (int i = 0; i < v.getChildCount(); i++) {
                shown += ((ViewGroup) v.getChildAt(i)).getChildCount();
            }
            assertEquals(some.size(), shown);
        }
        ((EditText) tags.findViewById(R.id.remark)).setText("和同事");
        find(tagPage, tag).performClick();
        assertTrue(tags.isFinishing());
        Intent back = shadowOf(tags).getResultIntent();
        shadowOf(a).receiveResult(toTags, Activity.RESULT_OK, back);
        assertEquals(tag + " | 和同事", ((TextView) a.findViewById(R.id.record_tag)).getText().toString());

        for (int key : new int[] {R.id.two, R.id.eight, R.id.dot, R.id.five}) {
            a.findViewById(key).performClick();
        }
        a.findViewById(R.id.save).performClick();
        assertEquals("已记下：" + category + " 28.5 元", TestHost.toast());
        assertTrue(a.isFinishing());
        BillRecord stored = null;
        for (BillRecord r : dao.listAll()) {
            if (r.getMoney() == 28.5) {
                stored = r;
            }
        }
        assertEquals(category, stored.getName());
        assertEquals(tag, stored.getTag());
        assertEquals("和同事", stored.getRemark());
        assertEquals(0, stored.getType());
        BillRecord saved = stored;
        // save then sync: the record reaches the server
        TestHost.until(() -> synced(3) && onServer(saved));
    }

    @Test
    public void editAndSaveRules() throws Exception {
        BillRecord first = save("餐饮", 0, 20, "早餐", 2024, 5, 3);
        BillRecord second = save("餐饮", 0, 8, "早餐", 2024, 5, 4);
        int count = dao.listAll().size();

        // a zero amount is refused and stores nothing
        AddRecordActivity empty = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        empty.findViewById(R.id.save).performClick();
        assertEquals("金额不能为 0", TestHost.toast());
        assertEquals(count, dao.listAll().size());

        // editing the tag offers to retag the other records with the old name and tag
        AddRecordActivity a = Robolectric.buildActivity(AddRecordActivity.class,
                new Intent().putExtra("record", first)).setup().get();
        assertTrue(TestHost.texts(a).contains("记一笔支出"));
        a.findViewById(R.id.record_tag).performClick();
        Intent toTags = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(toTags, Activity.RESULT_OK, new Intent().putExtra("tag", "晚餐"));
        a.findViewById(R.id.save).performClick();
        assertTrue(find(dialogView(), "还有 1 笔「餐饮」（标签：早餐）的记录，要一起修改吗？") != null);
        // the edited record's pie detail opens too; coming back from it leaves the question open
        Intent pie = shadowOf(a).getNextStartedActivity();
        assertEquals(PieDetailActivity.class.getName(), pie.getComponent().getClassName());
        shadowOf(a).receiveResult(pie, Activity.RESULT_OK, null);
        assertFalse(a.isFinishing());
        find(dialogView(), "是").performClick();
        assertEquals("晚餐", dao.findById(first.getUid()).getTag());
        assertEquals("晚餐", dao.findById(second.getUid()).getTag());
        assertEquals(20, dao.findById(first.getUid()).getMoney(), 0);

        // the number board's own OK key saves the typed amount
        AddRecordActivity b = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        TestHost.idle(300);
        b.findViewById(R.id.seven).performClick();
        b.findViewById(R.id.ok).performClick();
        assertTrue(b.isFinishing());
        assertEquals(count + 1, dao.listAll().size());

        // back with an unsaved amount asks first
        AddRecordActivity c = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        c.findViewById(R.id.five).performClick();
        c.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertFalse(c.isFinishing());
        assertTrue(find(dialogView(), "这笔账还没有保存，要保存吗？") != null);

        // a record that is gone when it is saved is not reported saved, and the screen stays
        AddRecordActivity gone = Robolectric.buildActivity(AddRecordActivity.class,
                new Intent().putExtra("record", second)).setup().get();
        dao.deleteByUid(second.getUid());
        gone.findViewById(R.id.save).performClick();
        assertFalse(gone.isFinishing());
    }

    @Test
    public void recordDetailShowsReceiptAndDeletes() throws Exception {
        String path = server.putFile("receipt1.png", new byte[] {1, 2, 3});
        MediaTask upload = new MediaTask();
        upload.setFileKey("receipt1.png");
        upload.setFileSize(3);
        MediaTask[] made = {null};
        LogicProvider.getSettingLogic(TestHost.app()).uploadTicket(upload, new RequestListener<MediaTask>() {
            public void onResult(MediaTask t) { made[0] = t; }
            public void onCode(int c) { fail("code " + c); }
        });
        TestHost.until(() -> made[0] != null);
        BillRecord r = new BillRecord();
        r.setName("超市");
        r.setMoney(66);
        r.setRemark("小票");
        r.setOccurTime(System.currentTimeMillis());
        r.setDataType(4);
        r.setThirdDataId(String.valueOf(server.tasks(EMAIL).get(0).id));
        dao.insert(r);

        RecordDetailActivity a = Robolectric.buildActivity(RecordDetailActivity.class,
                new Intent().putExtra("uid", r.getUid())).setup().get();
        assertTrue(TestHost.texts(a).containsAll(List.of("超市", "66.00", "小票")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ticket_image).getVisibility());
        // /ticket/get names the receipt's file, which the image loader then fetches
        String url = server.root() + path;
        TestHost.until(() -> ImageLoader.getInstance().getDiskCache().get(url).exists());

        a.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null);
        ListView menu = (ListView) ((ViewGroup) dialogView().findViewById(R.id.dlg_body)).getChildAt(0);
        menu.performItemClick(null, 1, 1);
        assertTrue(find(dialogView(), "确定删除「超市」这条记录吗？") != null);
        find(dialogView(), "是").performClick();
        assertNull(dao.findById(r.getUid()));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // an unknown uid closes the screen with a note
        RecordDetailActivity gone = Robolectric.buildActivity(RecordDetailActivity.class,
                new Intent().putExtra("uid", r.getUid())).create().get();
        assertTrue(gone.isFinishing());
    }

    @Test
    public void pieChartsByCategory() throws Exception {
        save("餐饮", 0, 30, "午饭", 2023, 6, 5);
        save("餐饮", 0, 10, null, 2023, 6, 6);
        save("交通", 0, 20, null, 2023, 6, 7);
        save("工资", 1, 500, null, 2023, 6, 8);
        save("交通", 0, 99, null, 2023, 7, 1);
        PieActivity a = Robolectric.buildActivity(PieActivity.class,
                new Intent().putExtra("year", "2023").putExtra("month", "6")).setup().get();
        // the screen syncs first and then shows July 2023
        TestHost.until(() -> TestHost.texts(a).contains("合计 60"));
        TestHost.idle(300);
        assertEquals("同步成功", TestHost.toast());
        assertTrue(TestHost.texts(a).containsAll(List.of("2023年7月", "支出", "餐饮   2", "40", "交通   1", "20")));
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(2, items(list).size());

        list.performItemClick(null, 1, 1);
        Activity detail = TestHost.startNext();
        TestHost.idle(300);
        assertTrue(TestHost.texts(detail).containsAll(List.of("2023年7月餐饮支出2 笔", "40", "午饭", "30", "餐饮", "10")));

        View type = a.findViewById(R.id.record_type);
        type.performClick();
        TestHost.until(() -> TestHost.texts(a).contains("合计 500"));
        assertTrue(TestHost.texts(a).containsAll(List.of("收入", "工资   1")));
        type.performClick();
        TestHost.until(() -> TestHost.texts(a).contains("结余 440"));
    }
}
