package com.valvafen.ui.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.valvafen.TestHost;
import com.valvafen.dao.ResourceDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.service.SyncService;
import com.valvafen.service.TicketTaskService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubserver.ApiServer;

/** What the task screens' tests share: a user registered and logged in, and a recognised receipt. */
final class TaskTests {
    static final String EMAIL = "tasks@example.com";

    private TaskTests() {
    }

    static ApiServer login() {
        ApiServer server = TestHost.server();
        ProfileLogic users = LogicProvider.getUserLogic(TestHost.app());
        if (!users.isLoggedIn()) {
            User2 user = new User2();
            user.setEmail(EMAIL);
            user.setGroupName("123456");
            users.saveUser(user, new RequestListener<User2>() {
                public void onResult(User2 u) {
                }

                public void onCode(int code) {
                }
            });
            TestHost.until(users::isLoggedIn);
        }
        return server;
    }

    static File photo(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Runs the upload service until no receipt waits; returns the uid of the newest new one. */
    static String upload() {
        ResourceDAO tasks = DAOManager.getTaskDAO(TestHost.app());
        String uid = tasks.listByStatus(-2).get(0).getUserId();
        Robolectric.buildService(TicketTaskService.class).create().startCommand(0, 1);
        TestHost.until(() -> tasks.findByUid(uid).getStatus() == 0);
        return uid;
    }

    /** The server recognises the task as these records; a sync brings them into t_record. */
    static void recognise(String uid, JSONObject... records) throws Exception {
        TestHost.server().finishTask(uid, 1, Arrays.asList(records));
        Robolectric.buildService(SyncService.class).create();
        SyncService.requestSync(TestHost.app(), 2);
        TestHost.until(() -> DAOManager.getRecordDAO(TestHost.app()).findById(records[0].getString("uid")) != null);
    }

    static JSONObject record(String uid, String name, double money) throws Exception {
        return new JSONObject().put("uid", uid).put("name", name).put("money", money).put("type", 0)
                .put("occurTime", System.currentTimeMillis()).put("createTime", System.currentTimeMillis());
    }

    static Intent share(File image) {
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(image));
    }
}
