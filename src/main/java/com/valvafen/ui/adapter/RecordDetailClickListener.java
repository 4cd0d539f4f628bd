/*
 * Click handler for type 11 rows that opens the record detail screen for the stored uid through
 * the adapter's activity; for any other message type a click does nothing.
 */
package com.valvafen.ui.adapter;

import android.view.View;

import com.valvafen.ui.task.WriteRecordDetailActivity;

class RecordDetailClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final int type;
    final String uid;

    RecordDetailClickListener(MessageAdapter messageAdapter, int msgType, String recordUid) {
        this.adapter = messageAdapter;
        this.type = msgType;
        this.uid = recordUid;
    }

    @Override
    public void onClick(View v) {
        if (type == 11) {
            WriteRecordDetailActivity.start(adapter.activity, uid);
        } else if (type != 14 && type == 15) {

        }
    }
}
