/*
 * Action names and static senders for app-wide broadcasts such as login, sync, version checks,
 * ticket tasks and account verification. Each sender builds an Intent for one action and calls
 * Context.sendBroadcast. Senders that carry data first fill a Bundle, using keys from Constants
 * or, for ticket uploads, a literal key, and attach it with putExtras.
 * DialogHelper.showVersionCheckResult reads back the extras of the version-check-end broadcast.
 */
package com.valvafen.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvafen.Constants;

import java.io.Serializable;

public class BroadcastSender {
    /**
     * 登录时发送
     */
    public final static String ACTION_LOGIN = "com.valvafen.ACTION_LOGIN";

    /**
     * 注销时发送
     */
    public final static String ACTION_LOGOUT = "com.valvafen.ACTION_LOGOUT";

    /**
     * 删除帐本时发送
     */
    public final static String ACTION_DELETE = "com.valvafen.ACTION_DELETE";
    /**
     * 退出群时发送
     */
    public final static String ACTION_EXIT_GROUP = "com.valvafen.ACTION_EXIT_GROUP";

    /**
     * 导入数据完毕的时候发送
     */
    public final static String ACTION_IMPORT_DATA_FINISH = "com.valvafen.ACTION_IMPORT_DATA_FINISH";

    /**
     * 记录更新时发送
     */
    public final static String ACTION_RECORD_UPDATED = "com.valvafen.ACTION_RECORD_UPDATED";
    /**
     * 开始同步
     */
    public final static String ACTION_START_SYNC = "com.valvafen.ACTION_START_SYNC";

    /**
     * 同步结束
     */
    public final static String ACTION_SYNC_FINISH = "com.valvafen.ACTION_SYNC_FINISH";

    /**
     * 个人档案发生变化时发送
     */
    public final static String ACTION_UPDATE_PROFILE = "com.valvafen.ACTION_UPDATE_PROFILE";
    /**
     * 成员更新时发送
     */
    public final static String ACTION_MEMBER_UPDATED = "com.valvafen.ACTION_MEMBER_UPDATED";

    /**
     * 同步成员图片下载完毕时发送
     */
    public final static String ACTION_USER_ICON_DOWNLOADED = "com.valvafen.ACTION_USER_ICON_DOWNLOADED";
    /**
     * 删除所有数据时发送
     */
    public final static String ACTION_DELETE_ALL_DATA = "com.valvafen.action.DELET_ALL_DATA";

    /**
     * 小票任务
     */
    public final static String ACTION_TICKET_TASK = "com.valvafen.ACTION_TICKET_TASK";
    /**
     * 小票列表更新时
     */
    public final static String ACTION_TICKET_LIST_UPDATED = "com.valvafen.ACTION_TICKET_LIST_UPDATED";

    /**
     * 接收到邀请或消息更新时发送
     */
    public final static String ACTION_RECEIVE_MESSAGE_UPDATE = "com.valvafen.ACTION_RECEIVE_MESSAGE_UPDATE";

    /**
     * 检查版本开始时发送
     */
    public final static String ACTION_CHECK_VERSION_START = "com.valvafen.ACTION_CHECK_VERSION_START";

    /**
     * 检查版本结束时发送
     */
    public final static String ACTION_CHECK_VERSION_END = "com.valvafen.ACTION_CHECK_VERSION_END";


    public final static String ACTION_PUSH_WENK_REPORT = "com.valvafen.ACTION_PUSH_WENK_REPORT";

    /**
     * 邮箱认证后发送
     */
    public final static String ACTION_EMAIL_VERIFIED = "com.valvafen.ACTION_EMAIL_VAILTED";

    /**
     * 手机认证后发送
     */
    public final static String ACTION_PHONE_VERIFIED = "com.valvafen.ACTION_PHONE_VAILTED";

    /**
     * Sends the action with no extras, so receivers get only the action string.
     */
    public static void sendLogin(Context context) {
        sendAction(context, ACTION_LOGIN);
    }

    public static void sendLogout(Context context) {
        sendAction(context, ACTION_LOGOUT);
    }

    /**
     * 导入数据完毕的时候发送
     *
     * @param context
     */
    public static void sendImportDataFinish(Context context) {
        sendAction(context, ACTION_IMPORT_DATA_FINISH);
    }

    /**
     * Uses ACTION_DELETE, which is a different action string from the one sendDeleteAllData sends.
     */
    public static void sendDelete(Context context) {
        sendAction(context, ACTION_DELETE);
    }

