/*
 * Sends app usage data to the Xiaomi statistics SDK. The constructor initializes the SDK with the
 * application context, the app id and key, and the channel from ChannelManager, then sets the
 * upload policy. Each UI hook records one count event under a fixed category and label; onResume
 * and onPause bracket the time spent on a page. reportDailyStatus records string properties for
 * login state, family member count and whether a local password exists, reading the current user
 * state through LogicProvider each time.
 */
package com.valvafen.utils.input;

import android.app.Activity;
import android.content.Context;

import com.valvafen.AppPreferences;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.utils.ChannelManager;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class MiStatTracker implements AnalyticsTracker {

    private static final String APP_ID = "YOUR_MISTAT_APP_ID";

    private static final String APP_KEY = "YOUR_MISTAT_APP_KEY";
    /**
     * Categories that group the events: default, tab switches and invites.
     */
    private static final String CATEGORY_DEFAULT = "默认";
    private static final String CATEGORY_TAB = "TAB页";
    private static final String CATEGORY_INVITE = "邀请";

    private static final String EVENT_TRANSACTION_SAVED = "新增或修改流水账";

    private static final String EVENT_HOME_RECEIPT_ICON = "首页小票图标";
    private static final String EVENT_HOME_SEARCH_ICON = "首页搜索图标";

    private static final String EVENT_ADD_ACCOUNT_CLICK = "点击记账加号";

    private static final String EVENT_SWITCH_HOME_TAB = "切换至家庭页";
    private static final String EVENT_SWITCH_LIST_TAB = "切换至列表页";
    private static final String EVENT_SWITCH_SUMMARY_TAB = "切换至聚合页";
    private static final String EVENT_SWITCH_SYNC_TAB = "切换至同步页";
    private static final String EVENT_HOME_AVATAR_CLICK = "点击首页用户头像";
    private static final String EVENT_WECHAT_INVITE = "点击微信邀请";
    private static final String EVENT_SMS_INVITE = "点击短信邀请";
    private static final String EVENT_ACCOUNT_INVITE = "点击账户邀请";
    private static final String EVENT_QR_SCAN = "点击扫描二维码";
    /**
     * Property names and values used only by the daily status reports.
     */
    private static final String PROPERTY_USER_STATUS = "用户状态";
    private static final String PROPERTY_FAMILY_MEMBER_COUNT = "家庭成员数";
    private static final String PROPERTY_LOCAL_PASSWORD = "本地密码";
    private static final String VALUE_SET = "已设置";
    private static final String EVENT_PHOTO_RECEIPT = "拍小票";
    private static final String EVENT_SELECT_RECEIPT = "选小票";
    private static final String EVENT_QQ_AUTH = "点击QQ授权";
    private static final String EVENT_WEIBO_AUTH = "点击新浪微博授权";
    private static final String EVENT_TAOBAO_AUTH = "点击淘宝授权";
    private static final String EVENT_XIAOMI_AUTH = "点击小米授权";
    private static final String STATUS_NOT_LOGGED_IN = "未登录";
    private static final String VALUE_LOGGED_IN = "已登录";
    /**
     * Holds the application context rather than the passed one, so no activity is kept.
     */
    private Context appContext;

    protected MiStatTracker(Context context) {
        appContext = context.getApplicationContext();

        MiStatInterface.initialize(appContext, APP_ID, APP_KEY,
                ChannelManager.getInstance(appContext).getChannel());

        // Set once, after initialize, for the life of the process.
        MiStatInterface.setUploadPolicy(2,
                0L);
    }

    @Override
    public void onResume(Activity activity) {
        // Pair this with onPause from the same activity's lifecycle so the page's time is
        // measured.
        MiStatInterface.recordPageStart(activity, null);
    }

    @Override
    public void onPause(Activity activity) {
        // Ends the page started by recordPageStart in onResume.
        MiStatInterface.recordPageEnd();
    }

    @Override
    public void onTransactionEdit() {
        // Counted each time a transaction is added or edited.
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT,
                EVENT_TRANSACTION_SAVED);
    }

    @Override
    public void onTicketIconClick() {
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT,
                EVENT_HOME_RECEIPT_ICON);
    }

    @Override
    public void onHomeSearchClick() {
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT,
                EVENT_HOME_SEARCH_ICON);
    }

    @Override
    public void onAddAccountClick() {
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT,
                EVENT_ADD_ACCOUNT_CLICK);
    }

    @Override
    public void onPageSwitch(int index) {
        // Indexes 0 to 3 map to the home, list, summary and sync tabs; any other index records
        // nothing.
        switch (index) {
            case 0:
                MiStatInterface.recordCountEvent(CATEGORY_TAB, EVENT_SWITCH_HOME_TAB);
                break;
            case 1:
                MiStatInterface.recordCountEvent(CATEGORY_TAB, EVENT_SWITCH_LIST_TAB);
                break;
            case 2:
                MiStatInterface.recordCountEvent(CATEGORY_TAB, EVENT_SWITCH_SUMMARY_TAB);
                break;
            case 3:
                MiStatInterface.recordCountEvent(CATEGORY_TAB, EVENT_SWITCH_SYNC_TAB);
                break;
        }
    }

    @Override
    public void onHomeAvatarClick() {
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT, EVENT_HOME_AVATAR_CLICK);
    }

    @Override
    public void onWeChatInvite() {
        MiStatInterface.recordCountEvent(CATEGORY_INVITE, EVENT_WECHAT_INVITE);
    }

    @Override
    public void onSmsInvite() {
        MiStatInterface.recordCountEvent(CATEGORY_INVITE, EVENT_SMS_INVITE);
    }

    @Override
    public void onAccountInvite() {
        MiStatInterface.recordCountEvent(CATEGORY_INVITE, EVENT_ACCOUNT_INVITE);
    }

    @Override
    public void onScanQrClick() {
        MiStatInterface.recordCountEvent(CATEGORY_INVITE, EVENT_QR_SCAN);
    }

    @Override
    public void onTakePhotoTicket() {
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT, EVENT_PHOTO_RECEIPT);
    }

    @Override
    public void onSelectTicket() {
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT, EVENT_SELECT_RECEIPT);
    }

    /**
     * Always records exactly one of the two user status values.
     */
    private void reportLoginStatus() {
        ProfileLogic session = LogicProvider.getUserLogic(appContext);
        if (session.isLoggedIn()) {
            MiStatInterface.recordStringPropertyEvent(CATEGORY_DEFAULT,
                    PROPERTY_USER_STATUS, VALUE_LOGGED_IN);
        } else {
            MiStatInterface.recordStringPropertyEvent(CATEGORY_DEFAULT,
                    PROPERTY_USER_STATUS, STATUS_NOT_LOGGED_IN);
        }
    }

    /**
     * Records nothing when logged out; a count of 3 is sent as the string "3".
     */
    private void reportFamilyMemberCount() {
        ProfileLogic session = LogicProvider.getUserLogic(appContext);
        if (session.isLoggedIn()) {
            MiStatInterface.recordStringPropertyEvent(CATEGORY_DEFAULT,
                    PROPERTY_FAMILY_MEMBER_COUNT,
                    String.valueOf(session.getUserCount()));
        }
    }

    /**
     * Only the presence of a password is reported, never its value; nothing is recorded when it is
     * null.
     */
    private void reportLocalPasswordSet() {
        if (AppPreferences.getInstance2(appContext).getLocalePassword() != null) {
            MiStatInterface.recordStringPropertyEvent(CATEGORY_DEFAULT,
                    PROPERTY_LOCAL_PASSWORD, VALUE_SET);
        }
    }

    /**
     * Runs the three reports in this order; each one records, or skips, its property on its own.
     */
    @Override
    public void reportDailyStatus() {
        reportLoginStatus();
        reportFamilyMemberCount();
        reportLocalPasswordSet();
    }

    @Override
    public void onQqAuthClick() {
        // The four login provider taps are counted in the default category.
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT, EVENT_QQ_AUTH);
    }

    @Override
    public void onWeiboAuthClick() {
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT, EVENT_WEIBO_AUTH);
    }

    @Override
    public void onXiaomiAuthClick() {
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT, EVENT_XIAOMI_AUTH);
    }

    @Override
    public void onTaobaoAuthClick() {
        MiStatInterface.recordCountEvent(CATEGORY_DEFAULT, EVENT_TAOBAO_AUTH);
    }

}
