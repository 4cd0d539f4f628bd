package com.valvafen.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.task.PreviewTicketActivity;
import com.valvafen.ui.task.SoundDetailActivity;
import com.valvafen.ui.task.TaskStatusActivity;
import com.valvafen.ui.task.TaskTests;
import com.valvafen.ui.task.TicketDetailActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ApiServer;

/** Voice entry and receipt photos from the home screen: the clip or photo reaches the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeMediaTest {
    static final String EMAIL = HomeActivityTest.EMAIL;
    HomeActivity home;

    @Before
    public void login() {
        home = HomeActivityTest.openHome();
    }

    /** Another family's device: registers and syncs one record straight to the server stand-in. */
    static void otherFamilyRecord(String name, double money) throws Exception {
        JSONObject user = new JSONObject(post("/user/register", "email=other@example.com&password=x", null));
        String token = user.has("user") ? user.getJSONObject("user").getString("token")
                : new JSONObject(post("/user/login", "email=other@example.com&password=x", null)).getJSONObject("user").getString("token");
        JSONObject rec = new JSONObject().put("uid", UUID.randomUUID().toString()).put("name", name).put("money", money);
        post("/record/sync/merger", "clientId=other&data=" + URLEncoder.encode(new JSONObject().put("data", new JSONArray().put(rec)).toString(), "UTF-8"), token);
    }

    static String post(String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestHost.server().root() + "/api" + path).openConnection();
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void voiceEntry() throws Exception {
        otherFamilyRecord("打车", 23);
        View speak = home.findViewById(R.id.btn_press_to_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, home.findViewById(R.id.recording_container).getVisibility());
        // the microphone (a device) fills the recorder's file
        byte[] clip = "AAC clip 1.5 yuan".getBytes("UTF-8");
        Files.write(new File(Environment.getExternalStorageDirectory(), ".valvafen/cache/record.aac").toPath(), clip);
        TestHost.until(() -> "02".equals(((TextView) home.findViewById(R.id.time)).getText().toString()));
        List<String> shown = new ArrayList<>();
        for (Object c : home.danmakuParser.c().b()) shown.add(String.valueOf(((master.flame.danmaku.b.b.c_2) c).m));
        assertTrue(shown.toString(), shown.contains("打车 23.0"));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, home.findViewById(R.id.recording_container).getVisibility());
        TestHost.until(() -> TestHost.toast() != null && TestHost.toast().contains("语音"));
        assertEquals(home.getString(R.string.sound_sent_success), TestHost.toast());
        ApiServer.Task task = TestHost.server().tasks(EMAIL).get(TestHost.server().tasks(EMAIL).size() - 1);
        assertEquals(1, task.modeType);
        assertTrue(task.durationSeconds >= 2);
        assertArrayEquals(clip, TestHost.server().files().get(task.fileKey));
        List<ApiServer.Msg> sent = TestHost.server().messages(EMAIL);
        assertEquals("语音记账请帮我处理", sent.get(sent.size() - 1).content);
        TestHost.until(() -> TestHost.texts(home).contains("语音记账请帮我处理"));
        HomeActivityTest.tap(home, "语音记账请帮我处理");
        TestHost.until(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SoundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(task.uid, ((MediaTask) detail.getSerializableExtra("task")).getUid());
    }

    @Test
    public void receiptPhoto() throws Exception {
        home.findViewById(R.id.camera).performClick();
        home.findViewById(R.id.select_ticket).performClick();
        ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(13, album.requestCode);
        shadowOf(TestHost.app()).getNextStartedActivity();
        // the album (a device) hands back a photo file
        File photo = TaskTests.photo("receipt.jpg", 60, 90);
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestHost.until(() -> shadowOf(TestHost.app()).peekNextStartedActivity() != null);
        assertTrue(TestHost.startNext() instanceof PreviewTicketActivity);
        assertEquals(View.GONE, home.findViewById(R.id.ll_photo_container).getVisibility());

        // the camera writes its photo to the file the app names
        home.findViewById(R.id.camera).performClick();
        home.findViewById(R.id.camera_ticket).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(TestHost.app()).getNextStartedActivity();
        TaskTests.photo("shot.jpg", 60, 90).renameTo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestHost.until(() -> shadowOf(TestHost.app()).peekNextStartedActivity() != null);
        Activity preview = TestHost.startNext();
        assertTrue(preview instanceof PreviewTicketActivity);
        preview.findViewById(R.id.send).performClick();
        assertTrue(preview.isFinishing());
        TestHost.until(() -> home.getString(R.string.ticket_send_success).equals(TestHost.toast()));
        List<ApiServer.Task> tasks = TestHost.server().tasks(EMAIL);
        ApiServer.Task task = tasks.get(tasks.size() - 1);
        assertEquals(0, task.modeType);
        assertTrue(TestHost.server().files().get(task.fileKey).length > 0);
        // the receipt is kept in t_task, marked uploaded
        assertEquals(0, DAOManager.getTaskDAO(home).findByUid(task.uid).getStatus());
        List<ApiServer.Msg> sent = TestHost.server().messages(EMAIL);
        assertEquals("票据信息请帮我记账", sent.get(sent.size() - 1).content);
        TestHost.until(() -> TestHost.texts(home).contains("票据信息请帮我记账"));
        HomeActivityTest.tap(home, "票据信息请帮我记账");
        TestHost.until(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(task.uid, ((MediaTask) detail.getSerializableExtra("task")).getUid());
    }

    @Test
    public void shortOrCancelledVoiceSendsNothing() throws Exception {
        int sent = TestHost.server().messages(EMAIL).size();
        View speak = home.findViewById(R.id.btn_press_to_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(home.getString(R.string.task_sound_short), TestHost.toast());
        // sliding off the button cancels
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, -300, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, -300, 0));
        assertEquals(home.getString(R.string.task_sound_canceled), TestHost.toast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".valvafen/cache/record.aac").exists());
        TestHost.idle(1000);
        assertEquals(sent, TestHost.server().messages(EMAIL).size());
    }

    @Test
    public void tapOnTaskTheServerLacksOpensStatus() throws Exception {
        ChatMessage m = new ChatMessage();
        m.setSenderId(LogicProvider.getUserLogic(home).getDefaultUser().getUserId());
        m.setType(1);
        m.setContent("找不到的票据");
        m.setExtraData("{\"uid\":\"no-such-task\",\"modeType\":0,\"path\":\"/files/none\"}");
        DAOManager.getMessageDAO(home).insert(m);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivityTest.tap(home, "找不到的票据");
        TestHost.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent status = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("0", status.getStringExtra("data"));
    }
}
