package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;

/**
 * Turns a remote ticket count into a combined total by adding the local count that the TicketDAO
 * reports for status -1; error codes pass through unchanged.
 */
class TicketCountCallback implements RequestListener<Integer> {
    final TicketLogicImpl logic;
    final RequestListener callback;

    TicketCountCallback(TicketLogicImpl logic, RequestListener callback) {
        this.logic = logic;
        this.callback = callback;
    }

    @Override
    public void onResult(Integer count) {
        if (callback != null) {
            // Only queried when someone is listening. Example: a server count of 3 plus a local
            // count of 4 is reported as 7.
            int countValue = logic.ticketDao.countByStatus(-1);
            callback.onResult(Integer.valueOf(countValue + count.intValue()));
        }
    }

    @Override
    public void onCode(int code) {
        if (callback != null) {
            callback.onCode(code);
        }
    }
}
