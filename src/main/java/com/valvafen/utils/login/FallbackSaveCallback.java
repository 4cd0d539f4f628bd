/*
 * Passes the outcome of the fallback profile update on to the login flow's listener: any error
 * becomes code 1 and success becomes onResult(null), and both are skipped when the flow has no
 * listener.
 */
package com.valvafen.utils.login;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

class FallbackSaveCallback implements RequestListener<User2> {

    final LoginFlow flow;

    FallbackSaveCallback(LoginFlow loginFlow) {
        this.flow = loginFlow;
    }

    @Override
    public void onCode(int code) {
        if (flow.callback != null) {
            // The received code is dropped; the listener only ever sees 1.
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
