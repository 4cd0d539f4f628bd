/*
 * Handles a fetched media task for the record screen. onResult opens the ticket detail for mode
 * type 0 and the sound detail for mode type 1, and ignores null tasks and other modes. onCode acts
 * only when the network is unavailable: it opens the task status screen with 1 and shows a failure
 * toast.
 */
package com.valvafen.ui.record;

import com.pelvavan.tools.supermoney.util.NetworkUtils;
import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.task.SoundDetailActivity;
import com.valvafen.ui.task.TaskStatusActivity;
import com.valvafen.ui.task.TicketDetailActivity;

class RecordResultListener implements RequestListener<MediaTask> {
    final RecordActivity activity;

    RecordResultListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(MediaTask ticket) {
        if (ticket != null) {
            switch (ticket.getModeType()) {
                case 0:
                    TicketDetailActivity.start(activity, ticket);
                    break;
                case 1:
                    SoundDetailActivity.start(activity, ticket);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCode(int code) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(activity);
        if (!networkAvailable) {
            TaskStatusActivity.start(activity, 1);
            ToastUtil.showToast(activity, R.string.result_code_failure);
        }
    }
}
