/*
 * Forwards a click to the ticket detail activity, asking it to confirm deletion of its current
 * ticket.
 */
package com.valvafen.ui.task;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final TicketDetailActivity activity;

    CategoryClickListener(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDeleteTask(activity.ticket);
    }
}
