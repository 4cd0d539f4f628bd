/*
 * Shared compile-time values: two request codes, string keys for intent extras and bundles,
 * environment names, relative directory paths, and a run of plain integer codes. Every field is a
 * constant, so the compiler inlines its value into callers, and changing one means dependent
 * classes must be rebuilt.
 */
package com.valvafen;

public interface Constants {

    public final static int REQUEST_CODE_24 = 24;
    public final static int REQUEST_CODE_25 = 25;

    /**
     * String keys for Intent extras and Bundle entries. BroadcastSender writes REASON,
     * RESULT_CODE, SYNC_FROM_TIME, IS_SUCCESS and EXTRA_KEY_VERSION_RESULT, and DialogHelper reads
     * the last two back.
     */
    public final static String TIP_MSG = "tip_msg";
    public final static String RECORD = "record";
    public final static String INVITE_ID = "inviteId";
    public final static String PATH = "path";
    public final static String BITMAP = "bitmap";
    public final static String EXTRA_CLASS = "class";
    public final static String AUTO_START = "auto_start";
    public final static String COMBINE = "combine";
    public final static String USER = "user";
    public final static String YEAR = "year";
    public final static String MONTH = "month";
    public final static String WEEK = "week";
    public final static String TYPE = "type";
    public final static String VERSION = "version";
    public final static String PASSWORD = "password";
    public final static String EMAIL = "email";
    /**
     * Same text as the preference key for the stored sync time, but used here as the long extra of
     * the sync-finish broadcast.
     */
    public final static String SYNC_FROM_TIME = "sync_from_time";
    public final static String REMIND_FROM_TIME = "remind_from_time";
    public final static String EXTRA_KEY_RECORD_LIST = "extra_key_record_list";
    public final static String REASON = "reason";
    public final static String RESULT_CODE = "result_code";
    public final static String TASK = "task";

    public final static String DATA = "data";
    public final static String EXTRA_KEY_VERSION_RESULT = "EXTRA_KEY_VERSION_RESULT";
    /**
     * CACHE_DIR and TICKET_IMAGE_DIR below are subfolders of this path.
     */
    public final static String APP_DIR = "/.valvafen/";
    public final static String ENV_DEV = "dev";
    public final static String ENV_PROD = "prod";
    public final static String IS_SUCCESS = "is_success";
    public final static String LAST_SHOW_VERSION_NOTIFY_TIME = "last_show_version_notify_time";
    public final static String KEYWORD = "keyword";
    public final static String TEXT = "text";
    public final static String TAG = "tag";
    public final static String REMARK = "remark";
    public final static String CATEGORY = "category";
    public final static String AUTO_IMPORT = "auto_import";
    @Deprecated
    public final static String START_FROM_LAUNCHER = "start_from_laucher";
    public final static String RECORD_TYPE = "record_type";
    public final static String UID = "uid";
    public final static String DATA_TYPE = "data_type";
    @Deprecated
    public final static String TAB_INDEX = "tab_index";
    public final static String TICKET_FILE_PATH = "ticket_file_path";
    public final static String EXTRA_KEY_PHONE = "extra_key_phone";
    public final static String IMPORT_DATA = "import_data";
    public static final String MORE = "more";
    public static final String SHARE = "share";

    /**
     * Each CODE_n_A equals the CODE_n_B with the same number, so code that compares values cannot
     * tell them apart.
     */
    public final static int CODE_2_A = 2;
    public final static int CODE_4_A = 4;
    public final static int CODE_0_A = 0;
    public final static int CODE_1_A = 1;
    public final static String CREDENTIAL_ID = "YOUR_CREDENTIAL_ID";
    public final static String CREDENTIAL_SECRET = "YOUR_CREDENTIAL_SECRET";
    
	public final static String ENV_PRIVATE = "private";
	/**
	 * Same value as ENV_PROD, so a check against either one matches both.
	 */
	public final static String ENV_PROD_RELEASE = "prod";
	/**
	 * CustomApplication passes this to StorageUtils.getOwnCacheDirectory to place the image
	 * loader's disk cache.
	 */
	public final static String CACHE_DIR = "/.valvafen/cache/";
	public final static String TICKET_IMAGE_DIR = "/.valvafen/ticket-images/";
    /**
     * Each value equals the number in its name.
     */
    public final static int CODE_0_B = 0;
    public final static int CODE_1_B = 1;
    public final static int CODE_2_B = 2;
    public final static int CODE_3 = 3;
    public final static int CODE_4_B = 4;
    public final static int CODE_5 = 5;
    public final static int CODE_6 = 6;
    public final static int CODE_7 = 7;
    public final static int CODE_8 = 8;
    public final static int CODE_9 = 9;
    public final static int CODE_10 = 10;
    public final static int CODE_12 = 12;
    public final static int CODE_13 = 13;
    public final static int CODE_14 = 14;
    public final static int CODE_15 = 15;
    public final static int CODE_16 = 16;
    public final static int CODE_17 = 17;
    public final static int CODE_18 = 18;
    public final static int CODE_19 = 19;
    public final static int CODE_20 = 20;
    public final static int CODE_21 = 21;
    public final static int CODE_22 = 22;
    public final static int CODE_23 = 23;
}
