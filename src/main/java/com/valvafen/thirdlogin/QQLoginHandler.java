// Stand-in for the QQ sign-in SDK: see LoginHandler.
package com.valvafen.thirdlogin;

import android.app.Activity;

public class QQLoginHandler extends LoginHandler {
    public QQLoginHandler(Activity activity, int requestCode) {
        super(activity, "qq", "QQ用户");
    }
}
