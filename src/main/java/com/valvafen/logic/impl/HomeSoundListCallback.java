/*
 * Receives the result of a record query and puts its chat messages into the home screen's message
 * adapter, replacing what it held. Error codes are ignored.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.RecordQueryResult;
import com.valvafen.ui.HomeActivity;
import com.valvafen.ui.adapter.MessageAdapter;

import java.util.List;

class HomeSoundListCallback implements RequestListener<RecordQueryResult> {
    final SoundLogicImpl logic;

    HomeSoundListCallback(SoundLogicImpl soundLogicImpl) {
        this.logic = soundLogicImpl;
    }

    @Override
    public void onResult(RecordQueryResult recordQueryResult) {
        List<ChatMessage> messages = recordQueryResult.getItems();
        MessageAdapter messageAdapter = HomeActivity.getRecordAdapter();
        // HomeActivity's static accessor may return null; the fetched messages are then dropped.
        if (messageAdapter != null) {
            messageAdapter.replaceMessages(messages);
        }
    }

    @Override
    public void onCode(int code) {
    }
}
