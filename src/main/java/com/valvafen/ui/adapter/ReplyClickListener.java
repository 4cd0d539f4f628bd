/*
 * Click handler for voice rows that parses the message's extraData, reads its uid and asks the
 * adapter to fetch the sound details; malformed JSON or a missing uid is only logged.
 */
package com.valvafen.ui.adapter;

import android.view.View;

import com.valvafen.AppLog;
import com.valvafen.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音
 */
class ReplyClickListener implements View.OnClickListener {

    final MessageAdapter adapter;
    final ChatMessage message;

    ReplyClickListener(MessageAdapter messageAdapter, ChatMessage chatMessage) {
        this.adapter = messageAdapter;
        this.message = chatMessage;
    }


    @Override
    public void onClick(final View v) {
        // Parsed at click time, so the message's extra data as it is then is used.
        String extraData = message.getExtraData();
        try {
            JSONObject data = new JSONObject(extraData);
            String uid = data.getString("uid");
            adapter.fetchSoundDetail(uid);


        } catch (JSONException e) {
            AppLog.errorObject(e);
        }
    }
}
