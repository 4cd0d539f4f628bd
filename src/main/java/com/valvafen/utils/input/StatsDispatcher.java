/*
 * Process-wide AnalyticsTracker that forwards every call to the Baidu tracker and then the Mi
 * tracker, so UI code reports each event once. getInstance builds the sole instance on first use
 * with that caller's context and ignores later contexts. reportDailyStatus is gated by a timestamp
 * in PreferenceStore. The per-tracker status events are skipped while that stored time falls on
 * today according to DateUtils.isToday.
 */
package com.valvafen.utils.input;

import android.app.Activity;
import android.content.Context;

import com.pelvavan.tools.framework.PreferenceStore;
import com.pelvavan.tools.supermoney.util.DateUtils;

public class StatsDispatcher implements AnalyticsTracker {

    /**
     * Set by the first getInstance call and returned unchanged afterwards.
     */
    private static StatsDispatcher instance;

    /**
     * Preference key holding the epoch-millisecond time of the last daily report.
     */
    private static final String REPORT_STATUS_TIME_KEY = "report_status_time";
    /**
     * The order of this array is the order in which every call reaches the trackers.
     */
    private AnalyticsTracker[] listeners;

    private PreferenceStore preferences;

    public static StatsDispatcher getInstance(Context context) {
        // The context matters only on this first call.
        if (instance == null) {
            instance = new StatsDispatcher(context);
        }
        return instance;
    }

    private StatsDispatcher(Context context) {
        // Both trackers receive the same context; BaiduStatsTracker keeps only its application
        // context.
        this.listeners = new AnalyticsTracker[]{
            new BaiduStatsTracker(context),
            new MiStatTracker(context),
        };
        this.preferences = PreferenceStore.getInstance(context);
    }


    @Override
    public void onResume(Activity activity) {
        // An exception thrown by one tracker ends the loop before the trackers after it are
        // reached.
        for (AnalyticsTracker tracker : listeners) {
            tracker.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onPause(activity);
        }
    }

    @Override
    public void onTransactionEdit() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onTransactionEdit();
        }
    }

    @Override
    public void onTicketIconClick() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onTicketIconClick();
        }
    }

    @Override
    public void onHomeSearchClick() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onHomeSearchClick();
        }
    }

    @Override
    public void onAddAccountClick() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onAddAccountClick();
        }
    }

    @Override
    public void onPageSwitch(int position) {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onPageSwitch(position);
        }
    }

    @Override
    public void onHomeAvatarClick() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onHomeAvatarClick();
        }
    }

    @Override
    public void onWeChatInvite() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onWeChatInvite();
        }
    }

    @Override
    public void onSmsInvite() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onSmsInvite();
        }
    }

    @Override
    public void onAccountInvite() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onAccountInvite();
        }
    }

    @Override
    public void onScanQrClick() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onScanQrClick();
        }
    }

    @Override
    public void onTakePhotoTicket() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onTakePhotoTicket();
        }
    }

    @Override
    public void onSelectTicket() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onSelectTicket();
        }
    }

    @Override
    public void reportDailyStatus() {
        // Reads 0 when no report has been stored yet.
        long lastReportTime = preferences.getLong(REPORT_STATUS_TIME_KEY, 0);
        // Reports only when the stored time does not fall on today.
        if (!DateUtils.isToday(lastReportTime)) {
            for (AnalyticsTracker tracker : listeners) {
                tracker.reportDailyStatus();
            }
            // The time is saved only after every tracker returns. If one throws, nothing is
            // stored, and the next call retries the whole report.
            preferences.putLong(REPORT_STATUS_TIME_KEY, System.currentTimeMillis());
        }
    }

    /**
     * The auth forwards repeat the same fan-out as the events above.
     */
    @Override
    public void onQqAuthClick() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onQqAuthClick();
        }
    }

    @Override
    public void onWeiboAuthClick() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onWeiboAuthClick();
        }
    }

    @Override
    public void onTaobaoAuthClick() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onTaobaoAuthClick();
        }
    }

    @Override
    public void onXiaomiAuthClick() {
        for (AnalyticsTracker tracker : listeners) {
            tracker.onXiaomiAuthClick();
        }
    }
}
