package com.valvafen.ui.user;

import static com.valvafen.ui.user.Screens.click;
import static com.valvafen.ui.user.Screens.type;
import static com.valvafen.ui.user.Screens.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;
import com.valvafen.ui.LocaleLoginActivity;
import com.valvafen.ui.password.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /** The password is changed on the server; then, the pattern forgotten, the new password clears the lock. */
    @Test
    public void changePasswordThenCheckIt() throws Exception {
        TestHost.server();
        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        User2 user = new User2();
        user.setEmail("sun@example.com");
        user.setGroupName("old");
        logic.saveUser(user, null);
        TestHost.until(logic::isLoggedIn);

        ChangePasswordActivity change = Screens.open(ChangePasswordActivity.class);
        click(change, R.id.submit);
        untilToast(R.string.password_change_old_empty);
        type(change, R.id.old_password, "bad");
        click(change, R.id.submit);
        untilToast(R.string.password_change_new_empty);
        type(change, R.id.new_password, "new9");
        click(change, R.id.submit);
        untilToast(R.string.password_change_confirm_empty);
        type(change, R.id.confirm_password, "new0");
        click(change, R.id.submit);
        untilToast(R.string.password_change_diff);
        type(change, R.id.confirm_password, "new9");
        click(change, R.id.submit);
        untilToast(R.string.password_change_failure);
        type(change, R.id.old_password, "old");
        click(change, R.id.submit);
        untilToast(R.string.password_change_success);
        assertEquals("new9", TestHost.server().user("sun@example.com").password);
        assertTrue(change.isFinishing());

        AppPreferences.getInstance2(TestHost.app()).setLocalePassword("14789");
        Intent auth = new Intent(TestHost.app(), AuthActivity.class).putExtra("input_type", 1).putExtra("password", "14789");
        AuthActivity lock = Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
        click(lock, R.id.forget_password);
        Intent toCheck = shadowOf(lock).peekNextStartedActivity();
        CheckUserPasswordActivity check = Screens.next(lock, CheckUserPasswordActivity.class);
        assertEquals("sun*******.com", ((TextView) check.findViewById(R.id.email)).getText().toString());
        type(check, R.id.password, "old");
        click(check, R.id.login);
        untilToast(R.string.login_failed);
        type(check, R.id.password, "new9");
        click(check, R.id.login);
        TestHost.until(check::isFinishing);
        shadowOf(lock).receiveResult(toCheck, shadowOf(check).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertNull(AppPreferences.getInstance2(TestHost.app()).getLocalePassword());
        Screens.next(lock, LocaleLoginActivity.class);
    }
}
