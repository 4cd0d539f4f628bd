package com.valvafen.ui.importdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.brivino.supermoney.api.AccountProvider;
import com.brivino.supermoney.api.Bill;
import com.pelvavan.tools.framework.PreferenceStore;
import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.model.BillRecord;
import com.valvafen.ui.HomeActivity;
import com.valvafen.ui.common.SettingActivity;
import com.valvafen.ui.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {

    private static final String ACCOUNT = "qian@example.com";
    private ApiServer server;
    private RecordDAO dao;

    /**
     * A logged-in user with the sync service running and its first sync ended, and the other
     * bookkeeping app installed with five records (the import reads them once, when its logic is
     * first made).
     */
    @Before
    public void setUp() {
        server = TestHost.server();
        dao = DAOManager.getRecordDAO(TestHost.app());
        TestHost.login(ACCOUNT);
        // a request during the service's first sync is dropped, so that sync ends first
        UserSession.bindableSyncService();
        TestHost.installOtherApp();
        bill("a1", "食品酒水", 35.5, 0, "午饭");
        bill("a2", "职业收入", 8000, 1, null);
        bill("a3", "房租", 2000, 0, null);
        bill("a4", "余额调整", 1, 9, null);
        bill("a5", "转出", 500, 10, null);
    }

    /** A record of the other app. */
    private static void bill(String uuid, String name, double price, int type, String description) {
        ContentValues v = new ContentValues();
        v.put("uuid", uuid);
        v.put("name", name);
        v.put("price", price);
        v.put("type", type);
        v.put("description", description);
        v.put("occur_at", 1700000000000L);
        TestHost.app().getContentResolver().insert(Uri.parse("content://supermoney/accountrecord"), v);
    }


    private static ImportActivity openImport() {
        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class).setup().get();
        TestHost.until(() -> activity.importViews != null);
        return activity;
    }

    private int imported(int dataType) {
        int n = 0;
        for (BillRecord r : dao.listAll()) {
            n += r.getDataType() == dataType ? 1 : 0;
        }
        return n;
    }

    @Test
    public void homeOffersTheImportOnceAndSettingsCountsTheRecords() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.fresh_guide_import_info), UserSession.dialogMessage());
        UserSession.clickDialog(home.getString(R.string.btn_view));
        assertEquals(ImportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertSame(guide, ShadowDialog.getLatestDialog());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestHost.until(() -> TestHost.texts(settings).contains("5 笔"));
    }

    @Test
    public void aLocalImportLandsOnceWithMappedCategoriesThenSyncs() {
        ImportActivity screen = openImport();
        assertTrue(TestHost.texts(screen).containsAll(List.of("可导入本机记账应用的数据", "5 笔", "可导入随手记的数据", "可导入挖财的数据")));
        screen.importViews.get(0).findViewById(R.id.button).performClick();
        TestHost.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("导入完成", TestHost.toast());
        BillRecord meal = dao.findByThirdData("a1", 1);
        assertEquals("餐饮", meal.getName());
        assertEquals("食品酒水", meal.getTag());
        assertEquals("午饭", meal.getRemark());
        assertEquals(35.5, meal.getMoney(), 0.001);
        assertEquals("工资", dao.findByThirdData("a2", 1).getName());
        assertEquals("住房", dao.findByThirdData("a3", 1).getName());
        assertNull(dao.findByThirdData("a4", 1));
        assertEquals("转账", dao.findByThirdData("a5", 1).getName());
        assertEquals(2, dao.findByThirdData("a5", 1).getType());
        assertEquals(4, imported(1));
        // the import's end starts a sync, which sends the records up
        TestHost.until(() -> server.records(ACCOUNT).stream().filter(r -> r.optInt("dataType") == 1).count() == 4);

        // the toast of the first import still shows: the second has ended once its screen closes
        ImportActivity again = openImport();
        again.importViews.get(0).findViewById(R.id.button).performClick();
        TestHost.until(() -> again.isFinishing() && "导入完成".equals(TestHost.toast()) && dao.count3() == 0);
        assertEquals(4, imported(1));
    }

    @Test
    public void aServerImportAddsItsRecordsAfterSyncAndKeepsOnlyTheAccount() throws Exception {
        server.addThirdAccount(3, "li@ssj.example", "ssj-pw", List.of(
                new JSONObject().put("uid", "s1").put("name", "餐饮").put("tag", "早餐").put("money", 9).put("type", 0),
                new JSONObject().put("uid", "s2").put("name", "交通").put("tag", "地铁").put("money", 4).put("type", 0)));
        ImportActivity screen = openImport();
        screen.importViews.get(1).findViewById(R.id.button).performClick();
        Activity login = TestHost.startNext();
        assertEquals(3, login.getIntent().getIntExtra("data_type", 0));
        ((EditText) login.findViewById(R.id.email)).setText("li@ssj.example");
        ((EditText) login.findViewById(R.id.password)).setText("ssj-pw");
        login.findViewById(R.id.login).performClick();
        TestHost.until(login::isFinishing);
        assertEquals("已导入 2 条记录", TestHost.toast());
        TestHost.until(() -> dao.findByThirdData("s2", 3) != null);
        assertEquals("地铁", dao.findByThirdData("s2", 3).getTag());

        PreferenceStore prefs = PreferenceStore.getInstance(TestHost.app());
        assertEquals("li@ssj.example", prefs.getString("account_3", null));
        assertFalse(prefs.contains("password_3"));
        Activity again = Robolectric.buildActivity(ThirdImportLoginActivity.class,
                new Intent().putExtra("data_type", 3)).setup().get();
        assertEquals("li@ssj.example", ((EditText) again.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldShowsTheFailure() {
        server.addThirdAccount(5, "zhou", "right", List.of());
        ThirdImportLoginActivity login = Robolectric.buildActivity(ThirdImportLoginActivity.class,
                new Intent().putExtra("data_type", 5)).setup().get();
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入账号", TestHost.toast());
        ((EditText) login.findViewById(R.id.email)).setText("zhou");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login).performClick();
        TestHost.until(() -> "登录失败".equals(TestHost.toast()));
        assertFalse(login.isFinishing());
        assertNull(PreferenceStore.getInstance(TestHost.app()).getString("account_5", null));
    }

    @Test
    public void theOtherAppsBillsAreReadPageByPage() {
        AccountProvider reader = AccountProvider.getInstance(TestHost.app());
        List<List<String>> pages = new ArrayList<>();
        for (int page = 0; page < 4; page++) {
            List<String> uuids = new ArrayList<>();
            for (Bill bill : reader.queryRecords(0, null, null, page, 2).getBills()) {
                uuids.add(bill.getUuid());
            }
            pages.add(uuids);
        }
        assertEquals(List.of(List.of("a1", "a2"), List.of("a3", "a4"), List.of("a5"), List.of()), pages);
    }
}
