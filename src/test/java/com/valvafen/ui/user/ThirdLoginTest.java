package com.valvafen.ui.user;

import static com.valvafen.ui.user.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    /** Signs in with a login button: the first time registers that user, the next time logs it in. */
    private static User2 signIn(int button) {
        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        long before = logic.getUserId();
        LoginActivity login = Screens.open(LoginActivity.class);
        click(login, button);
        TestHost.until(() -> login.isFinishing() && logic.getUserId() != before);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return logic.getUser();
    }

    /** WeChat registers a WeChat user and logs it in again the second time; Weibo and Xiaomi make their users. */
    @Test
    public void thirdPartyLogin() throws Exception {
        ApiServer server = TestHost.server();
        User2 wechat = signIn(R.id.weixin);
        assertEquals(User2.TYPE_WEIXIN, wechat.getFromType());
        assertTrue(wechat.getThirdId().startsWith("wechat_"));
        assertEquals(User2.TYPE_WEIXIN, server.user(wechat.getThirdId()).fromType);
        User2 weibo = signIn(R.id.sina_weibo);
        assertEquals(User2.TYPE_WEIBO, server.user(weibo.getThirdId()).fromType);
        assertTrue(weibo.getThirdId().startsWith("weibo_"));
        assertEquals(wechat.getUserId(), signIn(R.id.weixin).getUserId());

        // on a MIUI phone (its launcher a system app) the Xiaomi button shows and makes a Xiaomi user
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.miui.home";
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        launcher.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(TestHost.app().getPackageManager()).installPackage(launcher);
        User2 xiaomi = signIn(R.id.xiaomi);
        assertTrue(xiaomi.getThirdId().startsWith("xiaomi_"));
        assertEquals(User2.TYPE_XIAOMI, server.user(xiaomi.getThirdId()).fromType);
    }
}
