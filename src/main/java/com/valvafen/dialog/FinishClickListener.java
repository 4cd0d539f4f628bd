/*
 * Click handler that finishes the activity it holds. DialogHelper uses it for the "later" button
 * of the set-password reminder.
 */
package com.valvafen.dialog;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
