/*
 * Reads this app's own version name and version code from the package manager, using the given
 * context's package name. A failed lookup gives an empty name or a code of -1 instead of an
 * exception.
 */
package com.valvafen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valvafen.AppLog;

public final class AppVersion {

    public static String getVersionName(Context context) {
        try {
            String pkName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The name lookup logs its failure, while the code lookup below swallows it silently.
            AppLog.error("VersionManager.getVersionName:" + e.toString());
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            String pkName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        return versionCode;
    }
}
