// Stand-in for the third-party platforms' sign-in SDKs (QQ, Weibo, WeChat, Xiaomi, Taobao): no
// platform app or server is asked; the sign-in succeeds at once for this device.
package com.valvafen.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.valvafen.logic.impl.ApiLogicImpl;

import java.util.UUID;

/**
 * Signs in to one platform and reports the platform's user to the callback.
 */
public abstract class LoginHandler {
    final Activity context;
    ThirdLoginCallback listener;
    private final String platform;
    private final String label;

    LoginHandler(Activity activity, String platform, String label) {
        this.context = activity;
        this.platform = platform;
        this.label = label;
    }

    /**
     * Hands back this device's user of the platform: the same id on every sign-in, a name such as
     * "QQ用户3f2a" and an avatar URL on the image host.
     */
    public void startLogin(ThirdLoginCallback callback) {
        listener = callback;
        String uid = deviceUid();
        LoginUser user = createUser(uid);
        user.setNickName(label + uid.substring(0, 4));
        user.setIconUrl(ApiLogicImpl.host("http://img.example", "") + "/avatar/" + user.getOpenId() + ".png");
        callback.onSuccess(user);
    }

    /** No platform screen is opened, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    LoginUser createUser(String userId) {
        return new LoginUser(platform + "_" + userId);
    }

    /** A name-based UUID of the platform and the device id, as 32 hex digits. */
    final String deviceUid() {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((platform + ":" + device).getBytes()).toString().replace("-", "");
    }
}
