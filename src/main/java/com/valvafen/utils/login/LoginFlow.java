/*
 * Drives a third-party login and then saves the resulting profile. startLogin stores the listener
 * and type, picks a provider handler by type and starts it with a LoginEventHandler. The hosting
 * activity must forward onActivityResult so the handler can finish. On success the profile goes to
 * saveUser, and a code 2 reply retries it through updateUserProfile. The helper callbacks read
 * callback and loginType from this object, so a new startLogin replaces them for any reply still
 * pending.
 */
package com.valvafen.utils.login;

import android.app.Activity;
import android.content.Intent;

import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.thirdlogin.AlibabaLoginHandler;
import com.valvafen.thirdlogin.LoginHandler;
import com.valvafen.thirdlogin.QQLoginHandler;
import com.valvafen.thirdlogin.WeChatLoginHandler;
import com.valvafen.thirdlogin.WeiboLoginHandler;
import com.valvafen.thirdlogin.XiaomiLoginHandler;

public class LoginFlow {
    private LoginHandler loginProvider;
    protected final Activity activity;
    protected final ProfileLogic session;

    protected RequestListener<Void> callback;

    /**
     * Stays -1 until startLogin runs; it becomes the saved profile's from type.
     */
    int loginType = -1;

    public LoginFlow(Activity activity) {
        this.activity = activity;
        session = LogicProvider.getUserLogic(activity);
    }

    public void startLogin(int type, RequestListener<Void> callback) {
        this.callback = callback;
        this.loginType = type;
        // Handles types 2, 3, 4, 6 and 7; any other type keeps the previous handler, and with none
        // yet, the call below throws NullPointerException.
        switch (type) {
            case 2:
                loginProvider = new QQLoginHandler(activity, 0);
                break;
            case 3:
                loginProvider = new WeChatLoginHandler(activity, 0);
                break;
            case 4:
                loginProvider = new WeiboLoginHandler(activity, 0);
                break;
            case 6:
                loginProvider = new XiaomiLoginHandler(activity, 20);
                break;
            case 7:
                loginProvider = new AlibabaLoginHandler(activity, 0);
                break;
        }
        loginProvider.startLogin(new LoginEventHandler(this));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Needs a prior startLogin, since loginProvider is only set there.
        loginProvider.onActivityResult(requestCode, resultCode, intent);
    }

    protected final void saveProfile(User2 user) {
        // The callback keeps the user so a code 2 reply can resend it as an update.
        session.saveUser(user, new ProfileSaveCallback(this, user));
    }

    final void saveProfileQuietly(User2 account) {
        // Called only from ProfileSaveCallback when saving returns code 2.
        session.updateUserProfile(account, new FallbackSaveCallback(this));
    }
}
