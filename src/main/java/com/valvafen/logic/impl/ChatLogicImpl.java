/*
 * Turns bill data into chat messages and stores them through MessageDAO. Each method that builds a
 * new ChatMessage passes it through isBillSaved, which fills the time and owner and then inserts
 * or updates. The three load methods then add each saved message to the MessageAdapter they
 * receive and scroll the MsgListView to the last row. Report text comes from fillReportStats,
 * which counts and sums the records in a time range from StatsLogic. fetchBillById hands a remote
 * fetch to ApiService, and SyncCallback merges the reply back through saveMessageList.
 */
package com.valvafen.logic.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.faimlymoney.xlistview.MsgListView;
import com.valvafen.AppLog;
import com.valvafen.R;
import com.valvafen.dao.MessageDAO;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.BillLogic;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.BillRecord;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.PeriodSummary;
import com.valvafen.model.RecordQueryResult;
import com.valvafen.ui.HomeActivity;
import com.valvafen.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ChatLogicImpl implements BillLogic {

    /**
     * Application context, package-visible so that SyncCallback can open SharedPreferences from
     * it.
     */
    Context context;
    private MessageAdapter adapter;
    private MessageDAO messageDao;
    private RecordDAO queryDao;
    private ProfileLogic userLogic;
    private ApiService settingLogic;
    private StatsLogic importLogic;

    // 供同包的回调调用私有的 saveMessages
    static void saveMessageList(ChatLogicImpl logic, List<ChatMessage> messageList) {
        logic.saveMessages(messageList);
    }

    ChatLogicImpl(Context context) {
        // LogicProvider caches this object in a static field, so keeping the application context
        // avoids holding on to whichever caller context was passed in.
        this.context = context.getApplicationContext();
        this.messageDao = DAOManager.getMessageDAO(this.context);
        this.userLogic = LogicProvider.getUserLogic(this.context);
        this.settingLogic = LogicProvider.getSettingLogic(this.context);
        this.importLogic = LogicProvider.getImportLogic(this.context);
        this.queryDao = DAOManager.getRecordDAO(this.context);
        // Only setBillCategory posts to this adapter; the other methods post to the
        // adapter they are given.
        this.adapter = HomeActivity.getRecordAdapter();
    }

    /**
     * 获取全部消息
     */
    @Override
    public List<ChatMessage> getAllBills() {
        List<ChatMessage> messageList = messageDao.listAll();
        return messageList;
    }

    /**
     * 分页获取记录列表
     */
    @Override
    public List<ChatMessage> getBillsByType(int page) {
        List<ChatMessage> messageList = messageDao.listPage(page);
        return messageList;
    }

    /**
     * 保存记录
     * 
     * @param message
     */
    @Override
    public boolean isBillSaved(ChatMessage message) {
        // Fills defaults, then inserts or updates. A createTime of 0 becomes the current time and
        // an ownerId of 0 becomes the current user id. Returns the DAO result.
        long currentTime = System.currentTimeMillis();
        // The defaults are written into the caller's own object, so a message added to the adapter
        // afterwards shows the filled time and owner.
        if (message.getCreateTime() == 0) {
            message.setCreateTime(currentTime);
        }
        if (message.getOwnerId() == 0) {
            message.setOwnerId(userLogic.getUserId());
        }
        // Callers in this class ignore the returned flag and add the message to the adapter
        // whether or not the DAO write succeeded.
        boolean success = true;
        // A rowId of 0 marks the message as new (not yet stored).
        if (message.getRowId() == 0) {
            success = messageDao.insert(message);
        } else {
            success = messageDao.update2(message);
        }
        return success;
    }

    /**
     * 获取消息
     */
    @Override
    public void fetchBillById(long id, RequestListener<RecordQueryResult> callback) {
        // The reply reaches SyncCallback, which stores the returned messages and swaps the result
        // items for the full local list before calling this callback.
        SyncCallback listener = new SyncCallback(this, callback);
        settingLogic.fetchGroupById(id, listener);
    }

    /**
     * Upserts by item.getUserId(). An existing match is updated as received, and a new one gets
     * ownerId set to the current user id before insert. A null list does nothing.
     */
    private void saveMessages(List<ChatMessage> messageList) {
        // Matching uses findByUid. A hit is updated with the incoming item as received, so its
        // ownerId is whatever the item carries. A miss gets the current user id as owner before
        // insert. createTime is not filled here as it is in isBillSaved.
        if (messageList != null) {
            for (ChatMessage item : messageList) {
                ChatMessage message = messageDao.findByUid(item.getUid());
                // 如果已经存在，则更新
                if (message != null) {
                    messageDao.update2(item);
                } else {
                    item.setOwnerId(userLogic.getUserId());
                    messageDao.insert(item);
                }
            }
        }
    }

    @Override
    public void loadBillsPage(String input, long userId, int type, MessageAdapter adapter,
            MsgListView listView) {
        // Two messages result: an echo of the user's input carrying a zero-range PeriodSummary as
        // extra data, then a type 5 reply carrying every stored BillRecord as JSON.
        ChatMessage message = new ChatMessage();
        int messageType = 5;
        // listAll is called without userId or page filtering, and the loop below has no null
        // check, so this list must be non-null.
        List<BillRecord> recordList = queryDao.listAll();

        List<String> contentList = new ArrayList<String>();

        // A record whose toJson throws is logged and left out, so the reply can hold fewer entries
        // than recordList.
        for (BillRecord item : recordList) {
            try {
                String content = item.toJson().toString();
                contentList.add(content);
            } catch (Exception e) {
                AppLog.errorObject(e);
            }
        }

        PeriodSummary summary = new PeriodSummary();
        summary.setStartTime(0);
        summary.setEndTime(0);

        // If summary.toJson throws, the echo message is never created, saved or shown, but the
        // reply below still is.
        try {
            String pageInfo = summary.toJson().toString();
            // 显示用户输入
            ChatMessage message2 = new ChatMessage();
            message2.setContent(input);
            message2.setSenderId(userId);
            message2.setType(type);
            message2.setExtraData(pageInfo);
            isBillSaved(message2);
            adapter.addMessage(message2);

        } catch (JSONException e) {
            AppLog.errorObject(e);
        }

        message.setExtraData(null);
        // contentList.toString() gives the List's bracketed, comma-separated form, such as
        // "[{...}, {...}]" for two records. With no records, the content becomes a fixed text and
        // the extra data stays null.
        if (contentList.size() != 0) {
            message.setExtraData(contentList.toString());
            message.setContent(null);
        } else {
            message.setContent("没有账单信息哦");
        }

        message.setType(messageType);
        isBillSaved(message);
        adapter.addMessage(message);
        // The reply was just added, so count is at least 1 and count - 1 is the newest row.
        int count = adapter.getCount();

        listView.setSelection(count - 1);
        listView.smoothScrollToPosition(count - 1);
    }

    /**
     * 添加分类报表
     */
    @Override
    public void loadBillsByCategory(String input, PeriodSummary summary, long userId, int type,
            MessageAdapter adapter, MsgListView listView) {
        // Counts and sums are recomputed from the summary's own start and end. fillReportStats
        // fills and returns the same object.
        summary = fillReportStats(summary.getStartTime(), summary.getEndTime(), summary);
        int messageType = 4;

        // 显示用户输入
        ChatMessage message2 = new ChatMessage();
        message2.setContent(input);
        message2.setSenderId(userId);
        message2.setType(type);
        try {
            String pageInfo = summary.toJson().toString();
            message2.setExtraData(pageInfo);
        } catch (JSONException e) {
            AppLog.errorObject(e);
        }

        isBillSaved(message2);
        adapter.addMessage(message2);

        // 显示理匹的输入
        ChatMessage message = new ChatMessage();

        StringBuilder builder = new StringBuilder();
        double payoutSum = summary.getPayoutSum();
        double incomeSum = summary.getIncomeSum();

        // Only the exact last-month request string gets the last-month wording; any other input is
        // reported as the current month. Within each case, the four branches cover income only,
        // payout only, neither, and both.
        if (input.equals("查看上月报表")) {
            // Example: payoutSum 0 and incomeSum 120.5 over 3 income records take this branch and
            // report 3 income entries totalling MoneyFormat.format(120.5).
            if (payoutSum == 0 && incomeSum != 0) {
                builder.append("您上个月一共有" + summary.getIncomeCount() + "笔收入，");
                builder.append("共计" + MoneyFormat.format(summary.getIncomeSum()) + "元。");
            } else if (payoutSum != 0 && incomeSum == 0) {
                builder.append("您上个月一共有" + summary.getPayoutCount() + "笔支出，");
                builder.append("共计" + MoneyFormat.format(payoutSum) + "元。");
            } else if (payoutSum == 0 && incomeSum == 0) {
                builder.append("您上月没有记账哦，开始记账吧！");
            } else {
                builder.append("您上个月一共有" + summary.getPayoutCount() + "笔支出，");
                builder.append("共计" + MoneyFormat.format(payoutSum) + "元，");
                builder.append(summary.getIncomeCount() + "笔收入，");
                builder.append("共计" + MoneyFormat.format(summary.getIncomeSum()) + "元。");
            }
        } else {
            if (payoutSum == 0 && incomeSum != 0) {
                builder.append("您本月一共有" + summary.getIncomeCount() + "笔收入，");
                builder.append("共计" + MoneyFormat.format(summary.getIncomeSum()) + "元。");
            } else if (payoutSum != 0 && incomeSum == 0) {
                builder.append("您这个月一共有" + summary.getPayoutCount() + "笔支出，");
                builder.append("共计" + MoneyFormat.format(payoutSum) + "元。");
            } else if (payoutSum == 0 && incomeSum == 0) {
                builder.append("您本月没有记账哦，开始记账吧！");
            } else {
                builder.append("您本个月一共有" + summary.getPayoutCount() + "笔支出，");
                builder.append("共计" + MoneyFormat.format(payoutSum) + "元，");
                builder.append(summary.getIncomeCount() + "笔收入，");
                builder.append("共计" + MoneyFormat.format(summary.getIncomeSum()) + "元。");
            }
        }


        // Both messages carry the same filled summary as JSON. A failure here leaves the reply's
        // extra data unset, but its text is still saved and shown.
        try {
            String pageInfo = summary.toJson().toString();
            message.setExtraData(pageInfo);
        } catch (JSONException e) {
            AppLog.errorObject(e);
        }

        message.setContent(builder.toString());
        message.setType(messageType);
        isBillSaved(message);
        adapter.addMessage(message);
        int count = adapter.getCount();
        listView.setSelection(count - 1);
        listView.smoothScrollToPosition(count - 1);
    }

    @Override
    public void loadBillsByName(String keyword, long userId, int type, MessageAdapter adapter,
            MsgListView listView) {
        // A null keyword saves nothing and does not scroll. A null list from listEntriesByKeyword
        // leaves contentList empty, so the type 10 reply stores "[]" as its extra data.
        if (keyword != null) {
            List<BillRecord> recordList = importLogic.listEntriesByKeyword(keyword);
            List<String> contentList = new ArrayList<String>();
            if (recordList != null) {
                for (BillRecord item : recordList) {
                    try {
                        String content = item.toJson().toString();
                        contentList.add(content);
                    } catch (Exception e) {
                        AppLog.errorObject(e);
                    }
                }
            }
            String title = "搜索" + '"' + keyword + '"';
            ChatMessage message = new ChatMessage();
            message.setContent(title);
            message.setType(type);
            message.setSenderId(userId);
            message.setExtraData(keyword);
            isBillSaved(message);
            adapter.addMessage(message);

            ChatMessage message1 = new ChatMessage();
            message1.setContent(keyword);

            message1.setExtraData(contentList.toString());
            message1.setType(10);
            isBillSaved(message1);
            adapter.addMessage(message1);

            int count = adapter.getCount();
            listView.setSelection(count - 1);
            listView.smoothScrollToPosition(count - 1);
        }
    }

    /**
     * 添加一条记录
     * 
     * @param record 添加的记录
     */
    @Override
    public List<ChatMessage> getBillsByFilter(BillRecord record) {
        // Takes no adapter. It saves two messages and returns them in order for the caller to
        // show: a type 0 message summarizing the record from the current user, then a type 11
        // reply holding the record as JSON.
        List<ChatMessage> temp = new ArrayList<ChatMessage>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(record.getOccurTime());
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7) and is named by the tools DateUtils,
        // while the date prefix comes from the app's own DateUtils.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        String date = com.valvafen.utils.DateUtils.formatRelativeDate(new Date(record
                .getOccurTime()));
        String weekDay = DateUtils.getWeekdayName(context, dayOfWeek);
        StringBuilder builder = new StringBuilder();
        builder.append(date + weekDay);
        builder.append(record.getName());
        // Only type 0 is worded as payout, and any other value as income. fillReportStats tests
        // type 1 for income instead.
        String type = record.getType() == 0 ? "支出" : "收入";
        builder.append(type);
        builder.append(MoneyFormat.format(record.getMoney()) + "元");

        ChatMessage message = new ChatMessage();
        message.setType(0);
        message.setSenderId(userLogic.getUserId());
        message.setContent(builder.toString());
        message.setExtraData(null);
        isBillSaved(message);
        temp.add(message);

        // 返回结果
        message = new ChatMessage();
        message.setContent(context.getString(R.string.user_write_handle_result_message));
        message.setType(11);
        try {
            String pageInfo = record.toJson().toString();
            message.setExtraData(pageInfo);
        } catch (JSONException e1) {
            // The failure is only printed; the reply is still saved with its extra data unset.
            e1.printStackTrace();
        }

        isBillSaved(message);
        temp.add(message);

        return temp;
    }

    /**
     * 添加分类报表
     */
    @Override
    public void setBillCategory(PeriodSummary summary, int eventType) {
        // Posts to the adapter captured in the constructor and scrolls no list. The sums are
        // appended as raw doubles without MoneyFormat, so 12 appears as "12.0".
        summary = fillReportStats(summary.getStartTime(), summary.getEndTime(), summary);
        ChatMessage message = new ChatMessage();

        StringBuilder builder = new StringBuilder();

        builder.append("WOW,又是新的一周啦，");
        builder.append("您这个月一共有" + summary.getPayoutCount() + "笔支出，");
        builder.append("共计" + summary.getPayoutSum() + "元，");
        builder.append(summary.getIncomeCount() + "笔收入，");
        builder.append("共计" + summary.getIncomeSum() + "元");

        try {
            String pageInfo = summary.toJson().toString();
            message.setExtraData(pageInfo);
        } catch (JSONException e) {
            AppLog.errorObject(e);
        }

        message.setContent(builder.toString());
        message.setType(4);
        isBillSaved(message);
        adapter.addMessage(message);
    }

    /**
     * 生成周报/月报
     */
    public PeriodSummary fillReportStats(long startTime, long endTime, PeriodSummary summary) {

        // Type 1 counts as income and every other type as payout. A null list leaves all four
        // stats at zero. Example: types 1, 0, 0 with money 100, 20, 30 give incomeCount 1,
        // incomeSum 100, payoutCount 2, payoutSum 50. The given summary is changed in place and
        // returned.
        List<BillRecord> recordList = importLogic.listEntriesBetween(startTime, endTime);

        int payoutCount = 0;
        int incomeCount = 0;
        double payoutSum = 0;
        double incomeSum = 0;
        if (recordList != null) {
            for (BillRecord item : recordList) {
                if (item.getType() == 1) {
                    incomeSum += item.getMoney();
                    incomeCount++;
                } else {
                    payoutSum += item.getMoney();
                    payoutCount++;
                }
            }
        }
        summary.setIncomeCount(incomeCount);
        summary.setPayoutCount(payoutCount);
        summary.setPayoutSum(payoutSum);
        summary.setIncomeSum(incomeSum);
        return summary;

    }

    @Override
    public void clearBills() {
        // Schedules a repeating RTC_WAKEUP broadcast instead of deleting anything. The first fire
        // is one minute (60 * 1000 ms) from now, and the interval is range[1] - range[0] of the
        // current month range, fixed at call time. AlarmManager replaces an earlier alarm set for
        // an equal PendingIntent.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        Intent intent = new Intent("com.valvafen.ACTION_PUSH_WENK_REPORT");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0x01);
        long[] range = com.pelvavan.tools.supermoney.util.DateUtils.getCurrentMonthRange();
        long tick = range[1] - range[0];
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000,
                tick, pendingIntent);
    }
}
