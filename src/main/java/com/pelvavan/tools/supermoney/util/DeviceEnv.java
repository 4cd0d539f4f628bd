/*
 * Reports facts about the running device and this app: the package's version name and code, the
 * SDK level, model, board name, SIM country, whether the launcher package checked by isMiui is a
 * system app, and whether an su binary sits on the executable search path. Every member is static.
 * Lookups that can fail return the text "null" or -1 instead of throwing. getBoardName builds on
 * isMiui. getRootState caches its answer in a static field, so after the first scan later calls
 * return the stored state.
 */
package com.pelvavan.tools.supermoney.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;

public class DeviceEnv {

	public static final int API_LEVEL_19 = 19;
	public static final int API_LEVEL_11 = 11;
	public static final int API_LEVEL_10 = 10;
	public static final int API_LEVEL_9 = 9;
	public static final int API_LEVEL_8 = 8;
	public static final int API_LEVEL_7 = 7;
	public static final int API_LEVEL_6 = 6;
	public static final int API_LEVEL_5 = 5;
	public static final int API_LEVEL_4 = 4;
	public static final int API_LEVEL_3 = 3;

	public static final int STATE_ROOTED = 1;
    public static final int STATE_NOT_ROOTED = 0;
    public static final int STATE_ERROR = -1;
    public static final int STATE_UNKNOWN = -2;
	
	private static final String LOG_TAG = "Env";
	
	/**
	 * Parsed once, at class load, from the string form of the SDK level; getSdkInt returns this
	 * cached number.
	 */
	private static final int SDK_INT = Integer.parseInt(android.os.Build.VERSION.SDK);
	
	/**
	 * Starts as STATE_UNKNOWN; the first getRootState call replaces it with STATE_ERROR,
	 * STATE_NOT_ROOTED or STATE_ROOTED, and nothing resets it afterwards.
	 */
	private static int rootState=STATE_UNKNOWN;
	
	/**
	 * 取软件版本名称
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context){
		// The text "null" survives only when the lookup throws NameNotFoundException; a package
		// that has no version name yields a real null.
		String versionName = "null";
    	try{
    		PackageManager pm = context.getPackageManager();
    		PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
 			versionName = packageInfo.versionName;
    	}catch(NameNotFoundException e){
    	}
    	return versionName;
	}
	
	
    public static int getVersionCode(final Context context) {
        // -1 marks a failed lookup of this app's own package.
        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
        }
        return versionCode;
    }

	/**
	 * 取sdk版本号
	 * @return
	 */
	public static int getSdkInt() {
		return SDK_INT;
	}
	
	
	/**
	 * 取sdk版本号
	 * @return
	 */
	public static String getSdkString() {
		return android.os.Build.VERSION.SDK != null ? android.os.Build.VERSION.SDK : "null";
	}
	
	/**
	 * 取手机型号
	 * @return
	 */
	public static String getModel() {
		return android.os.Build.MODEL != null ? android.os.Build.MODEL : "null";
	}


	/**
	 * 判断是否是MIUI系统
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMiui(Context context) {
		ApplicationInfo applicationInfo = PackageUtils.getApplicationInfo(context, "com.miui.home");
		// True only when the package is installed and its flags include FLAG_SYSTEM; an
		// uninstalled package gives a null info and so false.
		return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
	}
	
	public static String getSimCountryIso2(Context context) {
	    String result = ((TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE)).getSimCountryIso();
        // The missing-value case is returned as the text "null", as in the other getters.
        return result == null ? "null" : result;
	}


    public static String getBoardName(Context context) {
        if (android.os.Build.BOARD != null) {
            String boardName = android.os.Build.BOARD;
            if (isMiui(context)) {
                // For example, a board "msm8974" becomes "(MIUI)msm8974" when isMiui is true.
                boardName = "(MIUI)" + boardName;
            }
            return boardName;
        }
        return "null";
    }


    public static int getRootState() {
        // The scan runs only while the state is unknown; both branches below set a known state
        // before any file is checked.
        if (rootState == STATE_UNKNOWN) {
            final String pathVar = System.getenv("PATH");
            String[] paths = null;

            // If PATH is not defined, use this list of default paths.
            if (pathVar == null) {
                paths = new String[] {
                        "/sbin", "/system/sbin", "/system/bin", "/system/xbin"
                };
                // Without PATH the result starts at STATE_ERROR; finding su in the default list
                // can still raise it to STATE_ROOTED.
                rootState = STATE_ERROR;
            } else {
                // For example, PATH "/sbin:/system/bin" splits on ':' into two directories.
                paths = pathVar.split(File.pathSeparator);
                rootState = STATE_NOT_ROOTED;
            }

            for (int i = 0, length = paths.length; i < length; i++) {
                final String path = paths[i];
                // Builds a candidate such as "/system/bin/su"; isFile rejects a directory of that
                // name.
                final File file = new File(path + File.separatorChar + "su");
                try {
                    if (file.isFile()) {
                        rootState = STATE_ROOTED;
                        // The first directory holding su decides the result, and the rest are
                        // skipped.
                        break;
                    }
                } catch (SecurityException e) {
                    Log.w(LOG_TAG, "", e);
                    // A denied check marks an error but the loop keeps going, so a later directory
                    // that holds su still sets STATE_ROOTED.
                    rootState = STATE_ERROR;
                }
            }
        }
        return rootState;
    }
}
