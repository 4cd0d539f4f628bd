/*
 * Redraws the get-code button on RegisterPhoneActivity as its countdown ticks. It reads the
 * seconds left from the activity's remainingSeconds field.
 */
package com.valvafen.ui.user;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.valvafen.R;

class RegisterPhoneCountdownHandler extends Handler {

    private final RegisterPhoneActivity activity;

    RegisterPhoneCountdownHandler(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        TextView getCode = (TextView) activity.findViewById(R.id.get_code);
        // Message 0 shows the remaining seconds. Message 1 enables the button and shows the retry
        // text. Any other value is ignored.
        switch (msg.what) {
            case 0:
                getCode.setText(activity.getString(R.string.user_register_phone_get_code_refresh, activity.remainingSeconds));
                break;
            case 1:
                getCode.setEnabled(true);
                getCode.setText(R.string.user_register_phone_get_code_again);
                break;
        }
    }
}
