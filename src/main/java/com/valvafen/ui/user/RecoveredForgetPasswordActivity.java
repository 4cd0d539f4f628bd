/*
 * Lets the user choose a recovery route, by email or by phone. The chosen activity is started and
 * this chooser then finishes, so going back from the recovery screen skips it.
 */
package com.valvafen.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvafen.R;
import com.valvafen.ui.base.FrameActivity;

public class RecoveredForgetPasswordActivity extends FrameActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovered_forget_password_layout);
        findViewById(R.id.recovered_by_email).setOnClickListener(this);
        findViewById(R.id.recovered_by_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recovered_by_email:
                startActivity(new Intent(this, RecoveredPasswordByEmailActivity.class));
                close();
                break;
            case R.id.recovered_by_phone:
                startActivity(new Intent(this, RecoveredPasswordByPhoneActivity.class));
                close();
            // The phone case has no break but only falls into the default break.
            default:
                break;
        }
    }

    private void close() {
        finish();
    }
}
