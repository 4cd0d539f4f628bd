/*
 * Handles the info list request for HomeActivity: on success it refreshes the shared record
 * adapter, and on any failure code it shows a toast.
 */
package com.valvafen.ui;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.RecordQueryResult;

import java.util.List;

/**
 * 获取信息列表回调
 *
 */
 class InfoListCallback implements RequestListener<RecordQueryResult> {

    final HomeActivity activity;

    InfoListCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RecordQueryResult result) {
        // Items in result only decide whether to refresh. The list itself comes from
        // loadRecordPage, and null items skip the refresh entirely.
        if (result.getItems() != null) {
            List items = activity.loadRecordPage();
            HomeActivity.recordAdapter.resetMessages(items);
            activity.loadRecords();
        }
    }

    @Override
    public void onCode(int code) {
        ToastUtil.showToast(activity, "获取信息列表失败");
    }
}
