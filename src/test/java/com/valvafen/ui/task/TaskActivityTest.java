package com.valvafen.ui.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.ResourceDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.model.MediaTask;
import com.valvafen.service.TicketTaskService;
import com.valvafen.ui.DraggableListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    @Before
    public void setUp() {
        TaskTests.login();
    }

    static void pullDown(DraggableListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    static int position(ListView rows, String uid) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (uid.equals(((MediaTask) rows.getItemAtPosition(i)).getUid())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void sharedImageIsUploadedListedAndOpensItsDetail() throws Exception {
        while (shadowOf(TestHost.app()).getNextStartedService() != null) {
            // the services the application starts itself
        }
        ResourceDAO tasks = DAOManager.getTaskDAO(TestHost.app());
        int before = tasks.countByStatus(-2);
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class,
                TaskTests.share(TaskTests.photo("Pictures/shared.jpg"))).setup().get();
        assertEquals(before + 1, tasks.countByStatus(-2));
        assertEquals(TicketTaskService.class.getName(),
                shadowOf(TestHost.app()).getNextStartedService().getComponent().getClassName());
        String uid = TaskTests.upload();
        TaskTests.recognise(uid, TaskTests.record("r-task-1", "餐饮", 25.5));

        DraggableListView list = activity.findViewById(R.id.list);
        ListView rows = list.findViewById(android.R.id.list);
        pullDown(list);
        TestHost.until(() -> position(rows, uid) >= 0 && ((MediaTask) rows.getItemAtPosition(position(rows, uid))).getStatus() == 1);
        View row = rows.getAdapter().getView(position(rows, uid), null, rows);
        assertEquals("餐饮", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("25.5", ((TextView) row.findViewById(R.id.money)).getText().toString());

        shadowOf(rows).performItemClick(position(rows, uid));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), next.getComponent().getClassName());
        MediaTask task = (MediaTask) next.getSerializableExtra("task");
        assertEquals(uid, task.getUid());
        assertEquals(25.5, task.getTaskResults().get(0).getMoney(), 0);
    }

    @Test
    public void onlySharedImagesBecomeReceiptsEachSentOnce() throws Exception {
        ApiServer server = TestHost.server();
        ResourceDAO tasks = DAOManager.getTaskDAO(TestHost.app());
        int before = tasks.countByStatus(-2);
        ArrayList<Uri> two = new ArrayList<>(Arrays.asList(Uri.fromFile(TaskTests.photo("a.jpg")),
                Uri.fromFile(TaskTests.photo("b.jpg"))));
        Robolectric.buildActivity(TaskActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, two)).setup();
        assertEquals(before + 2, tasks.countByStatus(-2));
        Robolectric.buildActivity(TaskActivity.class, TaskTests.share(TaskTests.photo("c.txt")).setType("text/plain")).setup();
        assertEquals(before + 2, tasks.countByStatus(-2));

        int sent = tasks.countByStatus(0);
        int messages = server.messages(TaskTests.EMAIL).size();
        TestHost.startRequestedServices();
        TestHost.until(() -> tasks.countByStatus(0) == sent + 2 && server.messages(TaskTests.EMAIL).size() >= messages + 2);
        long settle = System.currentTimeMillis() + 1000;
        TestHost.until(() -> System.currentTimeMillis() > settle);
        assertEquals(messages + 2, server.messages(TaskTests.EMAIL).size());
    }
}
