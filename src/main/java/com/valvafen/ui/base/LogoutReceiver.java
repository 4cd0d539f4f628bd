package com.valvafen.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the logout broadcast every framed screen closes.
 */
class LogoutReceiver extends BroadcastReceiver {
    private final FrameActivity activity;

    LogoutReceiver(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
