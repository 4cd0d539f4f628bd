// Stand-in for the WeChat sign-in SDK: see LoginHandler.
package com.valvafen.thirdlogin;

import android.app.Activity;

public class WeChatLoginHandler extends LoginHandler {
    public WeChatLoginHandler(Activity activity, int requestCode) {
        super(activity, "wechat", "微信用户");
    }
}
