package com.valvafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.valvafen.TestHost;
import com.valvafen.dao.ResourceDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.task.TaskTests;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TicketTaskServiceTest {
    static final String EMAIL = TaskTests.EMAIL;
    ApiServer server;

    @Before
    public void login() {
        server = TaskTests.login();
    }

    @Test
    public void startScalesUploadsAndSendsNewReceipt() throws Exception {
        String path = TaskTests.photo("DCIM/receipt.jpg", 1600, 1000).getPath();
        assertTrue(LogicProvider.getTicketLogic(TestHost.app()).addTicket(path));
        ResourceDAO tasks = DAOManager.getTaskDAO(TestHost.app());
        String uid = tasks.listByStatus(-2).get(0).getUid();
        start();
        TestHost.until(() -> tasks.findByUid(uid).getStatus() == 0);
        MediaTask local = tasks.findByUid(uid);
        assertTrue(local.getLocalPath().contains("/.valvafen/ticket-images/"));
        assertFalse(new File(path).exists());
        assertEquals(533, local.getWidth());
        ApiServer.Task remote = server.tasks(EMAIL).stream().filter(x -> x.uid.equals(uid)).findFirst().get();
        assertEquals(0, remote.modeType);
        assertEquals(533, remote.width);
        assertTrue(server.files().containsKey(remote.fileKey));
        Intent last = null;
        for (Intent i : shadowOf(TestHost.app()).getBroadcastIntents()) {
            if (i.getAction().equals("com.valvafen.ACTION_TICKET_TASK")) {
                last = i;
            }
        }
        assertEquals(TicketTaskService.STATUS_UPLOADED, last.getIntExtra("upload_status", 0));
        // the message list is refreshed into t_message
        TestHost.until(() -> {
            for (ChatMessage m : DAOManager.getMessageDAO(TestHost.app()).listAll()) {
                if ("票据信息请帮我记账".equals(m.getContent())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void failedUploadIsMarkedAndRetriedOnNextStart() throws Exception {
        ResourceDAO tasks = DAOManager.getTaskDAO(TestHost.app());
        MediaTask t = new MediaTask();
        t.setUid("retry-1");
        t.setStatus(-1);
        t.setLocalPath(new File(Environment.getExternalStorageDirectory(), "later.jpg").getPath());
        tasks.insert(t);
        start();
        TestHost.until(() -> tasks.findByUid("retry-1").getStatus() == -3);
        assertEquals(0, server.tasks(EMAIL).stream().filter(x -> x.uid.equals("retry-1")).count());
        TaskTests.photo("later.jpg");
        start();
        TestHost.until(() -> tasks.findByUid("retry-1").getStatus() == 0);
        assertEquals(1, server.tasks(EMAIL).stream().filter(x -> x.uid.equals("retry-1")).count());
    }

    static void start() {
        Robolectric.buildService(TicketTaskService.class, new Intent(TestHost.app(), TicketTaskService.class))
                .create().startCommand(0, 1);
    }
}
