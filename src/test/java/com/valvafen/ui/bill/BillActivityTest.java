package com.valvafen.ui.bill;

import static com.valvafen.ui.record.RecordScreensTest.login;
import static com.valvafen.ui.record.RecordScreensTest.save;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.logic.impl.LogicProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {
    static final String EMAIL = "bill@example.com";

    @Test
    public void monthlyBillAndShare() throws Exception {
        ApiServer server = TestHost.server();
        // without a session the server refuses the share: its code is shown and nothing is shared
        BillActivity out = Robolectric.buildActivity(BillActivity.class).setup().get();
        out.findViewById(R.id.share).performClick();
        TestHost.until(() -> "3".equals(TestHost.toast()));
        assertTrue(server.shares().isEmpty());
        assertNull(shadowOf(out).getNextStartedActivity());

        login(EMAIL);
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH), d = now.get(Calendar.DAY_OF_MONTH);
        save("餐饮", 0, 80, "聚餐", y, m, d);
        save("餐饮", 0, 40, null, y, m, d);
        save("交通", 0, 20, null, y, m, d);
        save("工资", 1, 1000, null, y, m, d);
        save("交通", 0, 500, null, m == 0 ? y - 1 : y, m == 0 ? 11 : m - 1, 1);
        BillActivity a = Robolectric.buildActivity(BillActivity.class).setup().get();
        assertTrue(TestHost.texts(a).containsAll(List.of(y + "年" + (m + 1) + "月账单",
                "小明 的「餐饮」是本月最大的一笔支出", "80",
                "本月全家共记账 3 笔", "本月家庭总支出 140 元", "100%", "140 元",
                "支出最多的 2 个类别", "餐饮", "85.71%", "交通", "14.29%")));

        a.findViewById(R.id.share_to_wx).performClick();
        TestHost.until(() -> !server.shares().isEmpty());
        JSONObject share = server.shares().get(0);
        assertEquals(y, share.getInt("year"));
        assertEquals(m, share.getInt("month"));
        TestHost.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        long uid = LogicProvider.getUserLogic(a).getUserId();
        assertEquals("我家" + y + "年" + (m + 1) + "月的家庭账单\nhttp://app.example/wap/bill?year=" + y
                + "&month=" + m + "&userUid=" + uid, sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
