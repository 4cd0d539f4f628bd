package com.valvafen.ui.record;

import android.app.Activity;
import android.view.View;

class RecordDetailDeleteListener implements View.OnClickListener {
    final RecordDetailActivity activity;

    RecordDetailDeleteListener(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The yes of the delete confirmation: deletes, then reports RESULT_OK to the caller and
        // closes the screen.
        activity.recordLogic.deleteRecord(activity.record);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
