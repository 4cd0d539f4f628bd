package com.valvafen.logic.impl;

import com.valvafen.logic.Callback;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.MediaTask;

class TicketSaveCallback implements RequestListener<Void> {
    final TicketLogicImpl logic;
    final Callback listener;
    final MediaTask ticket;

    TicketSaveCallback(TicketLogicImpl ticketLogicImpl, Callback listener,
                       MediaTask ticket) {
        this.logic = ticketLogicImpl;
        this.listener = listener;
        this.ticket = ticket;
    }

    @Override
    public void onCode(int code) {
        // Every error code is reported as 1, and the ticket is stored as failed (-3). The listener
        // is used without a null check, so callers must supply one.
        ticket.setStatus(-3);
        logic.ticketDao.save(ticket);
        listener.onResultWithCode(ticket, 1);
    }

    @Override
    public void onResult(Void result) {
        // The ticket is stored as uploaded (0), and server tickets are reloaded before the
        // listener is told of success.
        ticket.setStatus(0);
        logic.ticketDao.save(ticket);
        logic.loadServerTickets();
        listener.onResult(ticket);
    }
}
