/*
 * Shows a fetched ticket in the given TicketImageView. A null result leaves the image unchanged,
 * and result codes are ignored.
 */
package com.valvafen.ui.record;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.view.TicketImageView;

class RecordDetailTicketListener implements RequestListener<MediaTask> {
    final RecordDetailActivity activity;
    final TicketImageView imageView;

    RecordDetailTicketListener(RecordDetailActivity activity, TicketImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onResult(MediaTask ticket) {
        if (ticket != null) {
            imageView.setTicket(ticket);
        }
    }

    @Override
    public void onCode(int code) {
    }
}
