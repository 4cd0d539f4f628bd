/*
 * Title-bar click handler that only asks the record detail activity to show its delete
 * confirmation dialog.
 */
package com.valvafen.ui.task;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final WriteRecordDetailActivity activity;

    DeleteClickListener(WriteRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDelete();
    }
}
