package com.valvafen.ui.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.Callback;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.CloudFileTask;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.HomeActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SoundDetailActivityTest {
    ApiServer server;

    @Before
    public void setUp() {
        server = TaskTests.login();
    }

    /** A clip spoken on the home screen and sent (the home screen's voice entry). */
    static String sendClip(byte[] audio) throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        File clip = new File(Environment.getExternalStorageDirectory(), "clip.aac");
        Files.write(clip.toPath(), audio);
        CloudFileTask task = new CloudFileTask();
        task.setLocalPath(clip.getPath());
        task.setDurationSeconds(3);
        String[] uid = new String[1];
        LogicProvider.getSoundLogic(TestHost.app()).recognizeSound(task, new Callback<CloudFileTask>() {
            public void onResult(CloudFileTask t) {
                uid[0] = t.getUid();
            }

            public void onResultWithCode(CloudFileTask t, int code) {
            }
        });
        TestHost.until(() -> uid[0] != null);
        return uid[0];
    }

    @Test
    public void recognisedClipPlaysAndItsRecordsAreEditedAndDeleted() throws Exception {
        byte[] audio = "spoken words".getBytes();
        String uid = sendClip(audio);
        ApiServer.Task remote = server.tasks(TaskTests.EMAIL).stream().filter(t -> t.uid.equals(uid)).findFirst().get();
        assertEquals(1, remote.modeType);
        assertEquals(3, remote.durationSeconds);
        TaskTests.recognise(uid, TaskTests.record("s-1", "餐饮", 12), TaskTests.record("s-2", "水果", 8));
        MediaTask task = TaskTests.serverTask(uid);
        SoundDetailActivity activity = Robolectric.buildActivity(SoundDetailActivity.class,
                new Intent().putExtra("task", task)).setup().get();
        assertTrue(TestHost.texts(activity).contains("小计：20.0"));

        activity.findViewById(R.id.play_container).performClick();
        File cached = new File(Environment.getExternalStorageDirectory(), ".valvafen/cache/" + task.getMd5() + ".aac");
        TestHost.until(() -> !activity.loadingDialog.isShowing());
        assertArrayEquals(audio, Files.readAllBytes(cached.toPath()));
        ImageView play = activity.findViewById(R.id.play);
        assertEquals(R.drawable.voice_play_frame_anim, shadowOf(play.getDrawable()).getCreatedFromResId());

        ListView list = activity.findViewById(R.id.list);
        RecordDAO records = DAOManager.getRecordDAO(activity);
        shadowOf(list).performItemClick(0);
        TaskTests.clickInDialog("编辑");
        TaskTests.type(activity.findViewById(R.id.number), "15");
        long syncs = TaskTests.syncs();
        activity.findViewById(R.id.save).performClick();
        assertEquals(15, records.findById("s-1").getMoney(), 0);
        TestHost.until(() -> TaskTests.syncs() > syncs);
        assertEquals(15, TaskTests.serverRecord("s-1").getDouble("money"), 0);

        shadowOf(list).performItemClick(1);
        TaskTests.clickInDialog("删除");
        TaskTests.clickInDialog("是");
        assertEquals(2, records.findById("s-2").getState());
        TestHost.until(() -> TaskTests.serverRecord("s-2").getInt("state") == 2);

        TaskTests.click(activity.findViewById(R.id.title_action_wrapper), "删除");
        TaskTests.clickInDialog("确定");
        TestHost.until(activity::isFinishing);
        assertEquals(0, server.tasks(TaskTests.EMAIL).stream().filter(t -> t.uid.equals(uid)).count());
    }
}
