/*
 * Welcome screen whose start button opens LoginActivity. It listens for the login broadcast from
 * onCreate until onDestroy. When LoginReceiver fires, or an activity started for a result returns
 * RESULT_OK, it moves on and finishes.
 */
package com.valvafen.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.valvafen.R;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.user.LoginActivity;

/**
 * 欢迎Activity
 */
public class WelcomeActivity extends FrameActivity implements View.OnClickListener {

    private BroadcastReceiver loginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisibility(0);
        setContentView(R.layout.welcome_layout);
        findViewById(R.id.start).setOnClickListener(this);
        // The version extra is read here and again in onNewIntent, so an intent delivered to the
        // running activity is handled too.
        handleVersionExtra(getIntent());
        loginReceiver = new LoginReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvafen.ACTION_LOGIN");
        registerReceiver(loginReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered once and then cleared, pairing with the registration in onCreate.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleVersionExtra(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.start:
            LoginActivity.start(this);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int action, Intent data) {
        super.onActivityResult(requestCode, action, data);
        // Only RESULT_OK acts. Request codes 3, 4 and 5 also launch LocaleLoginActivity, while any
        // other code just finishes; other results leave the screen open.
        if (action == Activity.RESULT_OK) {
            if (requestCode == 4 || requestCode == 5
                    || requestCode == 3) {
                LocaleLoginActivity.launch(this);
            }
            finish();
        }
    }

}
