package com.valvafen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import com.valvafen.AppLog;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.SyncListener;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.service.aidl.ProgressInfo;
import com.valvafen.service.aidl.SyncListenerInterface;
import com.valvafen.service.aidl.SyncServiceInterface;

import java.util.Timer;

/**
 * This service executes the real synchronization job.
 * 
 *
 */
public class SyncService extends Service {
    /**
     * Reason codes travel in the "reason" broadcast extra and back to listeners. REASON_PERIODIC
     * is also the fallback when the extra is missing.
     */
    public static final int REASON_PERIODIC = 0;
    public static final int REASON_PUSH = 1;
    public static final int REASON_MANUAL = 2;
    public static final int REASON_LOGIN = 3;
    public static final int REASON_DELETE = 4;
    public static final int REASON_NETWORK = 5;

    private Timer syncTimer;
    private BroadcastReceiver actionReceiver;
    /**
     * Busy flag for startSync: true from start until onSyncFinished clears it.
     */
    private volatile boolean syncing = false;
    private ProfileLogic syncLogic;
    private SyncListener syncExecutor;
    private int currentReason = REASON_PERIODIC;
    /**
     * Only one remote listener is kept; registerListener replaces any earlier one.
     */
    private SyncListenerInterface progressCallback;

    public static void startSyncService(Context context) {
        Intent newIntent = new Intent(context, SyncService.class);
        context.startService(newIntent);
    }

    public static void bindSyncService(Context context, SyncServiceConnection conn) {
        Intent serviceIntent = new Intent(context, SyncService.class);
        // Started before binding, so the service keeps running after all clients unbind.
        startSyncService(context);
        context.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.info("sync service binded");
        return new SyncBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化同步调度
        syncLogic = LogicProvider.getUserLogic(this);
        syncExecutor = LogicProvider.getSyncLogic(this);
        syncTimer = new Timer();
        // every hour
        syncTimer.schedule(new SyncTimerTask(this), 0, 3600000L);
        registerActionReceiver();
        AppLog.info("sync service create...");
    }

    private void registerActionReceiver() {
        actionReceiver = new SyncActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvafen.ACTION_LOGIN");
        filter.addAction("com.valvafen.ACTION_DELETE");
        filter.addAction("com.valvafen.ACTION_START_SYNC");
        filter.addAction("com.valvafen.ACTION_IMPORT_DATA_FINISH");
        registerReceiver(actionReceiver, filter);
    }

    public static void requestSync(Context context, int reason) {
        BroadcastSender.sendStartSync(context, reason);
    }

    private final class SyncBinder extends SyncServiceInterface.SyncServiceStub {
        @Override
        public boolean isSyncing() throws RemoteException {
            return syncing;
        }

        @Override
        public void registerListener(SyncListenerInterface callback) throws RemoteException {
            SyncService.this.progressCallback = callback;
        }

        /**
         * The argument is treated as a sync reason and starts a sync.
         */
        @Override
        public void setSyncInterval(int reason) throws RemoteException {
            startSync(reason);
        }
    }

    void dispatchProgress(ProgressInfo info) {
        if (progressCallback != null) {
            try {
                progressCallback.onProgress(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag is cleared before anyone is notified, so a listener may start the next sync from
     * its callback. The broadcast carries both the starting reason and the given code.
     */
    void onSyncFinished(long timeInMillis, int reason) {
        syncing = false;
        // Broadcast the message
        BroadcastSender.sendSyncFinish(this, timeInMillis, currentReason, reason);

        // Call the callback
        try {
            if (progressCallback != null) {
                progressCallback.onSyncStatus(reason);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            try {
                progressCallback.onSyncStatus(-2);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.info("sync service unbind");
        // Returning true makes later clients get onRebind instead of a new onBind.
        return true;
    }

    /**
     * Requests arriving during a sync are dropped, not queued, and their reason is lost.
     */
    void startSync(int reason) {
        if (claimSync(reason)) {
            if (progressCallback != null) {
                try {
                    progressCallback.onSyncStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Progress and completion come back through SyncProgressForwarder.
            syncExecutor.setSyncTask(new SyncProgressForwarder(this));
        }
    }

    private synchronized boolean claimSync(int reason) {
        if (syncing) {
            return false;
        }
        syncing = true;
        currentReason = reason;
        return true;
    }

    final void runPeriodicSync() {
        syncLogic.resetProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
        AppLog.info("sync service destory.");
    }

}
