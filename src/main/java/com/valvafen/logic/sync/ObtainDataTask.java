package com.valvafen.logic.sync;

import android.content.Context;

import com.valvafen.AppPreferences;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.logic.impl.request.SyncObtainRequest;
import com.valvafen.logic.impl.request.UserUtils;

/**
 * Second sync phase. It fetches server changes page by page, starting at page 1. Each page goes to
 * an UploadTask, and TaskCallback requests the next page while hasMore is set.
 */
public class ObtainDataTask implements RequestListener<SyncObtainRequest.SyncObtainData>, SyncStarter {

    private int progressOffset = 0;
    /**
     * Counts records from completed pages. TaskCallback advances it and calcProgress reads it.
     */
    int loadedCount = 0;
    Context context;
    private ApiService requestSender;
    private UserUtils userUtils;
    SyncListener listener;
    AppPreferences settings;

    public ObtainDataTask(Context context) {
        this.context = context.getApplicationContext();
        this.userUtils = new UserUtils(this.context);
        settings = AppPreferences.getInstance2(this.context);
        requestSender = LogicProvider.getSettingLogic(this.context);
    }

    @Override
    public void start(SyncListener listener) {
        this.listener = listener;
        sendRequest(1);
    }

    /**
     * Every page of one run sends the same client id and the stored from-time.
     */
    final void sendRequest(int page) {
        SyncObtainRequest.SyncObtainData data = new SyncObtainRequest.SyncObtainData();
        data.page = page;
        data.clientId = this.userUtils.getSyncClientId();
        data.fromTime = this.settings.getSyncFromTime();
        requestSender.obtainSyncData(data, this);
    }

    @Override
    public void setProgressOffset(int i) {
        this.progressOffset = i;
    }

    @Override
    public void onCode(int code) {
        this.listener.onPercent(code);
    }

    // Maps the share of loaded records onto the range above the progress offset.
    final int calcProgress(int totalCount) {
        // Example: offset 50, 100 of 400 loaded gives 50 + 0.5 * 10000 / 400 = 62.5, truncated to
        // 62. The math is float, so a zero total does not throw.
        return (int) (this.progressOffset + (100 - this.progressOffset) / 100.0f * (this.loadedCount * 100) / totalCount * 1.0f);
    }

    @Override
    public void onResult(SyncObtainRequest.SyncObtainData data) {
        // Each page is applied in the background, and its completion returns through TaskCallback.
        new UploadTask(this.context, data, new TaskCallback(this, data)).execute();
    }
}
