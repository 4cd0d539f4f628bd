// Stand-in for the Xiaomi account sign-in SDK: the authorisation is granted at once for this
// device; the profile is then read through AuthorizeApi by UserInfoTask2, as in the real flow.
package com.valvafen.thirdlogin;

import android.app.Activity;

public class XiaomiLoginHandler extends LoginHandler {
    /** The open API's profile path. */
    static final String PROFILE_PATH = "/user/profile";
    /** Placeholder client id, like the code's other SDK keys. */
    static final long APP_ID = 0L;

    public XiaomiLoginHandler(Activity activity, int requestCode) {
        super(activity, "xiaomi", "小米用户");
    }

    /** The granted access token is this device's id; UserInfoTask2 reports to the callback. */
    @Override
    public void startLogin(ThirdLoginCallback callback) {
        listener = callback;
        String token = deviceUid();
        new UserInfoTask2(this, token, token, "HmacSHA1").execute();
    }
}
