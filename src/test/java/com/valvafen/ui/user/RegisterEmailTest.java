package com.valvafen.ui.user;

import static com.valvafen.ui.user.Screens.click;
import static com.valvafen.ui.user.Screens.type;
import static com.valvafen.ui.user.Screens.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterEmailTest {

    /** Email and password register and store the user; the same email again offers to log in with it. */
    @Test
    public void registerByEmail() throws Exception {
        TestHost.server();
        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        RegisterEmailActivity reg = Screens.open(RegisterEmailActivity.class);
        type(reg, R.id.email, "");
        click(reg, R.id.register);
        untilToast(R.string.register_empty_email);
        type(reg, R.id.email, "wang#example.com");
        click(reg, R.id.register);
        untilToast(R.string.register_empty_password);
        type(reg, R.id.password, "pw");
        click(reg, R.id.register);
        untilToast(R.string.register_invalid_email);
        type(reg, R.id.email, "wang@example.com");
        type(reg, R.id.password_again, "px");
        click(reg, R.id.register);
        untilToast(R.string.user_register_two_password_diffrent);
        type(reg, R.id.password_again, "pw");
        click(reg, R.id.register);
        TestHost.until(logic::isLoggedIn);
        untilToast(R.string.register_success);
        assertEquals("pw", TestHost.server().user("wang@example.com").password);
        assertEquals("wang@example.com", logic.getUser().getEmail());
        assertTrue(reg.isFinishing());

        RegisterEmailActivity again = Screens.open(RegisterEmailActivity.class);
        type(again, R.id.email, "wang@example.com");
        type(again, R.id.password, "pw");
        type(again, R.id.password_again, "pw");
        click(again, R.id.register);
        String offer = TestHost.app().getString(R.string.register_failed_email_exist, "wang@example.com");
        TestHost.until(() -> offer.equals(Screens.dialogMessage()));
        Screens.clickDialogButton(R.string.btn_use_email_login);
        LoginActivity login = Screens.next(again, LoginActivity.class);
        untilToast(R.string.login_success);
        assertTrue(again.isFinishing() && login.isFinishing());
    }
}
