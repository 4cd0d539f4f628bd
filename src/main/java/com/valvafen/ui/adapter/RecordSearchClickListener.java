/*
 * Click handler for record list rows that keeps the row's content as keyword and its extraData as
 * path. On click it posts a RecordSearchRunnable to the UI thread, which runs it at once when the
 * click is already on that thread.
 */
package com.valvafen.ui.adapter;

import android.view.View;

import com.valvafen.ui.HomeActivity;

class RecordSearchClickListener implements View.OnClickListener {

    final MessageAdapter adapter;
    final HomeActivity activity;
    final String keyword;
    final String path;

    @SuppressWarnings("unused")
    RecordSearchClickListener(MessageAdapter messageAdapter, HomeActivity activity2,
                              String keyword2, String extraData) {
        this.adapter = messageAdapter;
        activity = activity2;
        keyword = keyword2;
        path = extraData;
    }

    @Override
    public void onClick(final View v) {
        activity.runOnUiThread(new RecordSearchRunnable(this));
    }

}
