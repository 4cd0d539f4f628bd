/*
 * Typed accessors for the app's persisted settings, each mapped to one string key and read or
 * written through PreferenceStore's get and put methods with a default. getInstance2 creates one
 * shared instance lazily. Most boolean flags only move one way: their setters write true and their
 * getters default to false, so they read false until the setter has run once. isFirstRunApp is the
 * reverse: it reads true until markNotFirstRun stores false. Times are epoch milliseconds taken
 * from System.currentTimeMillis.
 */
package com.valvafen;

import android.content.Context;

import com.pelvavan.tools.framework.PreferenceStore;

public class AppPreferences extends PreferenceStore {

    private static AppPreferences instance;

    private static final String KEY_IMPORT_SUPERMONEY = "import_supermoney";

    private static final String KEY_IS_FIRST_RUN_APP = "is_first_run_app";
    private static final String KEY_LOCALE_PASSWORD = "locale_password";
    private static final String KEY_REMIND_FROM_TIME = "remind_from_time";
    /**
     * Same text as Constants.SYNC_FROM_TIME, but here it names the stored preference rather than a
     * bundle key.
     */
    private static final String KEY_SYNC_FROM_TIME = "sync_from_time";
    private static final String KEY_REMIND_TO_SET_PWD = "remind_to_set_pwd";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";
    private static final String KEY_CREATE_TICKET_SHORTCUT = "is_create_ticket_shortcut";
    private static final String KEY_HAVE_SHOWN_ADD_USER_MASK = "have_shown_add_user_mask";
    private static final String KEY_CLICK_HOME_TICKET_ICON = "is_click_home_ticket_icon";
    private static final String KEY_TASK_STATUS_UPDATED = "task_status_updated";
    private static final String KEY_REMIND_TO_IMPORT_CJLC = "is_remind_to_import_cjlc";

    /**
     * Only the first call's context builds the instance. Later calls return that same object
     * whatever context they pass.
     */
    public static final AppPreferences getInstance2(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    protected AppPreferences(Context context) {
        super(context);
    }

    public boolean isSupermoneyImported() {
        return getBoolean(KEY_IMPORT_SUPERMONEY, false);
    }

    public void markSupermoneyImported() {
        putBoolean(KEY_IMPORT_SUPERMONEY, true);
    }

    public void markNotFirstRun() {
        putBoolean(KEY_IS_FIRST_RUN_APP, false);
    }

    public boolean isFirstRunApp() {
        return getBoolean(KEY_IS_FIRST_RUN_APP, true);
    }

    public void setLocalePassword(String password) {
        putString(KEY_LOCALE_PASSWORD, password);
    }

    public String getLocalePassword() {
        // Returns null when no password has been stored.
        return getString(KEY_LOCALE_PASSWORD, null);
    }

    public void setRemindImportCjlc() {
        putBoolean(KEY_REMIND_TO_IMPORT_CJLC, true);
    }

    public boolean isRemindImportCjlc() {
        return getBoolean(KEY_REMIND_TO_IMPORT_CJLC, false);
    }

    public long getRemindFromTime() {
        // With nothing stored, the default is the current time. Before setRemindFromTimeNow has
        // run, each call therefore returns a fresh, later value.
        return getLong(KEY_REMIND_FROM_TIME, System.currentTimeMillis());
    }

    public void setRemindFromTimeNow() {
        // Stores the current time as the remind-from time.
        putLong(KEY_REMIND_FROM_TIME, System.currentTimeMillis());
    }

    public long getSyncFromTime() {
        // 0 is both the default and what resetSyncFromTime writes, so after a reset this reads the
        // same as if it had never been set.
        return getLong(KEY_SYNC_FROM_TIME, 0L);
    }

    public void resetSyncFromTime() {
        putLong(KEY_SYNC_FROM_TIME, 0L);
    }

    public void setSyncFromTime(long time) {
        putLong(KEY_SYNC_FROM_TIME, time);
    }

    public boolean isRemindToSetPwd() {
        return getBoolean(KEY_REMIND_TO_SET_PWD, false);
    }

    public void setRemindToSetPwd() {
        putBoolean(KEY_REMIND_TO_SET_PWD, true);
    }

    /**
     * Reads 0 until setLastSyncTimeNow has stored a time.
     */
    public long getLastSyncTime() {
        return getLong(KEY_LAST_SYNC_TIME, 0L);
    }

    public void setLastSyncTimeNow() {
        putLong(KEY_LAST_SYNC_TIME, System.currentTimeMillis());
    }

    public boolean isAddUserMaskShown() {
        return getBoolean(KEY_HAVE_SHOWN_ADD_USER_MASK, false);
    }

    public void setAddUserMaskShown() {
        putBoolean(KEY_HAVE_SHOWN_ADD_USER_MASK, true);
    }

    public boolean isCreateTicketShortcut() {
        return getBoolean(KEY_CREATE_TICKET_SHORTCUT, false);
    }

    public void setCreateTicketShortcut() {
        putBoolean(KEY_CREATE_TICKET_SHORTCUT, true);
    }

    public boolean isClickHomeTicketIcon() {
        return getBoolean(KEY_CLICK_HOME_TICKET_ICON, false);
    }

    public void setClickHomeTicketIcon() {
        putBoolean(KEY_CLICK_HOME_TICKET_ICON, true);
    }

    public boolean isTaskStatusUpdated() {
        return getBoolean(KEY_TASK_STATUS_UPDATED, false);
    }

    /**
     * Unlike the one-way flags, this one can be cleared by passing false.
     */
    public void setTaskStatusUpdated(boolean is) {
        putBoolean(KEY_TASK_STATUS_UPDATED, is);
    }

}
