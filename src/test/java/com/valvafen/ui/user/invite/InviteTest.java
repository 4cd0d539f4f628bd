package com.valvafen.ui.user.invite;

import static com.valvafen.ui.user.invite.InviteHelp.launch;
import static com.valvafen.ui.user.invite.InviteHelp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.TestHost;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InviteTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestHost.server();
    }

    private void send(InviteActivity invite, String account) throws Exception {
        ShadowToast.reset();
        invite.findViewById(R.id.invite_by_account).performClick();
        SendInviteActivity send = (SendInviteActivity) TestHost.startNext();
        assertFalse(send.findViewById(R.id.ok).isEnabled());
        ((EditText) send.findViewById(R.id.account_id)).setText(account);
        send.findViewById(R.id.ok).performClick();
        TestHost.until(() -> send.isFinishing() || TestHost.toast() != null);
    }

    /** B rejects A's invite on one screen, refreshes another and accepts there; both end up in one group. */
    @Test
    public void inviteByAccountRejectThenAccept() throws Exception {
        signIn("b@test.cn");
        signIn("a@test.cn");
        InviteActivity invite = launch(InviteActivity.class, new Intent());
        assertNotNull(((ImageView) invite.findViewById(R.id.qrcode)).getDrawable());
        send(invite, "nobody@test.cn");
        assertEquals("没有找到这个账号", TestHost.toast());
        send(invite, "b@test.cn");
        assertEquals("邀请已发送", TestHost.toast());
        assertEquals(server.user("b@test.cn").id, server.invites().get(0).toUid);

        signIn("b@test.cn");
        InviteMessageActivity messages = launch(InviteMessageActivity.class, new Intent());
        assertTrue(text(row(messages, 0), R.id.title).contains("<a@test.cn>"));
        row(launch(InviteMessageActivity.class, new Intent()), R.id.reject);
        TestHost.until(() -> server.invites().get(0).state == 2);
        assertEquals(1, server.members("a@test.cn").size());
        assertEquals("拒绝", text(row(messages, 0), R.id.reject));
        messages.listView.setRefreshing(true);
        TestHost.until(() -> "已拒绝".equals(text(row(messages, 0), R.id.reject)));
        row(messages, R.id.accept);
        TestHost.until(messages::isFinishing);
        assertEquals(2, server.members("a@test.cn").size());

        invite = launch(InviteActivity.class, new Intent());
        LinearLayout members = invite.findViewById(R.id.member);
        TestHost.until(() -> members.getChildCount() == 2);
        send(invite, "a@test.cn");
        assertEquals("对方已经在你的家庭里了", TestHost.toast());
    }

    /** Waits for the first invite row; clicks the view with the id in it, if one is given. */
    private static View row(InviteMessageActivity messages, int clickId) {
        ListView list = messages.findViewById(android.R.id.list);
        TestHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        if (clickId != 0) {
            row.findViewById(clickId).performClick();
        }
        return row;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A scanned code that is no invite, or names no user, closes the result screen. */
    @Test
    public void scannedCodeThatIsNoInvite() {
        InviteResultActivity result = launch(InviteResultActivity.class,
                new Intent().putExtra("qrResult", "https://example.com/?a=1"));
        assertTrue(result.isFinishing());
        assertEquals("这不是家庭记账的二维码", TestHost.toast());

        InviteResultActivity notNumeric = launch(InviteResultActivity.class, new Intent()
                .putExtra("qrResult", server.root() + "/qr?groupUserUid=abc&groupUserToken=x"));
        assertTrue(notNumeric.isFinishing());
        assertEquals("这不是家庭记账的二维码", TestHost.toast());

        InviteResultActivity unknown = launch(InviteResultActivity.class, new Intent()
                .putExtra("qrResult", server.root() + "/qr?groupUserUid=1&groupUserToken=x"));
        TestHost.until(unknown::isFinishing);
        assertEquals("二维码对应的用户不存在", TestHost.toast());
    }
}
