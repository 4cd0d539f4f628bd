/*
 * Click handler for the update button of the new-version dialog. It shows the release notes for
 * the ServerConfig it was built with, using DialogHelper.showReleaseNotes.
 */
package com.valvafen.dialog;

import android.app.Activity;
import android.view.View;

import com.valvafen.model.ServerConfig;

final class UpdateClickListener implements View.OnClickListener {
    final Activity activity;
    final ServerConfig version;

    UpdateClickListener(Activity activity, ServerConfig version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showReleaseNotes(activity, version);
    }
}
