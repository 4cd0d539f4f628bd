/*
 * Holds one lazily created instance per logic interface in static fields, so all callers in the
 * process share the same object. Each getter is static synchronized on the class and constructs
 * its implementation only while its field is null; the Context passed on later calls is ignored. A
 * field is assigned only after its constructor returns, so constructors that call these getters
 * must not form a cycle, or the nested getter would see null and recurse.
 */
package com.valvafen.logic.impl;

import android.content.Context;

import com.valvafen.logic.ApiService;
import com.valvafen.logic.BillLogic;
import com.valvafen.logic.FileLoader;
import com.valvafen.logic.ImportLogic;
import com.valvafen.logic.RecordQuery;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.SoundLogic;
import com.valvafen.logic.SyncCodes;
import com.valvafen.logic.SyncListener;
import com.valvafen.logic.TaskLogic;
import com.valvafen.logic.TicketLogic;
import com.valvafen.logic.UpdateLogic;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.sync.SyncLogicImpl;

public class LogicProvider {
    /**
     * Field names do not follow the interface held: settingLogic is the ApiService, importLogic
     * the StatsLogic and thirdDataLogic the ImportLogic, so match getters by return type.
     */
    private static ApiService settingLogic;

    private static TicketLogic ticketLogic;

    private static ProfileLogic userLogic;

    private static UpdateLogic updateLogic;

    private static TaskLogic dataLogic;

    private static ImportLogic thirdDataLogic;

    private static StatsLogic importLogic;

    private static SoundLogic soundLogic;

    private static FileLoader statisticsLogic;

    private static RecordQuery backupLogic;

    private static SyncListener syncLogic;

    private static BillLogic messageLogic;

    private static SyncCodes assetLogic;

    public static final synchronized FileLoader getStatisticsLogic(Context context) {
        if (statisticsLogic == null) {
            statisticsLogic = new SmsVerifyImpl(context);
        }
        return statisticsLogic;
    }

    /**
     * ChatLogicImpl uses this instance for its range and keyword record queries.
     */
    public static final synchronized StatsLogic getImportLogic(Context context) {
        if (importLogic == null) {
            importLogic = new RecordServiceImpl(context);
        }
        return importLogic;
    }

    public static final synchronized RecordQuery getBackupLogic(Context context) {
        if (backupLogic == null) {
            backupLogic = new AccountLogicImpl(context);
        }
        return backupLogic;
    }

    public static final synchronized SyncListener getSyncLogic(Context context) {
        if (syncLogic == null) {
            syncLogic = new SyncLogicImpl(context);
        }
        return syncLogic;
    }

    public static final synchronized ProfileLogic getUserLogic(Context context) {
        if (userLogic == null) {
            userLogic = new UserLogicImpl(context);
        }
        return userLogic;
    }

    public static final synchronized TaskLogic getDataLogic(Context context) {
        if (dataLogic == null) {
            dataLogic = new NotificationImpl(context);
        }
        return dataLogic;
    }

    public static final synchronized ImportLogic getThirdDataLogic(Context context) {
        if (thirdDataLogic == null) {
            thirdDataLogic = new ThirdPartyDataLogicImpl(context);
        }
        return thirdDataLogic;
    }

    public static final synchronized UpdateLogic getUpdateLogic(Context context) {
        if (updateLogic == null) {
            updateLogic = new UpdateLogicImpl(context);
        }
        return updateLogic;
    }

    public static final synchronized SyncCodes getAssetLogic(Context context) {
        if (assetLogic == null) {
            assetLogic = new PushRegisterImpl(context);
        }
        return assetLogic;
    }

    public static final synchronized ApiService getSettingLogic(Context context) {
        if (settingLogic == null) {
            settingLogic = new ApiLogicImpl(context);
        }
        return settingLogic;
    }

    public static final synchronized TicketLogic getTicketLogic(Context context) {
        if (ticketLogic == null) {
            ticketLogic = new TicketLogicImpl(context);
        }
        return ticketLogic;
    }

    public static final synchronized SoundLogic getSoundLogic(Context context) {
        if (soundLogic == null) {
            soundLogic = new SoundLogicImpl(context);
        }
        return soundLogic;
    }

    public static final synchronized BillLogic getMessageLogic(Context context) {
        if (messageLogic == null) {
            // ChatLogicImpl's constructor calls getUserLogic, getSettingLogic and getImportLogic
            // while this class lock is held. Java monitors are reentrant, so those nested calls
            // from the same thread do not block.
            messageLogic = new ChatLogicImpl(context);
        }
        return messageLogic;
    }
}
