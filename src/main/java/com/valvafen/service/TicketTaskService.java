package com.valvafen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.Callback;
import com.valvafen.logic.TicketLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.MediaTask;

import java.util.ArrayList;
import java.util.List;

public class TicketTaskService extends Service {
    public static final String UPLOAD_STATUS_KEY = "upload_status";
    public static final int STATUS_PENDING = 1;// 上传中
    public static final int STATUS_UPLOADING = 1;// 上传中
    public static final int STATUS_UPLOADED = 2;// 已上传
    public static final int STATUS_SAVED = 3;// 已保存
    public static final int STATUS_FAILED = 4;// 上传失败

    private TicketLogic ticketLogic;
    private List<String> uploadingIds = new ArrayList<String>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ticketLogic = LogicProvider.getTicketLogic(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command reruns the whole pass, including each debounced network reconnect.
        uploadPendingTickets();
        return super.onStartCommand(intent, flags, startId);
    }

    public static void startTicketService(Context context) {
        Intent intent = new Intent(context, TicketTaskService.class);
        context.startService(intent);
    }

    /**
     * Order: clear temp tickets, announce pending, process trashed tickets in the background, then
     * upload. Uploading starts after processing, or at once if there is nothing to process.
     */
    private void uploadPendingTickets() {
        ticketLogic.clearTempTickets();
        BroadcastSender.sendTicketTask(this, STATUS_PENDING);
        List<MediaTask> newTickets = ticketLogic.getNewTickets();
        if (newTickets != null && !newTickets.isEmpty()) {
            UploadTicketsTask imageTask = new UploadTicketsTask(newTickets);
            // The thread pool executor lets this run alongside other AsyncTasks instead of waiting
            // in the default serial queue.
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            startSequentialUpload();
        }
    }

    private synchronized void startSequentialUpload() {
        List<MediaTask> tickets = ticketLogic.getPendingTickets();
        new TicketUploadChain(tickets).start();
    }

    class UploadTicketsTask extends AsyncTask<Void, Void, Void> {
        private List<MediaTask> tickets;

        UploadTicketsTask(List<MediaTask> tickets) {
            super();
            this.tickets = tickets;
        }

        private void saveTicket(MediaTask ticket) {
            ticketLogic.processImage(ticket);
            BroadcastSender.sendTicketTask(TicketTaskService.this.getApplicationContext(), STATUS_SAVED);
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, so the upload chain is started from there.
            onTicketsSaved(result);
        }

        protected void onTicketsSaved(Void result) {
            startSequentialUpload();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return saveTickets(params);
        }

        protected Void saveTickets(Void... params) {
            // Runs on the background thread; one SAVED broadcast is sent per processed ticket.
            for (MediaTask ticket : tickets) {
                saveTicket(ticket);
            }
            return null;
        }
    }

    /**
     * Uploads one ticket at a time: the next upload starts only from the previous ticket's
     * onResult.
     */
    class TicketUploadChain implements Callback<MediaTask> {
        private List<MediaTask> tickets;
        private int currentIndex = 0;

        TicketUploadChain(List<MediaTask> tickets) {
            this.tickets = tickets;
        }

        private void uploadAt(int index) {
            MediaTask ticket = tickets.get(index);
            String uid = ticket.getUid();
            // A ticket whose uid is listed is skipped with no callback, so the chain stops at
            // that index.
            if (!uploadingIds.contains(uid)) {
                uploadingIds.add(uid);
                ticketLogic.uploadTicket(ticket, this);
            }
        }

        @Override
        public void onResult(MediaTask oldTicket) {
            uploadingIds.remove(oldTicket.getUid());
            BroadcastSender.sendTicketTask(TicketTaskService.this, STATUS_UPLOADED);
            int totalCount = tickets.size();
            // With 3 tickets, the results for indexes 0 and 1 start the next upload, and the
            // result for index 2 ends the chain.
            if (currentIndex < totalCount - 1) {
                currentIndex++;
                uploadAt(currentIndex);
            }
        }

        @Override
        public void onResultWithCode(MediaTask object, int resultCode) {
            uploadingIds.remove(object.getUid());
            BroadcastSender.sendTicketTask(TicketTaskService.this, STATUS_FAILED);
        }

        public void start() {
            // With a null or empty list, nothing is uploaded and no upload broadcast is sent.
            if (tickets == null || tickets.isEmpty()) {
                return;
            }
            uploadAt(currentIndex);
        }

    }

}
