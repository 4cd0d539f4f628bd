/*
 * Closes the preview ticket activity on click, without setting any result of its own.
 */
package com.valvafen.ui.task;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PreviewTicketActivity activity;

    FinishClickListener(PreviewTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
