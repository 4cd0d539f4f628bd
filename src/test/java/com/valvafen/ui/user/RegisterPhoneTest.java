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

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneTest {

    /** Phone number, SMS code, password: the user is registered on the server and stored. */
    @Test
    public void registerByPhone() throws Exception {
        TestHost.server();
        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        RegisterActivity phone = Screens.open(RegisterActivity.class);
        click(phone, R.id.send);
        untilToast(R.string.user_register_phone_get_code_input_phone);
        type(phone, R.id.phone, "1380000007");
        click(phone, R.id.send);
        untilToast(R.string.user_register_phone_length_short);
        type(phone, R.id.phone, "13800000007");
        click(phone, R.id.send);
        TestHost.idle(100);
        RegisterPhoneActivity code = Screens.next(phone, RegisterPhoneActivity.class);

        click(code, R.id.register);
        untilToast(R.string.user_register_phone_code_empty);
        type(code, R.id.code, "00000");
        type(code, R.id.password, "pw7");
        type(code, R.id.password_again, "pw8");
        click(code, R.id.register);
        untilToast(R.string.user_register_two_password_diffrent);
        type(code, R.id.password_again, "pw7");
        click(code, R.id.register);
        untilToast(R.string.user_register_phone_code_error);
        type(code, R.id.code, SMSSDK.getSentCode());
        click(code, R.id.register);
        TestHost.until(logic::isLoggedIn);
        untilToast(R.string.register_success);
        assertEquals("pw7", TestHost.server().user("13800000007").password);
        assertEquals("13800000007", logic.getUser().getPhone());
        assertEquals(1, logic.getUser().getFromType());
        assertTrue(phone.isFinishing() && code.isFinishing());
    }
}
