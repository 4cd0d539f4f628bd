package com.valvafen.ui.task;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvafen.R;

import com.valvafen.TestHost;
import com.valvafen.dao.ResourceDAO;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.MediaTask;
import com.valvafen.model.TaskPage;
import com.valvafen.model.User2;
import com.valvafen.service.SyncService;
import com.valvafen.service.TicketTaskService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.ApiServer;

/** What the task screens' tests share: a user registered and logged in, and a recognised receipt. */
public final class TaskTests {
    public static final String EMAIL = "tasks@example.com";

    private TaskTests() {
    }

    public static ApiServer login() {
        ApiServer server = TestHost.server();
        // sounds (the chime of a save, a voice clip) play as on a device
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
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

    public static File photo(String name) throws Exception {
        return photo(name, 300, 400);
    }

    public static File photo(String name, int width, int height) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Runs the upload service until no receipt waits; returns the uid of the newest new one. */
    static String upload() {
        ResourceDAO tasks = DAOManager.getTaskDAO(TestHost.app());
        String uid = tasks.listByStatus(-2).get(0).getUid();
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

    /** The task as the server lists it (/task/list through the app's logic). */
    static MediaTask serverTask(String uid) {
        MediaTask[] found = new MediaTask[1];
        LogicProvider.getTicketLogic(TestHost.app()).fetchTicketPage(0, new RequestListener<TaskPage>() {
            public void onResult(TaskPage page) {
                for (MediaTask t : page.getTaskList()) {
                    if (t.getUid().equals(uid)) {
                        found[0] = t;
                    }
                }
            }

            public void onCode(int code) {
            }
        });
        TestHost.until(() -> found[0] != null);
        return found[0];
    }

    /** Clicks the view showing this text in the newest dialog. */
    static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick() || true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types an amount on the number board, replacing what it shows. */
    static void type(View board, String amount) {
        for (int i = 0; i < 10; i++) {
            board.findViewById(R.id.del).performClick();
        }
        for (char c : amount.toCharArray()) {
            click(board, String.valueOf(c));
        }
    }

    static JSONObject serverRecord(String uid) throws Exception {
        for (JSONObject r : TestHost.server().records(EMAIL)) {
            if (r.getString("uid").equals(uid)) {
                return r;
            }
        }
        return null;
    }

    /** How many syncs have finished so far. */
    static long syncs() {
        return shadowOf(TestHost.app()).getBroadcastIntents().stream()
                .filter(i -> BroadcastSender.ACTION_SYNC_FINISH.equals(i.getAction())).count();
    }

}
