/*
 * Number board listener for the record screen that ignores each change, so the amount is read from
 * the board only when saving.
 */
package com.valvafen.ui.task;

import com.valvafen.ui.NumberBoardView;

class RecordNumberListener implements NumberBoardView.OnNumberChangeListener {
    final WriteRecordDetailActivity activity;

    RecordNumberListener(WriteRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberChanged(Double value) {
        // Value changes need no handling here.
    }
}
