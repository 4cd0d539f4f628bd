package com.valvafen.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valvafen.TestHost;
import com.valvafen.logic.impl.LogicProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.ApiServer;

/** The manifest's receivers: boot, network change and the push commands. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    private ApiServer server;
    private ApiServer.User me;

    @Before
    public void setUp() {
        server = TestHost.server();
        me = TestHost.login("mom@example.com");
    }

    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(TestHost.app()).getNextStartedService()) != null) {
            names.add(intent.getComponent().getShortClassName());
        }
        return names;
    }

    /** The app's own broadcasts since the last call. */
    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(TestHost.app()).getBroadcastIntents()) {
            if (!intent.getAction().startsWith("com.valvafen.")) {
                continue;
            }
            String reason = intent.hasExtra("reason") ? " " + intent.getIntExtra("reason", -1) : "";
            actions.add(intent.getAction() + reason);
        }
        shadowOf(TestHost.app()).clearBroadcastIntents();
        return actions;
    }

    private static void push(int cmd, String title) throws Exception {
        TestHost.app().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("content", "{\"cmd\":" + cmd + ",\"title\":\"" + title + "\"}"));
        TestHost.idle(10);
    }

    @Test
    public void bootStartsTheServicesAndANetworkChangeSyncsAndRestartsTheUpload() throws Exception {
        startedServices();
        TestHost.app().sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        TestHost.idle(10);
        assertEquals(List.of(".service.SyncService", ".service.AppService"), startedServices());

        broadcasts();
        TestHost.app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        TestHost.idle(10);
        assertEquals(List.of(".service.TicketTaskService"), startedServices());
        assertTrue(broadcasts().contains("com.valvafen.ACTION_START_SYNC 5"));
        // a second change within a minute does nothing
        TestHost.app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        TestHost.idle(10);
        assertEquals(List.of(), startedServices());
    }

    @Test
    public void pushCommand1004RefreshesTheMembers() throws Exception {
        int members = LogicProvider.getUserLogic(TestHost.app()).getUserCount();
        String token = TestHost.otherPhone("/user/register?email=dad@example.com&password=pw&name=dad", null)
                .getJSONObject("user").getString("token");
        long invite = TestHost.otherPhone("/group/invite/get?uid=" + me.id + "&token=" + me.joinToken, token)
                .getJSONObject("invite").getLong("id");
        TestHost.otherPhone("/group/join?inviteId=" + invite, token);
        broadcasts();

        push(1004, "");
        TestHost.until(() -> LogicProvider.getUserLogic(TestHost.app()).getUserCount() == members + 1);
        assertTrue(broadcasts().contains("com.valvafen.ACTION_MEMBER_UPDATED"));
    }

    @Test
    public void pushCommandsShowTheirNotificationsAndBroadcasts() throws Exception {
        ShadowNotificationManager notes = shadowOf((NotificationManager)
                TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE));
        push(1002, "账单已生成");
        assertEquals("账单已生成", notes.getNotification(2).extras.getString("android.text"));

        String token = TestHost.otherPhone("/user/register?email=grandma@example.com&password=pw&name=grandma", null)
                .getJSONObject("user").getString("token");
        TestHost.otherPhone("/group/invite/post?email=mom@example.com&type=1", token);
        push(1001, "");
        TestHost.until(() -> notes.getNotification(0) != null);
        assertTrue(notes.getNotification(0).extras.getString("android.title").contains("grandma"));

        String myToken = TestHost.otherPhone("/user/login?email=mom@example.com&password=pw", null)
                .getJSONObject("user").getString("token");
        TestHost.otherPhone("/ticket/add?uid=receipt-1&key=k1", myToken);
        broadcasts();
        push(1000, "小票已识别");
        List<String> sent = new ArrayList<>();
        TestHost.until(() -> {
            sent.addAll(broadcasts());
            return sent.contains("com.valvafen.ACTION_TICKET_LIST_UPDATED");
        });
        assertTrue(sent.containsAll(List.of("com.valvafen.ACTION_START_SYNC 1", "com.valvafen.ACTION_RECEIVE_MESSAGE_UPDATE")));
        assertEquals("小票已识别", notes.getNotification(3).extras.getString("android.text"));
        // the tickets of the server's first page are stored before that broadcast
        assertTrue(LogicProvider.getTicketLogic(TestHost.app()).getTickets().stream().anyMatch(t -> "receipt-1".equals(t.getUid())));

        push(1006, "");
        push(1007, "");
        assertEquals(List.of("com.valvafen.ACTION_EMAIL_VAILTED", "com.valvafen.ACTION_PHONE_VAILTED"), broadcasts());
        assertNull(notes.getNotification(1));
    }
}
