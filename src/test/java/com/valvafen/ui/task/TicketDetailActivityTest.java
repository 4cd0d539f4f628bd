package com.valvafen.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.ResourceDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.dlg.SelectCategoryDialog;
import com.valvafen.ui.record.CategoryView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TicketDetailActivityTest {
    ApiServer server;

    @Before
    public void setUp() {
        server = TaskTests.login();
    }

    static TicketDetailActivity open(String uid) {
        Intent intent = new Intent(TestHost.app(), TicketDetailActivity.class).putExtra("task", TaskTests.serverTask(uid));
        return Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get();
    }

    @Test
    public void recognisedRecordsAreEditedDeletedAndTheTaskToo() throws Exception {
        LogicProvider.getTicketLogic(TestHost.app()).addTicket(TaskTests.photo("detail.jpg").getPath());
        String uid = TaskTests.upload();
        TaskTests.recognise(uid, TaskTests.record("t-1", "餐饮", 25.5), TaskTests.record("t-2", "交通", 10));
        TicketDetailActivity activity = open(uid);
        assertTrue(TestHost.texts(activity).contains("小计：35.5"));
        ListView list = activity.findViewById(R.id.list);
        RecordDAO records = DAOManager.getRecordDAO(activity);

        shadowOf(list).performItemClick(0);
        TaskTests.clickInDialog("编辑");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_whrite).getVisibility());
        TaskTests.type(activity.findViewById(R.id.number), "0");
        activity.findViewById(R.id.save).performClick();
        assertEquals("金额不能为 0", TestHost.toast());
        activity.findViewById(R.id.category).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        SelectCategoryDialog dialog = Robolectric.buildActivity(SelectCategoryDialog.class, pick.intent).setup().get();
        CategoryView categories = dialog.findViewById(R.id.dlg_category);
        categories.setCurrentItem(1);
        String category = categories.getCurrentItem().getTitle();
        ((EditText) dialog.findViewById(R.id.dlg_remark)).setText("午饭");
        dialog.findViewById(R.id.dlg_ok).performClick();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        TaskTests.type(activity.findViewById(R.id.number), "30");
        long syncs = TaskTests.syncs();
        activity.findViewById(R.id.save).performClick();
        assertEquals("已记下：" + category + " 30.0 元", TestHost.toast());
        BillRecord edited = records.findById("t-1");
        assertEquals(30, edited.getMoney(), 0);
        assertEquals(category, edited.getName());
        assertEquals("午饭", edited.getRemark());
        TestHost.until(() -> TaskTests.syncs() > syncs);
        assertEquals(30, TaskTests.serverRecord("t-1").getDouble("money"), 0);

        shadowOf(list).performItemClick(1);
        TaskTests.clickInDialog("删除");
        TaskTests.clickInDialog("是");
        assertEquals(2, records.findById("t-2").getState());
        TestHost.until(() -> TaskTests.serverRecord("t-2").getInt("state") == 2);
        assertEquals(1, list.getAdapter().getCount() - 1);

        shadowOf(list).performItemClick(0);
        TaskTests.clickInDialog("删除");
        TaskTests.clickInDialog("确定");
        TestHost.until(activity::isFinishing);
        assertEquals("已删除", TestHost.toast());
        assertEquals(0, server.tasks(TaskTests.EMAIL).stream().filter(t -> t.uid.equals(uid)).count());
        assertNull(DAOManager.getTaskDAO(activity).findByUid(uid));
    }

    @Test
    public void failedUploadIsResentWithANewPhoto() throws Exception {
        ResourceDAO tasks = DAOManager.getTaskDAO(TestHost.app());
        MediaTask failed = new MediaTask();
        failed.setUid("resend-1");
        failed.setStatus(-3);
        failed.setLocalPath("/gone.jpg");
        failed.setCreateTime(System.currentTimeMillis());
        tasks.insert(failed);
        TicketDetailActivity activity = Robolectric.buildActivity(TicketDetailActivity.class,
                new Intent().putExtra("task", tasks.findByUid("resend-1"))).setup().get();
        assertTrue(TestHost.texts(activity).contains("上传失败"));

        activity.findViewById(R.id.resend).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        TaskTests.photo("x.jpg").renameTo(shot);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        TestHost.until(activity::isFinishing);
        MediaTask resent = tasks.findByUid("resend-1");
        assertEquals(-2, resent.getStatus());
        assertTrue(new File(resent.getLocalPath()).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
