package com.valvafen.ui.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.ui.user.UserSession;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private AboutActivity a;

    @Before
    public void setUp() throws Exception {
        UserSession.login();
        // the services the Application started at launch, AppService among them
        TestHost.startRequestedServices();
        a = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void updateIsCheckedAndDownloaded() throws Exception {
        assertTrue(TestHost.texts(a).contains(a.getString(R.string.app_name) + " 1.0"));
        byte[] apk = "新版本安装包".getBytes(StandardCharsets.UTF_8);
        UpdateResponse offer = new UpdateResponse();
        offer.versionCode = 2;
        offer.versionName = "1.1";
        offer.updateLog = "修复了同步问题";
        offer.path = TestHost.server().root() + TestHost.server().putFile("valvafen-1.1.apk", apk);
        XiaomiUpdateAgent.setUpdateResponse(offer);
        a.findViewById(R.id.check_update).performClick();
        TestHost.until(() -> "修复了同步问题".equals(UserSession.dialogMessage()));
        UserSession.clickDialog(a.getString(R.string.btn_update));
        TestHost.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertArrayEquals(apk, Files.readAllBytes(new File(open.getData().getPath()).toPath()));
    }

    @Test
    public void noNewerVersionSaysSo() {
        XiaomiUpdateAgent.setUpdateResponse(null);
        a.findViewById(R.id.check_update).performClick();
        TestHost.until(() -> a.getString(R.string.check_version_nearest).equals(TestHost.toast()));
    }

    @Test
    public void feedbackContactAndRecommendHandOver() {
        a.findViewById(R.id.feedback).performClick();
        Intent mail = sent(shadowOf(a).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "support@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App verName:1.0"));

        a.findViewById(R.id.recommand).performClick();
        Intent share = sent(shadowOf(a).getNextStartedActivity());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.about_recommand_title)));

        a.findViewById(R.id.contact).performClick();
        Intent contact = shadowOf(a).getNextStartedActivity();
        ContactActivity c = Robolectric.buildActivity(ContactActivity.class, contact).setup().get();
        shadowOf((ListView) c.findViewById(R.id.list)).performItemClick(2);
        Intent business = sent(shadowOf(c).getNextStartedActivity());
        assertEquals(c.getString(R.string.text_cooperate_title), business.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(TestHost.texts(c).contains(business.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]));
    }

    @Test
    public void theHiddenImportUsesTheAccountOfTheSettings() throws Exception {
        TestHost.server().addThirdAccount(3, "tester@ssj.example", "tester-pw", List.of(
                new JSONObject().put("uid", "h1").put("name", "餐饮").put("money", 6).put("type", 0)));
        System.setProperty("valvafen.import.account", "tester@ssj.example");
        System.setProperty("valvafen.import.password", "tester-pw");
        try {
            View version = a.findViewById(R.id.app_ver);
            for (int tap = 0; tap < 12; tap++) {
                version.performClick();
            }
            TestHost.until(() -> TestHost.server().records(UserSession.EMAIL).toString().contains("\"h1\""));
        } finally {
            System.clearProperty("valvafen.import.account");
            System.clearProperty("valvafen.import.password");
        }
    }
}
