/*
 * Captures four strings when built and passes them unchanged to the ticket logic's saveEntry on
 * click, so the saved values are those known at construction, not at click time.
 */
package com.valvafen.ui.task;

import android.view.View;

class SaveRecordClickListener implements View.OnClickListener {
    final TicketDetailActivity activity;
    final String text1;
    final String text2;
    final String text3;
    final String text4;

    SaveRecordClickListener(TicketDetailActivity activity, String text1, String text2, String text3, String text4) {
        this.activity = activity;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @Override
    public void onClick(View v) {
        activity.ticketLogic.saveEntry(text1, text2, text3, text4);
    }
}
