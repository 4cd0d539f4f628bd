/*
 * Click handler for the ticket update dialog. It starts TaskActivity from the activity it holds
 * and then dismisses the dialog it was built with, so the dialog closes after navigation begins.
 */
package com.valvafen.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.task.TaskActivity;

final class TaskClickListener implements View.OnClickListener {
    final Activity activity;
    final CustomDialog dialog;

    TaskClickListener(Activity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TaskActivity.class));
        dialog.dismiss();
    }
}
