package com.valvafen.ui.user;

import static com.valvafen.ui.user.Screens.click;
import static com.valvafen.ui.user.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;
import com.valvafen.service.SyncService;
import com.valvafen.ui.LocaleLoginActivity;
import com.valvafen.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Welcome, start, log in with the email the login screen remembers: a wrong password fails, the right one goes home. */
    @Test
    public void loginFromWelcome() throws Exception {
        TestHost.server();
        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        User2 user = new User2();
        user.setEmail("li@example.com");
        user.setGroupName("secret");
        logic.saveUser(user, null);
        TestHost.until(logic::isLoggedIn);
        logic.logoutProfile(null);
        TestHost.until(() -> !logic.isLoggedIn());

        WelcomeActivity welcome = Screens.open(WelcomeActivity.class);
        click(welcome, R.id.start);
        LoginActivity login = Screens.next(welcome, LoginActivity.class);
        assertEquals("li@example.com", ((TextView) login.findViewById(R.id.email)).getText().toString());
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        Screens.untilToast(R.string.login_failed);
        assertFalse(logic.isLoggedIn());

        while (shadowOf(TestHost.app()).getNextStartedService() != null) {
        }
        type(login, R.id.password, "secret");
        click(login, R.id.login);
        TestHost.until(logic::isLoggedIn);
        TestHost.idle(100);
        assertEquals("li@example.com", logic.getUser().getEmail());
        assertEquals(TestHost.server().user("li@example.com").id, logic.getUserId());
        assertTrue(login.isFinishing());
        Intent sync = shadowOf(TestHost.app()).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals(LocaleLoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
