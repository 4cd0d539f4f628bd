package com.valvafen.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.valvafen.service.aidl.ProgressInfo;
import com.valvafen.service.aidl.SyncServiceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Client side of the SyncService binding. Remote callbacks are posted to the handler, so listeners
 * run on the handler's thread. It must be constructed on a thread with a Looper, because the
 * no-argument Handler constructor requires one.
 */
public class SyncServiceConnection implements ServiceConnection {
    /**
     * SyncCallbackForwarder sends the literal values 0, 1 and 2; they must match these codes.
     */
    private static final int MSG_STARTED = 0;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DETAIL = 2;

    private ListenerDispatchHandler listeners = new ListenerDispatchHandler();
    private SyncServiceInterface syncService;

    private static class ListenerDispatchHandler extends Handler {
        /**
         * Reason of the last requestSync, passed to listeners as the first onProgress argument.
         */
        private int lastProgress;
        private List<SyncListener> listeners = new ArrayList<SyncListener>();

        void setLastProgress(int lastProgress) {
            this.lastProgress = lastProgress;
        }

        public void addListener(SyncListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        /**
         * MSG_STARTED reaches listeners through onFailure.
         */
        void notifyStarted() {
            for (SyncListener listener : listeners) {
                listener.onFailure();
            }
        }

        void notifyProgress(int result) {
            for (SyncListener listener : listeners) {
                listener.onProgress(lastProgress, result);
            }
        }

        /**
         * ServiceConnection callbacks already run on the main thread, so connect and disconnect
         * notify listeners directly rather than through messages.
         */
        void notifyFinished() {
            for (SyncListener listener : listeners) {
                listener.onCodeSent();
            }
        }

        void notifyConnected() {
            for (SyncListener listener : listeners) {
                listener.onConnected();
            }
        }

        void notifyDetail(ProgressInfo info) {
            for (SyncListener listener : listeners) {
                listener.onDetail(info);
            }
        }

        void clearListeners() {
            listeners.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_STARTED:
                notifyStarted();
                break;
            case MSG_PROGRESS:
                notifyProgress((Integer) msg.obj);
                break;
            case MSG_DETAIL:
                notifyDetail((ProgressInfo) msg.obj);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Removes every listener; later messages reach no one until listeners are added again.
     */
    public void clearListeners() {
        listeners.clearListeners();
    }

    public void addListener(SyncListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // syncService is kept after disconnect, so later requestSync calls fail with
        // RemoteException and report -2.
        listeners.notifyFinished();
    }

    final void sendMessage(int what, Object obj) {
        Message msg = listeners.obtainMessage(what);
        msg.obj = obj;
        listeners.sendMessage(msg);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        syncService = SyncServiceInterface.SyncServiceStub.asInterface(service);
        listeners.notifyConnected();
        try {
            // If a sync is already running at bind time, listeners get the start signal before the
            // callback is registered.
            if (syncService.isSyncing()) {
                sendMessage(MSG_STARTED, null);
            }
            syncService.registerListener(new SyncCallbackForwarder(this));
        } catch (RemoteException e) {
            // -2 is the error status. For example, after requestSync(2) listeners receive
            // onProgress(2, -2).
            sendMessage(MSG_PROGRESS, -2);
        }
    }

    public void requestSync(int reason) {
        // Set before the call so status messages for this request carry its reason.
        listeners.setLastProgress(reason);
        if (syncService == null) {
            // Not connected yet: reported at once as status -2 instead of being queued.
            sendMessage(MSG_PROGRESS, -2);
        } else {
            try {
                syncService.setSyncInterval(reason);
            } catch (RemoteException e) {
                sendMessage(MSG_PROGRESS, -2);
            }
        }
    }

}
