package com.valvafen.logic.impl;

import com.valvafen.logic.Callback;
import com.valvafen.logic.impl.FileUploader.UploadListener;
import com.valvafen.logic.impl.FileUploader.UploadResult;
import com.valvafen.model.MediaTask;

/**
 * 上传票据后回调
 */
class TicketSaveResultCallback implements UploadListener {
    final TicketLogicImpl logic;
    final MediaTask ticket;
    final Callback listener;

    TicketSaveResultCallback(TicketLogicImpl ticketLogicImpl, MediaTask ticket,
                             Callback listener) {
        this.logic = ticketLogicImpl;
        this.ticket = ticket;
        this.listener = listener;
    }

    @Override
    public void onError(int code) {
        // failure status
        ticket.setStatus(-3);
        logic.ticketDao.save(ticket);
        // The listener is optional here, and the ticket gets the -3 status either way.
        if (listener != null) {
            listener.onResultWithCode(ticket, code);
        }
    }

    /**
     * The upload's key, remote and local hashes and size are copied into the ticket. Only then is
     * it submitted, and submitTicket reports to the listener.
     */
    @Override
    public void onSuccess(UploadResult result) {
        ticket.setFileKey(result.getUrl());
        ticket.setHash(result.getRemoteHash());
        ticket.setMd5(result.getLocalHash());
        ticket.setFileSize(result.getSize());

        logic.submitTicket(ticket, listener);
    }
}
