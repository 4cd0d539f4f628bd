// Stand-in for the Xiaomi market SDK's XiaomiUpdateAgent. No market is reached: the version on
// offer is the one given to setUpdateResponse (none by default). update() compares it with the
// installed version code and answers the listener on the main thread.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public final class XiaomiUpdateAgent {
    private static XiaomiUpdateListener listener;
    private static UpdateResponse offered;

    private XiaomiUpdateAgent() {
    }

    /** The stand-in never shows its own update dialog, so there is nothing to switch. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setUpdateResponse(UpdateResponse response) {
        offered = response;
    }

    @SuppressWarnings("deprecation")
    public static void update(Context context) {
        final XiaomiUpdateListener target = listener;
        final UpdateResponse response = offered;
        if (target == null) {
            return;
        }
        int status;
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            status = response != null && response.versionCode > installed ? 0 : 1;
        } catch (PackageManager.NameNotFoundException e) {
            status = 5;
        }
        final int result = status;
        new Handler(Looper.getMainLooper()).post(() -> target.onUpdateReturned(result, result == 0 ? response : null));
    }
}
