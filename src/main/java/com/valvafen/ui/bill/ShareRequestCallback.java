/*
 * Receives the server answer to BillActivity's share request. A result calls onFailure when
 * isTimeline is set, which shares to the timeline, and otherwise onCodeSent, which shares to a
 * chat. An error code is shown as a toast of the number. Both paths dismiss the loading dialog.
 */
package com.valvafen.ui.bill;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.ToastUtil;

class ShareRequestCallback implements RequestListener<Void> {
    final BillActivity activity;
    final boolean      isTimeline;

    ShareRequestCallback(BillActivity activity, boolean isTimeline) {
        this.activity = activity;
        this.isTimeline = isTimeline;
    }

    @Override
    public void onResult(Void result) {
        if (isTimeline) {
            activity.onFailure();
        }
        else {
            activity.onCodeSent();
        }
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onCode(int operateCode) {
        ToastUtil.showToast(activity, operateCode + "");
        activity.loadingDialog.dismiss();
    }

}
