package com.valvafen.ui.user.invite;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the send button enabled only while the account field holds text.
 */
class TextChangeListener implements TextWatcher {
    private final View button;

    TextChangeListener(SendInviteActivity activity, View button) {
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        button.setEnabled(s.toString().trim().length() > 0);
    }
}
