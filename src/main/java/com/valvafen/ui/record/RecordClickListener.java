/*
 * Forwards a click on the attached view to the activity's doSearch.
 */
package com.valvafen.ui.record;

import android.view.View;

class RecordClickListener implements View.OnClickListener {
    final RecordActivity activity;

    RecordClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doSearch();
    }
}
