// Stand-in for XG push's XGPushManager. No push service is reached: registerPush answers on the
// main thread with a token made from the app's package and the account, unregisterPush answers
// success. Messages arrive as broadcasts, see XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class XGPushManager {
    private XGPushManager() {
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + account)
                .getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null, 0));
    }
}
