/*
 * Keeps ticket images as MediaTask rows in a ResourceDAO keyed by uid, and moves them through
 * integer status values. addTicket inserts a row at status -2, processImage rescales the image
 * into imageDir and sets status -1, and uploadTicket hands the file to FileUploader with a
 * callback that holds this object. submitTicket wraps the uploaded storage details in a type-1
 * ChatMessage for ApiService.saveMessage, while server pages and counts come back through callback
 * classes that also receive this object. deleteTicket removes rows at status -2, -3 or -1 locally
 * and asks the server to delete the rest.
 */
package com.valvafen.logic.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.pelvavan.tools.supermoney.util.BitmapUtils;
import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.pelvavan.tools.supermoney.util.FileUtils;
import com.pelvavan.tools.supermoney.util.FileUtils2;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.ResourceDAO;
import com.valvafen.dao.TicketDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.BillLogic;
import com.valvafen.logic.Callback;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.TicketLogic;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.FileStorage;
import com.valvafen.model.MediaTask;
import com.valvafen.model.TaskPage;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class TicketLogicImpl implements TicketLogic {

    Context appContext;

    private ApiService apiService;

    private RecordDAO settingsDao;

    private TicketDAO imageDao;

    /**
     * Stays null when the constructor cannot create the directory, and in that case processImage
     * returns null for every image.
     */
    private String imageDir;

    ResourceDAO ticketDao;

    private BillLogic billLogic;

    private StatsLogic statsLogic;

    public TicketLogicImpl(Context context) {
        this.appContext = context.getApplicationContext();
        this.apiService = LogicProvider.getSettingLogic(appContext);
        this.imageDao = DAOManager.getTaskResultDAO(appContext);
        this.ticketDao = DAOManager.getTaskDAO(appContext);
        this.billLogic = LogicProvider.getMessageLogic(appContext);
        this.settingsDao = DAOManager.getRecordDAO(appContext);
        this.statsLogic = LogicProvider.getImportLogic(appContext);
        try {
            // On either exception the stack trace is printed and imageDir keeps its default value
            // of null.
            String imageDir = FileUtils.getStoragePath("/.valvafen/ticket-images/");
            FileUtils.createDirectory(imageDir);
            this.imageDir = imageDir;
        } catch (FileUtils.FileException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean addTicket(String path) {
        if (path == null) {
            return false;
        }
        MediaTask ticket = new MediaTask();
        // Each call gets its own uid, so adding the same path twice yields two separate tickets.
        ticket.setUid(CommonUtils.generateUuid());
        ticket.setCreateTime(System.currentTimeMillis());
        ticket.setStatus(-2);
        ticket.setLocalPath(path);
        return ticketDao.insert(ticket);
    }

    @Override
    public MediaTask getTicketById(String id) {
        return null;
    }

    @Override
    public boolean updateTicketRemark(String uid, String localPath) {
        // Changes only the creation time, status and local path; returns false when no row has
        // this uid, and otherwise returns whatever ticketDao.save returns.
        MediaTask ticket = ticketDao.findByUid(uid);
        if (ticket == null) {
            return false;
        }
        ticket.setCreateTime(System.currentTimeMillis());
        ticket.setStatus(-2);
        ticket.setLocalPath(localPath);
        return ticketDao.save(ticket);
    }

    final void submitTicket(MediaTask task, Callback<MediaTask> callback) {
        MediaTask ticket = new MediaTask();
        FileStorage storage = new FileStorage();
        storage.setFileKey(task.getFileKey());
        storage.setHash(task.getHash());
        storage.setMd5(task.getMd5());
        storage.setFileSize(task.getFileSize());
        ticket.setLocalPath(task.getLocalPath());
        // Mode type is 0 here, against 1 in SoundLogicImpl.submitSound, and image width and height
        // take the place of a duration.
        ticket.setModeType(0);
        ticket.setStorage(storage);
        ticket.setUid(task.getUid());
        ticket.setWidth(task.getWidth());
        ticket.setHeight(task.getHeight());
        try {
            String extraData = ticket.toJson().toString();
            ChatMessage message = new ChatMessage();
            message.setContent("票据信息请帮我记账");
            message.setType(1);
            message.setExtraData(extraData);
            apiService.saveMessage(message, new TicketSaveCallback(this, callback, task));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void loadServerTickets() {
        // Reads the long stored under "from" in the "user" preferences, or 0 if it is unset.
        SharedPreferences prefs = appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        long from = prefs.getLong("from", 0);
        billLogic.fetchBillById(from, new HomeTicketListCallback(this));
    }

    @Override
    public void uploadTicket(MediaTask task, Callback<MediaTask> callback) {
        String localPath = task.getLocalPath();
        FileUploader.getInstance(appContext).fetch(localPath, new TicketSaveResultCallback(this, task, callback));
    }

    /**
     * Upserts by uid, and a null list does nothing. If two tickets in the list share a new uid,
     * the first is inserted, and the second then finds that row and is saved over it.
     */
    final void saveTickets(List<MediaTask> TaskList) {
        if (TaskList != null) {
            for (MediaTask ticket : TaskList) {
                MediaTask existingTicket = ticketDao.findByUid(ticket.getUid());
                if (existingTicket != null) {
                    ticketDao.save(ticket);
                } else {
                    ticketDao.insert(ticket);
                }
            }
        }
    }

    @Override
    public List<MediaTask> getTickets() {
        return ticketDao.findAll();
    }

    @Override
    public void syncTickets() {
        fetchTicketPage(0, new TicketCountCallback2(this));
    }

    @Override
    public void fetchTicketPage(int page, RequestListener<TaskPage> listener) {
        apiService.fetchTicketPage(page, new TicketCallback(this, listener));
    }

    @Override
    public List<MediaTask> getNewTickets() {
        return ticketDao.listByStatus(-2);
    }

    @Override
    public void clearTempTickets() {
        // Passes -3 and -1 to the DAO's status update; both are among the statuses that
        // deleteTicket treats as local-only.
        ticketDao.updateStatus(-3, -1);
    }

    @Override
    public List<MediaTask> getPendingTickets() {
        List<MediaTask> tickets = ticketDao.listByStatus(-3);
        // Rows at status -3 come first, then rows at -1; the list returned for -3 is extended in
        // place, so it must accept additions.
        tickets.addAll(ticketDao.listByStatus(-1));
        return tickets;
    }

    @Override
    public MediaTask processImage(MediaTask image) {
        // Returns null without touching the row or the original file when imageDir is unset or
        // when loadScaledBitmap returns null.
        if (imageDir == null) {
            return null;
        }
        String imagePath = image.getLocalPath();
        Bitmap bitmap = BitmapUtils.loadScaledBitmap(imagePath);
        if (bitmap == null) {
            return null;
        }
        String fileName = BitmapUtils.saveBitmap(bitmap, imageDir);
        bitmap.recycle();
        image.setStatus(-1);
        image.setLocalPath(fileName);
        // The size is read back from the saved file, so it is the size of the rescaled copy.
        int[] size = BitmapUtils.getImageSize(fileName);
        int width = size[0];
        int height = size[1];
        image.setWidth(width);
        image.setHeight(height);
        ticketDao.save(image);
        // The source file is deleted only after the row points at the new file.
        FileUtils2.deleteFile(imagePath);
        return image;
    }

    @Override
    public void deleteTicket(String uid, RequestListener<Void> listener) {
        MediaTask ticket = ticketDao.findByUid(uid);
        if (ticket != null) {
            int status = ticket.getStatus();
            // tickets that only exist locally are removed without a server request
            if (status == -2
                    || status == -3
                    || status == -1) {
                ticketDao.deleteByUid(uid);
                if (listener != null) {
                    listener.onResult(null);
                }
                return;
            }
        }
        // Reached when no row has this uid or when the row's status is not -2, -3 or -1; the uid
        // is sent as the string argument of sendMessage.
        apiService.sendMessage(uid, new TicketDeleteCallback(this, listener, uid));
    }

    @Override
    public void fetchTicketCount(RequestListener<Integer> listener) {
        apiService.fetchTaskCount(new TicketCountCallback(this, listener));
    }

    @Override
    public int countTickets() {
        // Counts only statuses 0 and -1: for example, 4 rows at 0 and 3 rows at -1 give 7.
        return ticketDao.countByStatus(0) + ticketDao.countByStatus(-1);
    }
}
