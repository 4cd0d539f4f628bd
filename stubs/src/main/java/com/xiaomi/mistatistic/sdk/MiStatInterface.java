// Stand-in for the Xiaomi statistics SDK's MiStatInterface: records and sends nothing.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public final class MiStatInterface {
    private MiStatInterface() {
    }

    public static void initialize(Context context, String appId, String appKey, String channel) {
    }

    public static void setUploadPolicy(int policy, long interval) {
    }

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }

    public static void recordCountEvent(String category, String key) {
    }

    public static void recordStringPropertyEvent(String category, String key, String value) {
    }
}
