package com.valvafen.ui.task;

import android.content.DialogInterface;

/**
 * Lets a dialog be cancelled with no effect on the ticket activity.
 */
class CancelDialogListener implements DialogInterface.OnCancelListener {
    final TicketDetailActivity activity;

    CancelDialogListener(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Nothing to do when the dialog is cancelled.
    }
}
