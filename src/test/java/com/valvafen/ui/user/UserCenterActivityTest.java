package com.valvafen.ui.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.ui.LocaleLoginActivity;
import com.valvafen.ui.WelcomeActivity;
import com.valvafen.ui.common.AboutActivity;
import com.valvafen.ui.common.SettingActivity;
import com.valvafen.ui.password.AuthActivity;
import com.valvafen.ui.password.SetPasswordActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Methods run in name order: logging out (userLogsOut...) comes last, since the app's cached logic
 * keeps the logged-out state for the rest of the class.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UserCenterActivityTest {
    private ProfileLogic logic;

    @Before
    public void setUp() {
        logic = UserSession.login();
        UserSession.bindableSyncService();
        AppPreferences.getInstance2(TestHost.app()).setLocalePassword(null);
    }

    private UserCenterActivity open() {
        return Robolectric.buildActivity(UserCenterActivity.class).setup().get();
    }

    @Test
    public void manualSyncShowsProgressThenSuccess() {
        UserCenterActivity a = open();
        TestHost.idle(100);
        a.findViewById(R.id.start_sync).performClick();
        TestHost.idle(0);
        assertTrue(TestHost.texts(a).containsAll(java.util.Arrays.asList("0%", a.getString(R.string.doing_sync))));
        TestHost.until(() -> "同步成功".equals(TestHost.toast()));
        assertTrue(TestHost.texts(a).contains(a.getString(R.string.btn_sync)));
        assertTrue(a.findViewById(R.id.start_sync).isEnabled());
    }

    @Test
    public void userLogsOutAfterUnsyncedRecordsAreSyncedThenWelcomeShows() throws Exception {
        BillRecord r = new BillRecord();
        r.setMoney(12.5);
        r.setTag("午餐");
        r.setName("餐饮");
        r.setOccurTime(System.currentTimeMillis());
        r.setState(1);
        LogicProvider.getImportLogic(TestHost.app()).saveRecord(r);
        UserCenterActivity a = open();
        a.findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        UserSession.clickDialog(a.getString(R.string.btn_ok));
        // the record is pushed first, then the confirmation comes back
        TestHost.until(() -> ShadowDialog.getLatestDialog() != confirm
                && a.getString(R.string.user_exit_confirm).equals(UserSession.dialogMessage()));
        assertEquals(12.5, TestHost.server().records(UserSession.EMAIL).get(0).getDouble("money"), 0);
        UserSession.clickDialog(a.getString(R.string.btn_ok));
        TestHost.until(a::isFinishing);
        assertEquals("已退出登录", TestHost.toast());
        assertNull(logic.getUser());
        assertEquals(0, DAOManager.getRecordDAO(a).count3());
        assertTrue(TestHost.texts(open()).contains(a.getString(R.string.register_or_login)));
        Robolectric.buildActivity(LocaleLoginActivity.class).setup();
        TestHost.idle(2000);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(TestHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void changePasswordNeedsTheOldOneAndKeepsTheSession() {
        UserCenterActivity a = open();
        a.findViewById(R.id.update_password).performClick();
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        type(c, R.id.old_password, "wrong");
        type(c, R.id.new_password, "pw456");
        type(c, R.id.confirm_password, "pw456");
        c.findViewById(R.id.submit).performClick();
        TestHost.until(() -> c.getString(R.string.password_change_failure).equals(TestHost.toast()));
        type(c, R.id.old_password, UserSession.PASSWORD);
        c.findViewById(R.id.submit).performClick();
        TestHost.until(c::isFinishing);
        assertEquals("pw456", TestHost.server().user(UserSession.EMAIL).password);
        // later tests of this class sync and log out on the same session (the new token)
    }

    @Test
    public void entriesOpenWhatTheyName() {
        UserCenterActivity a = open();
        int[] ids = { R.id.about, R.id.update_profile, R.id.update_password, R.id.local_password, R.id.setting };
        Class<?>[] screens = { AboutActivity.class, UserProfileActivity.class, ChangePasswordActivity.class,
                SetPasswordActivity.class, SettingActivity.class };
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void lockIsAskedBeforeLogout() {
        AppPreferences.getInstance2(TestHost.app()).setLocalePassword("1235");
        UserCenterActivity a = open();
        a.findViewById(R.id.logout).performClick();
        Intent auth = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("1235", auth.getStringExtra("password"));
        shadowOf(a).receiveResult(auth, Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(a).receiveResult(auth, Activity.RESULT_OK, null);
        assertEquals(a.getString(R.string.user_exit_confirm), UserSession.dialogMessage());
    }
}
