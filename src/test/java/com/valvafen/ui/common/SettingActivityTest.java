package com.valvafen.ui.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.ui.importdata.ImportActivity;
import com.valvafen.ui.password.SetPasswordActivity;
import com.valvafen.ui.record.RecordActivity;
import com.valvafen.ui.user.UserSession;
import com.valvafen.ui.user.invite.InviteActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Methods run in name order: logging out (userLogsOut...) comes last, since the app's cached logic
 * keeps the logged-out state for the rest of the class.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingActivityTest {
    private SettingActivity a;
    private RecordDAO records;

    @Before
    public void setUp() {
        UserSession.login();
        UserSession.bindableSyncService();
        records = DAOManager.getRecordDAO(TestHost.app());
    }

    private void open() {
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void click(int position) {
        shadowOf((ListView) a.findViewById(R.id.list)).performItemClick(position);
    }

    private void addRecord(String uid) {
        BillRecord r = new BillRecord();
        r.setUid(uid);
        r.setMoney(30);
        r.setTag("水果");
        r.setName("食品");
        r.setOccurTime(System.currentTimeMillis());
        r.setState(1);
        LogicProvider.getImportLogic(TestHost.app()).saveRecord(r);
    }

    @Test
    public void entriesOpenWhatTheyName() {
        open();
        Class<?>[] screens = { InviteActivity.class, SetPasswordActivity.class, ImportActivity.class,
                RecordActivity.class, null, AboutActivity.class };
        for (int i = 0; i < screens.length; i++) {
            click(i);
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
        assertEquals(a.getString(R.string.record_delete_all_confirm), UserSession.dialogMessage());
    }

    @Test
    public void deleteAllMarksRecordsDeletedAndSyncs() throws Exception {
        addRecord("del-1");
        open();
        click(4);
        UserSession.clickDialog(a.getString(R.string.btn_ok));
        assertTrue(a.isFinishing());
        TestHost.until(() -> {
            JSONObject onServer = TestHost.server().records(UserSession.EMAIL).stream()
                    .filter(j -> "del-1".equals(j.optString("uid"))).findFirst().orElse(null);
            return onServer != null && onServer.getInt("state") == 2 && records.count3() == 0;
        });
        assertNull(LogicProvider.getImportLogic(TestHost.app()).findByName("del-1"));
    }

    @Test
    public void userLogsOutThenDeleteAllDeletesLocally() {
        open();
        a.findViewById(R.id.logout).performClick();
        UserSession.clickDialog(a.getString(R.string.btn_ok));
        TestHost.until(a::isFinishing);
        assertEquals(a.getString(R.string.logout_success), TestHost.toast());
        assertNull(LogicProvider.getUserLogic(a).getUser());
        addRecord("local-1");
        open();
        click(4);
        UserSession.clickDialog(a.getString(R.string.btn_ok));
        assertNull(LogicProvider.getImportLogic(TestHost.app()).findByName("local-1"));
    }
}
