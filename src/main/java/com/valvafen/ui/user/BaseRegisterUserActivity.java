/*
 * Base for the sign-in screens. On creation it fetches the profile logic for subclasses and
 * registers a FinishActivityReceiver for the com.valvafen.ACTION_LOGIN broadcast, then unregisters
 * it on destroy.
 */
package com.valvafen.ui.user;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.ui.base.BaseUserActivity;

public class BaseRegisterUserActivity extends BaseUserActivity {
    protected ProfileLogic userLogic;
    private BroadcastReceiver loginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLogic = LogicProvider.getUserLogic(this);

        loginReceiver = new FinishActivityReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.valvafen.ACTION_LOGIN");
        registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the clearing of the field stop unregisterReceiver from running twice,
        // which Android rejects with an exception.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }
}
