package com.valvafen.receiver;

import android.content.Context;

import com.valvafen.AppLog;
import com.valvafen.AppPreferences;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.TaskLogic;
import com.valvafen.logic.TicketLogic;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.service.SyncService;

/**
 * 处理推送信息的接收器
 *
 */
public class PushCmdReceiver extends PushReceiver {
    /**
     * Dispatches the cmd parsed by PushReceiver; object is the payload's "title" field. Codes not
     * listed here are ignored.
     */
    @Override
    protected void onCommandReceived(Context context, int cmd, String object) {
        AppLog.info("receive cmd=" + cmd + ",title=" + object);
        switch (cmd) {
        // A sync is requested twice in this branch; SyncService.startSync drops a request while a
        // sync is still running.
        case 1000:
            SyncService.requestSync(context, SyncService.REASON_PUSH);
            AppPreferences.getInstance2(context).setTaskStatusUpdated(true);
            BroadcastSender.sendReceiveMessageUpdate(context);

            // 同步Ticket
            TicketLogic ticketLogic = LogicProvider.getTicketLogic(context);
            ticketLogic.syncTickets();

            // 同步数据
            SyncService.requestSync(context, SyncService.REASON_PUSH);

            // The raw title string is handed on to the data logic unparsed.
            TaskLogic logic2 = LogicProvider.getDataLogic(context);
            logic2.setTaskTitle(object);
            break;
        case 1001:
            ProfileLogic logic = LogicProvider.getUserLogic(context);
            logic.resetProfile();
            break;
        case 1002:
            TaskLogic importLogic = LogicProvider.getDataLogic(context);
            importLogic.setTaskId(object);
            break;
        case 1004:
            ProfileLogic userLogic = LogicProvider.getUserLogic(context);
            userLogic.listAllUsers(null);
            break;
        case 1006:
            BroadcastSender.sendEmailVerified(context);
            break;
        case 1007:
            BroadcastSender.sendPhoneVerified(context);
            break;
        default:
            break;
        }
    }

}
