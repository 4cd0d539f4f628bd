/*
 * Listens for home-screen broadcasts and decides by the intent action what to refresh on the
 * HomeActivity it was built with. Actions not listed here fall through every branch and are
 * ignored.
 */
package com.valvafen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听首页相关广播
 *
 */
 class ActionReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    ActionReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This group and the report action below are matched but run nothing. Only the message
        // update action does work, first refreshing the task count and then reloading the records.
        if (action.equals("com.valvafen.ACTION_USER_ICON_DOWNLOADED")
                || action.equals("com.valvafen.ACTION_LOGIN")
                || action.equals("com.valvafen.ACTION_IMPORT_DATA_FINISH")
                || action.equals("com.valvafen.ACTION_EXIT_GROUP")
                || action.equals("com.valvafen.ACTION_DELETE") || action.equals("com.valvafen.ACTION_SYNC_FINISH")
                || action.equals("com.valvafen.action.DELET_ALL_DATA")
                || action.equals("com.valvafen.ACTION_RECORD_UPDATED")
                || action.equals("com.valvafen.ACTION_UPDATE_PROFILE")
                || action.equals("com.valvafen.ACTION_MEMBER_UPDATED")) {

        } else if (action.equals("com.valvafen.ACTION_RECEIVE_MESSAGE_UPDATE")) {
            activity.refreshTaskCount();
            activity.loadRecords();
        } else if (action.equals("com.valvafen.ACTION_PUSH_WENK_REPORT")) {
        }
    }
}
