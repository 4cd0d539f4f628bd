package com.valvafen.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WriteRecordDetailActivityTest {
    RecordDAO records;

    @Before
    public void setUp() {
        TaskTests.login();
        records = DAOManager.getRecordDAO(TestHost.app());
    }

    static WriteRecordDetailActivity open(String uid) {
        return Robolectric.buildActivity(WriteRecordDetailActivity.class,
                new Intent().putExtra("record", uid)).setup().get();
    }

    @Test
    public void writtenRecordIsEditedThenDeleted() {
        // written on the home screen: a new row, state 3
        BillRecord written = new BillRecord();
        written.setUid("w-1");
        written.setName("餐饮");
        written.setMoney(20);
        written.setState(3);
        written.setOccurTime(System.currentTimeMillis());
        LogicProvider.getImportLogic(TestHost.app()).saveRecord(written);
        WriteRecordDetailActivity activity = open("w-1");
        assertTrue(TestHost.texts(activity).contains("餐饮"));

        activity.findViewById(R.id.info_container).performClick();
        TaskTests.clickInDialog("编辑");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_whrite).getVisibility());
        TaskTests.type(activity.findViewById(R.id.number), "35");
        activity.findViewById(R.id.save).performClick();
        assertEquals("已记下：餐饮 35.0 元", TestHost.toast());
        assertEquals(35, records.findById("w-1").getMoney(), 0);
        assertTrue(TestHost.texts(activity).contains("35"));

        activity.findViewById(R.id.info_container).performClick();
        TaskTests.clickInDialog("删除");
        TaskTests.clickInDialog("是");
        assertNull(records.findById("w-1"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void syncedRecordIsMarkedDeletedAndTheDeletionSynced() throws Exception {
        LogicProvider.getTicketLogic(TestHost.app()).addTicket(TaskTests.photo("w.jpg").getPath());
        TaskTests.recognise(TaskTests.upload(), TaskTests.record("w-2", "交通", 6));
        assertNotEquals(0, records.findById("w-2").getServerId());
        WriteRecordDetailActivity activity = open("w-2");

        TaskTests.click(activity.findViewById(R.id.title_action_wrapper), "删除");
        TaskTests.clickInDialog("是");
        assertEquals(2, records.findById("w-2").getState());
        assertTrue(shadowOf(TestHost.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.valvafen.ACTION_DELETE".equals(i.getAction())));
        TestHost.until(() -> TaskTests.serverRecord("w-2").getInt("state") == 2);
    }
}
