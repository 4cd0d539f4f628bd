package com.valvafen.service;

import android.os.RemoteException;

import com.valvafen.service.aidl.ProgressInfo;
import com.valvafen.service.aidl.SyncListenerInterface;

/**
 * Runs on binder threads and only posts messages, so no listener code runs here. 0, 1 and 2 match
 * MSG_STARTED, MSG_PROGRESS and MSG_DETAIL.
 */
class SyncCallbackForwarder extends SyncListenerInterface.SyncListenerStub {
    final SyncServiceConnection syncServiceConnection;
    SyncCallbackForwarder(SyncServiceConnection syncServiceConnection) {
        super();
        this.syncServiceConnection = syncServiceConnection;
    }

    @Override
    public void onSyncStart() throws RemoteException {
        syncServiceConnection.sendMessage(0, null);
    }

    @Override
    public void onSyncStatus(int status) throws RemoteException {
        syncServiceConnection.sendMessage(1, status);
    }

    @Override
    public void onProgress(ProgressInfo info) throws RemoteException {
        syncServiceConnection.sendMessage(2, info);
    }
}
