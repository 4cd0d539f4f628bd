// Stand-in for the Weibo sign-in SDK: see LoginHandler.
package com.valvafen.thirdlogin;

import android.app.Activity;

public class WeiboLoginHandler extends LoginHandler {
    public WeiboLoginHandler(Activity activity, int requestCode) {
        super(activity, "weibo", "微博用户");
    }
}
