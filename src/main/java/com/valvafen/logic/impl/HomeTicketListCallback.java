package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.RecordQueryResult;
import com.valvafen.ui.HomeActivity;
import com.valvafen.ui.adapter.MessageAdapter;

import java.util.List;

class HomeTicketListCallback implements RequestListener<RecordQueryResult> {
    final TicketLogicImpl logic;

    HomeTicketListCallback(TicketLogicImpl ticketLogicImpl) {
        this.logic = ticketLogicImpl;
    }

    @Override
    public void onResult(RecordQueryResult recordQueryResult) {
        List<ChatMessage> messages = recordQueryResult.getItems();
        // The adapter is taken from HomeActivity's static accessor (null while no home screen
        // exists, e.g. when the service runs at start or on reconnect). Its items are replaced
        // first, and only then is the view told to redraw.
        MessageAdapter messageAdapter = HomeActivity.getRecordAdapter();
        if (messageAdapter != null) {
            messageAdapter.replaceMessages(messages);
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Error codes are ignored, and the list keeps its previous items.
     */
    @Override
    public void onCode(int code) {
    }
}
