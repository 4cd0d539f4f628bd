package com.valvafen.service;

import com.valvafen.service.aidl.ProgressInfo;

public interface SyncListener {
    /**
     * Receives the last requested reason and a status; -2 marks a failed or unreachable service
     * call.
     */
    void onProgress(int result, int totalCount);

    void onDetail(ProgressInfo info);

    void onCodeSent();

    void onFailure();

    void onConnected();
}
