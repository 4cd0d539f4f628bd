/*
 * Processes a fetched RecordQueryResult before the caller sees it. An empty item list becomes
 * null. Otherwise the last item's createTime is saved as "from" in the "user" preferences, the
 * items are upserted through saveMessageList, and the result's items are replaced by all locally
 * stored messages from getAllBills. The listener then gets the same result object, and codes are
 * forwarded.
 */
package com.valvafen.logic.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.RecordQueryResult;

import java.util.List;

class SyncCallback implements RequestListener<RecordQueryResult> {

    final ChatLogicImpl chatLogic;
    final RequestListener callback;

    SyncCallback(ChatLogicImpl logicImpl, RequestListener callback) {
        this.chatLogic = logicImpl;
        this.callback = callback;
    }

    @Override
    public void onResult(RecordQueryResult param) {
        List<ChatMessage> items = param.getItems();
        if (items.size() == 0) {
            param.setItems(null);
        } else {
            long latestCreateTime = items.get(items.size() - 1).getCreateTime();
            Context context = chatLogic.context;
            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("from", latestCreateTime);
            // commit writes synchronously, so the "from" value is stored before the messages are
            // merged.
            editor.commit();

            ChatLogicImpl.saveMessageList(chatLogic, items);
            items = chatLogic.getAllBills();
            param.setItems(items);
        }
        if (callback != null) {
            callback.onResult(param);
        }
    }

    @Override
    public void onCode(int result) {
        if (callback != null) {
            callback.onCode(result);
        }
    }
}
