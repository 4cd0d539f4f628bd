/*
 * Finishes the BaseRegisterUserActivity given at construction on every broadcast it receives,
 * whatever the intent's action or extras.
 */
package com.valvafen.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {
    final BaseRegisterUserActivity activity;

    FinishActivityReceiver(BaseRegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
