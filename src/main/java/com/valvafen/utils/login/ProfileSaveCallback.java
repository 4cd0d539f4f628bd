/*
 * Handles the reply to saving a freshly logged-in profile. It keeps the account so a code 2 reply
 * can retry it as a profile update; other codes report 1, and success reports a null result, when
 * the flow has a listener.
 */
package com.valvafen.utils.login;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class ProfileSaveCallback implements RequestListener<User2> {
    final LoginFlow flow;
    final User2 account;

    ProfileSaveCallback(LoginFlow owner, User2 account) {
        this.flow = owner;
        this.account = account;
    }

    @Override
    public void onCode(int code) {
        // code 2: fall back to updating the existing profile
        if (code == 2) {
            // The listener hears nothing here; FallbackSaveCallback reports the retry's outcome.
            flow.saveProfileQuietly(account);
        } else if (flow.callback != null) {
            flow.callback.onCode(1);
        }
    }

    @Override
    public void onResult(User2 result) {
        if (flow.callback != null) {
            flow.callback.onResult(null);
        }
    }
}
