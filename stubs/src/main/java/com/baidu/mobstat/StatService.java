// Stand-in for Baidu statistics' StatService: records and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    private StatService() {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setAppChannel(String channel) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