    public static void sendUpdateProfile(Context context) {
        sendAction(context, ACTION_UPDATE_PROFILE);
    }

    public static void sendExitGroup(Context context) {
        sendAction(context, ACTION_EXIT_GROUP);
    }

    public static void sendUserIconDownloaded(Context context) {
        sendAction(context, ACTION_USER_ICON_DOWNLOADED);
    }

    public static void sendMemberUpdated(Context context) {
        sendAction(context, ACTION_MEMBER_UPDATED);
    }


    /**
     * 删除所有数据时发送
     *
     * @param context
     */
    public static void sendDeleteAllData(Context context) {
        sendAction(context, ACTION_DELETE_ALL_DATA);
    }

    /**
     * 开始同步
     */
    public static void sendStartSync(Context context, int reason) {
        // The reason int is stored under Constants.REASON. sendSyncFinish uses the same key, so
        // one key serves both the start and the finish broadcasts.
        Bundle b = new Bundle();
        b.putInt(Constants.REASON, reason);
        sendActionWithExtras(context, ACTION_START_SYNC, b);
    }

    /**
     * 同步结束
     *
     * @param context
     * @param syncFromTime
     * @param reason
     * @param resultCode
     */
    public static void sendSyncFinish(Context context, long syncFromTime, int reason, int resultCode) {
        // RESULT_CODE and REASON are stored as ints and SYNC_FROM_TIME as a long. Receivers must
        // read the time with getLongExtra, because getIntExtra on a long entry returns the
        // default.
        Bundle b = new Bundle();
        b.putInt(Constants.RESULT_CODE, resultCode);
        b.putLong(Constants.SYNC_FROM_TIME, syncFromTime);
        b.putInt(Constants.REASON, reason);
        sendActionWithExtras(context, ACTION_SYNC_FINISH, b);
    }

    /**
     * 检查版本开始时发送
     */
    public static void sendCheckVersionStart(Context context) {
        sendAction(context, ACTION_CHECK_VERSION_START);
    }

    /**
     * 处理小票任务完成之后发送
     *
     * @param context
     */
    public static void sendTicketTask(Context context, int uploadStatus) {
        Bundle b = new Bundle();
        // The key "upload_status" is a literal here, not an entry in Constants, so a receiver must
        // use the same literal.
        b.putInt("upload_status", uploadStatus);
        sendActionWithExtras(context, ACTION_TICKET_TASK, b);
    }

    /**
     * 接收到邀请更新时发送
     */
    public static void sendReceiveMessageUpdate(Context context) {
        sendAction(context, ACTION_RECEIVE_MESSAGE_UPDATE);
    }

    public static void sendTicketListUpdated(Context context) {
        sendAction(context, ACTION_TICKET_LIST_UPDATED);
    }


    /**
     * 邮箱认证后发送
     */
    public static void sendEmailVerified(Context context) {
        // The action's string value ends in VAILTED, not in the constant's name, so receivers
        // should register with ACTION_EMAIL_VERIFIED itself rather than a string built from the
        // name.
        sendAction(context, ACTION_EMAIL_VERIFIED);
    }

    /**
     * 手机认证后发送
     */
    public static void sendPhoneVerified(Context context) {
        sendAction(context, ACTION_PHONE_VERIFIED);
    }

    public static void sendCheckVersionEnd(Context context, boolean isSuccess, Serializable result) {
        Bundle b = new Bundle();
        // result is stored with putSerializable and may be null. DialogHelper treats a null result
        // or a false isSuccess as "no new version" and casts any other result to ServerConfig.
        b.putBoolean(Constants.IS_SUCCESS, isSuccess);
        b.putSerializable(Constants.EXTRA_KEY_VERSION_RESULT, result);
        sendActionWithExtras(context, ACTION_CHECK_VERSION_END, b);
    }

    /**
     * 当记录更新时
     *
     * @param context
     */
    public static void sendRecordUpdated(Context context) {
        sendAction(context, ACTION_RECORD_UPDATED);
    }

    /**
     * putExtras copies the bundle's entries into the intent. Any registered receiver whose filter
     * matches the action gets the broadcast.
     */
    private static void sendActionWithExtras(Context context, String action, Bundle b) {
        Intent it = new Intent(action);
        it.putExtras(b);
        context.sendBroadcast(it);
    }

    private static void sendAction(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }
}
