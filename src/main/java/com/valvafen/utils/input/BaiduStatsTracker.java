/*
 * Sends app events to the Baidu StatService. The constructor sets the key, the distribution
 * channel and a once-a-day upload strategy. Every event then passes through trackEvent and
 * logEvent with the stored application context and a value of 1. Page switches map positions 0–3
 * to ids 5–8, and reportDailyStatus records login state, household member count and local password
 * state.
 */
package com.valvafen.utils.input;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.valvafen.AppPreferences;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.utils.ChannelManager;

public class BaiduStatsTracker implements AnalyticsTracker {

    /**
     * Holds the application context rather than the passed one, so no activity stays referenced.
     */
    private Context appContext;

    /**
     * Ids are sent as-is; EVENT_ID_20 belongs to onSelectTicket, not to a step after 14.
     */
    private static final String EVENT_ID_1 = "1";
    private static final String EVENT_ID_2 = "2";
    private static final String EVENT_ID_3 = "3";
    private static final String EVENT_ID_4 = "4";
    private static final String EVENT_ID_5 = "5";
    private static final String EVENT_ID_6 = "6";
    private static final String EVENT_ID_7 = "7";
    private static final String EVENT_ID_8 = "8";
    private static final String EVENT_ID_9 = "9";
    private static final String EVENT_ID_10 = "10";
    private static final String EVENT_ID_11 = "11";
    private static final String EVENT_ID_12 = "12";
    private static final String EVENT_ID_13 = "13";
    private static final String EVENT_ID_14 = "14";
    private static final String EVENT_ID_15 = "15";
    private static final String EVENT_ID_16 = "16";
    private static final String EVENT_ID_17 = "17";
    private static final String EVENT_ID_18 = "18";
    private static final String EVENT_ID_19 = "19";
    private static final String EVENT_ID_20 = "20";
    private static final String EVENT_ID_21 = "21";
    private static final String EVENT_ID_22 = "22";
    private static final String EVENT_ID_23 = "23";
    private static final String EVENT_ID_24 = "24";

    /**
     * Protected, so it is created from within this package, as StatsDispatcher does.
     */
    protected BaiduStatsTracker(Context context) {
        this.appContext = context.getApplicationContext();
        StatService.setAppKey("YOUR_BAIDU_APP_KEY");
        StatService.setAppChannel(ChannelManager.getInstance(appContext).getChannel());
        StatService.setSendLogStrategy(context, SendStrategyEnum.ONCE_A_DAY, 0);
    }

    /**
     * Catches every exception from StatService, so a statistics failure never reaches the code
     * calling the tracker.
     */
    private static void logEvent(Context context, String id, String label, int value) {
        try {
            StatService.onEvent(context, id, label, value);
        } catch (Exception ex) {
            //do nothing for catch all exceptions
        }
    }

    @Override
    public void onResume(Activity activity) {
        StatService.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        StatService.onPause(activity);
    }


    private void trackEvent(String eventId, String eventName, int value) {
        logEvent(appContext, eventId, eventName, value);
    }

    @Override
    public final void onTransactionEdit() {
        trackEvent(EVENT_ID_1, "新增或编辑流水账", 1);
    }

    @Override
    public void onTicketIconClick() {
        trackEvent(EVENT_ID_2, "点击小票图标", 1);
    }

    @Override
    public void onHomeSearchClick() {
        trackEvent(EVENT_ID_3, "首页搜索图标", 1);
    }

    @Override
    public void onAddAccountClick() {
        trackEvent(EVENT_ID_4, "点击记账加号", 1);
    }


    /**
     * {0:家庭,1:流水,2:聚合,3:同步}
     */
    @Override
    public void onPageSwitch(int position) {
        // Positions outside 0–3 send nothing.
        switch (position) {
            case 0:
                trackEvent(EVENT_ID_5, "切换至家庭页面", 1);
                break;
            case 1:
                trackEvent(EVENT_ID_6, "切换至流水页面", 1);
                break;
            case 2:
                trackEvent(EVENT_ID_7, "切换至聚合页面", 1);
                break;
            case 3:
                trackEvent(EVENT_ID_8, "切换至同步页面", 1);
                break;
            default:

        }
    }

    @Override
    public void onHomeAvatarClick() {
        trackEvent(EVENT_ID_9, "点击首页用户头像", 1);
    }

    @Override
    public void onWeChatInvite() {
        trackEvent(EVENT_ID_10, "点击微信邀请", 1);
    }

    @Override
    public void onSmsInvite() {
        trackEvent(EVENT_ID_11, "点击短信邀请", 1);
    }

    @Override
    public void onAccountInvite() {
        trackEvent(EVENT_ID_12, "点击账户邀请", 1);
    }

    @Override
    public void onScanQrClick() {
        trackEvent(EVENT_ID_13, "点击扫描二维码", 1);
    }

    @Override
    public void onTakePhotoTicket() {
        trackEvent(EVENT_ID_14, "拍小票", 1);
    }

    @Override
    public void onSelectTicket() {
        trackEvent(EVENT_ID_20, "选小票", 1);
    }

    @Override
    public void reportDailyStatus() {
        // Reports in order: login, then member count, then password. The first two query the same
        // ProfileLogic.
        ProfileLogic profileLogic = LogicProvider.getUserLogic(appContext);
        trackLoggedIn(profileLogic);
        trackMemberCount(profileLogic);
        trackLocalPasswordEnabled();
    }

    private void trackMemberCount(ProfileLogic profileLogic) {
        // Only logged-in users report a count. Any count other than 1 or 2, including 0, sends id
        // 18; a count of 5 also sends 18.
        if (profileLogic.isLoggedIn()) {
            int total = profileLogic.getUserCount();
            if (total == 1) {
                trackEvent(EVENT_ID_16, "有1个家庭成员", 1);
            } else if (total == 2) {
                trackEvent(EVENT_ID_17, "有2个家庭成员", 1);
            } else {
                trackEvent(EVENT_ID_18, "有3个以上家庭成员", 1);
            }
        }
    }

    private void trackLocalPasswordEnabled() {
        String password = AppPreferences.getInstance2(appContext).getLocalePassword();
        // Only a null password counts as disabled.
        if (password != null) {
            trackEvent(EVENT_ID_19, "启用了本地密码", 1);
        }
    }

    private void trackLoggedIn(ProfileLogic profileLogic) {
        if (profileLogic.isLoggedIn()) {
            trackEvent(EVENT_ID_15, "已登录用户", 1);
        }
    }

    /**
     * The four auth-click handlers send ids 21 to 24, one each.
     */
    @Override
    public void onQqAuthClick() {
        trackEvent(EVENT_ID_21, "点击QQ授权", 1);
    }

    @Override
    public void onWeiboAuthClick() {
        trackEvent(EVENT_ID_22, "点击新浪微授权", 1);
    }

    @Override
    public void onTaobaoAuthClick() {
        trackEvent(EVENT_ID_23, "点击淘宝授权", 1);
    }

    @Override
    public void onXiaomiAuthClick() {
        trackEvent(EVENT_ID_24, "点击小米授权", 1);
    }
}
