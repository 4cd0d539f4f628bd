package com.valvafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.service.aidl.ProgressInfo;
import com.valvafen.ui.HomeActivity;

import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.ApiServer;

/**
 * Sync between two devices (client ids) of one user through the running SyncService, and the
 * AppService timer's work.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // first: the device switch, see become
public class BackgroundServicesTest {

    private ApiServer server;
    private final List<Intent> finished = new ArrayList<>();
    private final Map<String, List<BillRecord>> devices = new HashMap<>();
    private final Map<String, Long> since = new HashMap<>();
    private String device = "A";
    private RecordDAO dao;
    private static final String ACCOUNT = "zhao@example.com";
    private SyncService service;

    @Before
    public void setUp() {
        server = TestHost.server();
        dao = DAOManager.getRecordDAO(TestHost.app());
        TestHost.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.add(intent);
            }
        }, new IntentFilter("com.valvafen.ACTION_SYNC_FINISH"));
        TestHost.login(ACCOUNT);
        service = Robolectric.buildService(SyncService.class).create().get();
        awaitSync();
    }

    /** Waits for the next ACTION_SYNC_FINISH and returns it. */
    private Intent awaitSync() {
        int before = finished.size();
        TestHost.until(() -> finished.size() > before);
        return finished.get(before);
    }

    /**
     * Puts this process in the place of another device of the same user: its client id, records
     * and sync time. The app reads the client id through preferences it looks up anew, which see
     * this write only in a class's first test (Robolectric gives each test a new application).
     */
    private void become(String other) {
        AppPreferences prefs = AppPreferences.getInstance2(TestHost.app());
        devices.put(device, dao.listAll());
        since.put(device, prefs.getSyncFromTime());
        for (BillRecord r : devices.get(device)) {
            dao.deleteById(r.getLocalId());
        }
        for (BillRecord r : devices.getOrDefault(other, new ArrayList<>())) {
            dao.insert(r);
        }
        prefs.setSyncFromTime(since.getOrDefault(other, 0L));
        prefs.putString("sync_client_id", other);
        device = other;
    }

    @Test
    public void aRecordSavedOnOneDeviceAndItsDeletionReachTheOther() {
        StatsLogic records = LogicProvider.getImportLogic(TestHost.app());
        BillRecord record = new BillRecord();
        record.setState(3);
        record.setMoney(18.5);
        record.setName("餐饮");
        record.setTag("午饭");
        record.setOccurTime(System.currentTimeMillis());
        records.saveRecord(record);
        SyncService.requestSync(TestHost.app(), 3);
        Intent sync = awaitSync();
        assertEquals(3, sync.getIntExtra("reason", -1));
        assertEquals(0, sync.getIntExtra("result_code", -1));
        AppPreferences prefs = AppPreferences.getInstance2(TestHost.app());
        assertTrue(prefs.getSyncFromTime() > 0 && prefs.getLastSyncTime() > 0);
        BillRecord mine = dao.findById(record.getUid());
        assertEquals(0, mine.getState());
        assertNotEquals(0, mine.getServerId());

        become("B");
        SyncService.requestSync(TestHost.app(), 2);
        assertEquals(0, awaitSync().getIntExtra("result_code", -1));
        BillRecord theirs = dao.findById(record.getUid());
        assertEquals(18.5, theirs.getMoney(), 0.001);
        assertEquals("午饭", theirs.getTag());

        records.deleteRecord(theirs);
        awaitSync();
        assertTrue(server.records(ACCOUNT).stream()
                .anyMatch(r -> r.optString("uid").equals(record.getUid()) && r.optInt("state") == 2));
        assertNull(dao.findById(record.getUid()));

        become("A");
        SyncService.requestSync(TestHost.app(), 2);
        awaitSync();
        assertNull(dao.findById(record.getUid()));
    }

    @Test
    public void manualSyncGoesInPagesAndReportsProgressToABoundClient() {
        int stored = server.records(ACCOUNT).size();
        for (int k = 0; k < 501; k++) {
            BillRecord record = new BillRecord();
            record.setState(3);
            record.setMoney(k);
            record.setName("交通");
            dao.insert(record);
        }
        shadowOf(TestHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestHost.app(), SyncService.class), service.onBind(null));
        List<String> events = new ArrayList<>();
        SyncServiceConnection client = new SyncServiceConnection();
        client.addListener(new SyncListener() {
            public void onProgress(int reason, int code) {
                events.add("end " + reason + " " + code);
            }

            public void onDetail(ProgressInfo info) {
                events.add(info.progress + "%");
            }

            public void onCodeSent() {
            }

            public void onFailure() {
                events.add("start");
            }

            public void onConnected() {
                events.add("bound");
            }
        });
        SyncService.bindSyncService(TestHost.app(), client);
        TestHost.until(() -> events.contains("bound"));
        client.requestSync(2);
        TestHost.until(() -> events.contains("end 2 0"));
        assertEquals(stored + 501, server.records(ACCOUNT).size());
        assertEquals(0, dao.count3());
        assertEquals("start", events.get(1));
        // the upload fills the first half (page 2 of 2 at 25%), the download the second
        assertTrue(events.contains("25%") && events.contains("50%"));
        assertEquals("99%", events.get(events.size() - 2));
    }

    @Test
    public void theAppServiceTimerChecksForUpdatesOnceADayAndRefreshesTheTags() throws Exception {
        String token = TestHost.otherPhone("/user/login?email=" + ACCOUNT + "&password=pw", null)
                .getJSONObject("user").getString("token");
        String data = "{\"data\":[{\"uid\":\"tea-1\",\"name\":\"餐饮\",\"tag\":\"奶茶\",\"money\":12,\"occurTime\":"
                + System.currentTimeMillis() + "}]}";
        TestHost.otherPhone("/record/sync/merger?clientId=C&data=" + URLEncoder.encode(data, "UTF-8"), token);
        UpdateResponse offer = new UpdateResponse();
        offer.versionCode = 2;
        offer.versionName = "2.0";
        XiaomiUpdateAgent.setUpdateResponse(offer);
        NotificationManager manager = (NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notes = shadowOf(manager);

        AppService app = Robolectric.buildService(AppService.class).create().get();
        new AppTimerTask(app).run();
        TestHost.until(() -> DAOManager.getRecordTagDAO(TestHost.app()).findByValue("奶茶") != null);
        assertEquals("发现新版本 2.0", notes.getNotification(1).extras.getString("android.title"));
        // a tap opens Home, which offers the update
        Intent tap = shadowOf(notes.getNotification(1).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, tap).setup();
        assertEquals("发现新版本 2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_title)).getText().toString());
        manager.cancelAll();
        new AppTimerTask(app).run();
        TestHost.idle(100);
        assertNull(notes.getNotification(1));
    }
}
