package com.valvafen.ui.user;

import static com.valvafen.ui.user.Screens.click;
import static com.valvafen.ui.user.Screens.type;
import static com.valvafen.ui.user.Screens.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /** A forgotten password: by email the server mails a reset; by phone an SMS code lets a new password be set. */
    @Test
    public void forgottenPassword() throws Exception {
        ApiServer server = TestHost.server();
        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        User2 user = new User2();
        user.setEmail("zhao@example.com");
        user.setGroupName("old");
        logic.saveUser(user, null);
        TestHost.until(logic::isLoggedIn);
        logic.fetchUserByPair("13800000008", "old", null);
        TestHost.until(() -> server.user("13800000008") != null && logic.getUser().getPhone() != null);
        logic.logoutProfile(null);
        TestHost.until(() -> !logic.isLoggedIn());

        RecoveredForgetPasswordActivity choose = Screens.open(RecoveredForgetPasswordActivity.class);
        click(choose, R.id.recovered_by_email);
        RecoveredPasswordByEmailActivity byEmail = Screens.next(choose, RecoveredPasswordByEmailActivity.class);
        click(byEmail, R.id.send);
        untilToast(R.string.reset_password_email_hint);
        type(byEmail, R.id.email, "nobody@example.com");
        click(byEmail, R.id.send);
        untilToast(R.string.user_account_not_found);
        type(byEmail, R.id.email, "zhao@example.com");
        click(byEmail, R.id.send);
        TestHost.until(byEmail::isFinishing);
        assertTrue(server.mails().contains("reset:zhao@example.com"));
        RecoverPasswordSuccessActivity sent = Screens.next(byEmail, RecoverPasswordSuccessActivity.class);
        assertTrue(((TextView) sent.findViewById(R.id.email_text)).getText().toString().contains("zhao@example.com"));

        choose = Screens.open(RecoveredForgetPasswordActivity.class);
        click(choose, R.id.recovered_by_phone);
        RecoveredPasswordByPhoneActivity byPhone = Screens.next(choose, RecoveredPasswordByPhoneActivity.class);
        type(byPhone, R.id.phone, "138");
        click(byPhone, R.id.send);
        untilToast(R.string.user_register_phone_length_short);
        type(byPhone, R.id.phone, "13800000008");
        click(byPhone, R.id.send);
        TestHost.idle(100);
        RecoveredPhoneActivity reset = Screens.next(byPhone, RecoveredPhoneActivity.class);
        type(reset, R.id.code, SMSSDK.getSentCode() + "0");
        type(reset, R.id.reset_password, "new8");
        click(reset, R.id.reset_finish);
        untilToast(R.string.user_register_password_again_empty);
        type(reset, R.id.reset_password_again, "new8");
        click(reset, R.id.reset_finish);
        untilToast(R.string.user_register_phone_code_error);
        type(reset, R.id.code, SMSSDK.getSentCode());
        click(reset, R.id.reset_finish);
        untilToast(R.string.user_reset_forget_passwoard_success);
        assertEquals("new8", server.user("13800000008").password);
        Screens.next(reset, LoginActivity.class);
    }
}
