// Stand-in for the Taobao sign-in SDK: see LoginHandler.
package com.valvafen.thirdlogin;

import android.app.Activity;

public class AlibabaLoginHandler extends LoginHandler {
    public AlibabaLoginHandler(Activity activity, int requestCode) {
        super(activity, "taobao", "淘宝用户");
    }
}
