/*
 * Declares how ticket images are handled: listing and counting them locally, adding a ticket by
 * path, processing its image, and paging, counting, uploading and deleting through the server.
 * uploadTicket reports through a Callback, while the other asynchronous methods use a
 * RequestListener.
 */
package com.valvafen.logic;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.MediaTask;
import com.valvafen.model.TaskPage;

import java.util.List;

public interface TicketLogic {

	List<MediaTask> getTickets();

	MediaTask processImage(MediaTask imageInfo);

	void deleteTicket(String uid, RequestListener<Void> listener);

	List<MediaTask> getNewTickets();

	void fetchTicketCount(RequestListener<Integer> listener);

	void syncTickets();

	boolean addTicket(String path);

	boolean updateTicketRemark(String uid, String localPath);

	MediaTask getTicketById(String id);

	void fetchTicketPage(int page, RequestListener<TaskPage> listener);

	void uploadTicket(MediaTask task, Callback<MediaTask> callback);

	void clearTempTickets();

	int countTickets();

	List<MediaTask> getPendingTickets();

}
