/*
 * Checks no action itself, since WelcomeActivity registers it only for the login action. On
 * receipt it opens LocaleLoginActivity and finishes the welcome screen.
 */
package com.valvafen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听登录广播
 *
 */
 class LoginReceiver extends BroadcastReceiver {

    final WelcomeActivity activity;

    LoginReceiver(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.startActivity(new Intent(activity, LocaleLoginActivity.class));
        activity.finish();
    }
}
