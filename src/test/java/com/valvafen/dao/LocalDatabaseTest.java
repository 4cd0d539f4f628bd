package com.valvafen.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelvavan.tools.supermoney.util.JsonUtils;
import com.valvafen.R;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.model.Account2;
import com.valvafen.model.BillRecord;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.Notification2;
import com.valvafen.model.User2;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recordIsSavedQueriedByMonthAndCategoryUpdatedAndDeleted() {
        RecordDAO dao = DAOManager.getRecordDAO(context);
        long[] users = { 7 };
        BillRecord record = new BillRecord();
        record.setName("餐饮");
        record.setTag("午餐");
        record.setMoney(25.5);
        record.setOccurTime(new GregorianCalendar(2024, Calendar.MARCH, 15, 12, 0).getTimeInMillis());
        record.setState(3);
        User2 user = new User2();
        user.setUserId(7);
        record.setUser(user);
        assertTrue(dao.insert(record));

        List<BillRecord> march = dao.listByMonth(2024, Calendar.MARCH, users);
        assertEquals(1, march.size());
        assertEquals(record.getUid(), march.get(0).getUid());
        assertTrue(dao.listByMonth(2024, Calendar.APRIL, users).isEmpty());
        assertEquals(1, dao.listByBudget("餐饮", 0, 2024, Calendar.MARCH, users).size());
        assertTrue(dao.listByBudget("交通", 0, 2024, Calendar.MARCH, users).isEmpty());
        assertEquals(25.5, dao.sumByUser(0, 2024, Calendar.MARCH, "餐饮", users).get(7L), 0.001);

        record.setMoney(30);
        assertTrue(dao.update(record));
        assertEquals(30, dao.findById(record.getUid()).getMoney(), 0.001);

        dao.deleteById(record.getLocalId());
        assertNull(dao.findById(record.getUid()));
    }

    @Test
    public void categoriesAndTagsAreSeededOnFirstOpen() throws Exception {
        JSONObject categories = JsonUtils.readRaw(context, R.raw.default_category);
        CategoryDAO categoryDao = DAOManager.getUserDAO(context);
        assertEquals(categories.getJSONArray("payout").length(), categoryDao.findByRecordType(0).size());
        assertEquals(categories.getJSONArray("income").length(), categoryDao.findByRecordType(1).size());
        JSONObject first = categories.getJSONArray("payout").getJSONObject(0);
        Notification2 category = categoryDao.findByName(first.getString("name"));
        assertEquals(first.getString("icon"), category.getBody());
        assertTrue(category.getExtra().matches("[a-z]+"));

        JSONObject tag = JsonUtils.readRaw(context, R.raw.default_tag).getJSONArray("tag").getJSONObject(0);
        Account2 seeded = DAOManager.getRecordTagDAO(context).findByValue(tag.getJSONArray("values").getString(0));
        assertNotNull(seeded);
        assertEquals(tag.getString("category"), seeded.getName());
    }

    @Test
    public void messagesArePagedNewestFirstAndReturnedOldestFirst() {
        MessageDAO dao = DAOManager.getMessageDAO(context);
        dao.deleteAll();
        for (int i = 1; i <= 60; i++) {
            ChatMessage message = new ChatMessage();
            message.setContent("消息" + i);
            message.setCreateTime(i);
            assertTrue(dao.insert(message));
        }
        List<ChatMessage> page0 = dao.listPage(0);
        assertEquals(50, page0.size());
        assertEquals(11, page0.get(0).getCreateTime());
        assertEquals(60, page0.get(49).getCreateTime());
        assertEquals(60, dao.listPage(1).size());
        assertEquals(60, dao.listAll().size());
    }
}
