package com.valvafen.ui.user;

import static com.valvafen.ui.user.Screens.click;
import static com.valvafen.ui.user.Screens.type;
import static com.valvafen.ui.user.Screens.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /** A logged-in user binds a phone number after confirming the SMS code. */
    @Test
    public void bindPhone() throws Exception {
        TestHost.server();
        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        User2 user = new User2();
        user.setEmail("zhou@example.com");
        user.setGroupName("pw");
        logic.saveUser(user, null);
        TestHost.until(logic::isLoggedIn);

        BindPhoneVaildatedActivity number = Screens.open(BindPhoneVaildatedActivity.class);
        click(number, R.id.send);
        untilToast(R.string.user_register_phone_get_code_input_phone);
        type(number, R.id.phone, "13800000009");
        click(number, R.id.send);
        TestHost.idle(100);
        Intent toBind = shadowOf(number).peekNextStartedActivity();
        BindPhoneActivity bind = Screens.next(number, BindPhoneActivity.class);
        click(bind, R.id.bind);
        untilToast(R.string.user_register_phone_code_empty);
        click(bind, R.id.get_code);
        untilToast(R.string.user_register_phone_code_success);
        type(bind, R.id.code, SMSSDK.getSentCode() + "0");
        click(bind, R.id.bind);
        untilToast(R.string.user_register_phone_code_error);
        type(bind, R.id.code, SMSSDK.getSentCode());
        click(bind, R.id.bind);
        untilToast(R.string.user_bind_phone_success);
        assertEquals("13800000009", TestHost.server().user("zhou@example.com").phone);
        assertTrue(bind.isFinishing());
        shadowOf(number).receiveResult(toBind, shadowOf(bind).getResultCode(), null);
        assertTrue(number.isFinishing());
    }
}
