/*
 * Finishes a remote ticket deletion by removing the same ticket from local storage, using the id
 * captured at construction, and only then relays the result; error codes are just relayed.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;

class TicketDeleteCallback implements RequestListener<Void> {
    final TicketLogicImpl logic;
    final RequestListener callback;
    final String ticketId;

    TicketDeleteCallback(TicketLogicImpl logic, RequestListener callback, String ticketId) {
        this.logic = logic;
        this.callback = callback;
        this.ticketId = ticketId;
    }

    @Override
    public void onCode(int code) {
        if (callback != null) {
            callback.onCode(code);
        }
    }

    @Override
    public void onResult(Void result) {
        // Runs before the null check, so the local row is removed even when nobody listens.
        logic.ticketDao.deleteByUid(ticketId);
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
