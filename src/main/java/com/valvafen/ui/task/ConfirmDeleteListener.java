/*
 * On click, deletes the activity's record through its record manager, returns result -1
 * (Activity.RESULT_OK) and finishes the activity.
 */
package com.valvafen.ui.task;

import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {
    final WriteRecordDetailActivity activity;

    ConfirmDeleteListener(WriteRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.recordManager.deleteRecord(activity.record);
        activity.setResult(-1);
        activity.finish();
    }
}
