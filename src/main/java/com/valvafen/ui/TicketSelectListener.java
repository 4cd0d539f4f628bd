/*
 * Once a ticket image is ready, opens its preview and resets the home list and toolbar. A null
 * path skips all of that, but the progress dialog is dismissed in both cases.
 */
package com.valvafen.ui;

import android.content.Intent;

import com.valvafen.ui.task.PreviewTicketActivity;
import com.valvafen.ui.task.TicketImageHelper;

/**
 * 选中票据
 *
 */
 class TicketSelectListener implements TicketImageHelper.OnImageReadyListener {

    final HomeActivity activity;

    TicketSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageReady(String filePath) {
        if (filePath != null) {
            Intent intent = new Intent(activity, PreviewTicketActivity.class);
            intent.putExtra("ticket_file_path", filePath);
            activity.startActivity(intent);
            activity.scrollToBottom();
            activity.restoreToolbar();
        }
        activity.progressDialog.dismiss();
    }
}
