package com.valvafen.logic.impl;

import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.TaskPage;

class TicketCountCallback2 implements RequestListener<TaskPage> {
    final TicketLogicImpl logic;

    TicketCountCallback2(TicketLogicImpl ticketLogicImpl) {
        this.logic = ticketLogicImpl;
    }

    /**
     * Error codes are dropped, so no broadcast is sent on failure.
     */
    @Override
    public void onCode(int code) {

    }

    @Override
    public void onResult(TaskPage taskPage) {
        // The fetched tickets are stored before the broadcast that the ticket list changed.
        logic.saveTickets(taskPage.getTaskList());
        BroadcastSender.sendTicketListUpdated(logic.appContext);
    }
}
