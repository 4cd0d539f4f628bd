package com.valvafen.ui.task;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvafen.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskStatusActivityTest {

    static TaskStatusActivity open(int status) {
        Intent intent = new Intent().putExtra("data", String.valueOf(status));
        return Robolectric.buildActivity(TaskStatusActivity.class, intent).setup().get();
    }

    @Test
    public void showsWhyATaskCannotBeOpened() {
        TestHost.server();
        assertTrue(TestHost.texts(open(TaskStatusActivity.STATUS_DELETED)).contains("已删除"));
        assertTrue(TestHost.texts(open(TaskStatusActivity.STATUS_NETWORK_ERROR)).contains("请检查网络"));
    }
}
