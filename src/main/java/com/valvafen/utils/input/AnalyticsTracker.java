package com.valvafen.utils.input;

import android.app.Activity;

/**
 * The usage events the app reports. StatsDispatcher hands each one to every tracker.
 */
public interface AnalyticsTracker {
    void onResume(Activity activity);

    void onPause(Activity activity);

    /** A record was added or edited and saved. */
    void onTransactionEdit();

    void onTicketIconClick();

    void onHomeSearchClick();

    void onAddAccountClick();

    /** 0 home, 1 list, 2 summary, 3 sync. */
    void onPageSwitch(int position);

    void onHomeAvatarClick();

    void onWeChatInvite();

    void onSmsInvite();

    void onAccountInvite();

    void onScanQrClick();

    void onTakePhotoTicket();

    void onSelectTicket();

    /** Sends the user's state once a day. */
    void reportDailyStatus();

    void onQqAuthClick();

    void onWeiboAuthClick();

    void onTaobaoAuthClick();

    void onXiaomiAuthClick();
}
