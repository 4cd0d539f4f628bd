/*
 * Relays the outcome of a TaskPage request, result or error code, unchanged to an optional caller
 * listener. Without a listener the outcome is dropped, and no local storage is touched.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.TaskPage;

class TicketCallback implements RequestListener<TaskPage> {
    final TicketLogicImpl logic;
    final RequestListener callback;

    TicketCallback(TicketLogicImpl logic, RequestListener callback) {
        this.logic = logic;
        this.callback = callback;
    }

    @Override
    public void onCode(int code) {
        if (callback != null) {
            callback.onCode(code);
        }
    }

    @Override
    public void onResult(TaskPage result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
