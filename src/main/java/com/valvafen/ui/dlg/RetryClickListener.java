/*
 * Button handler for DownloadDialog that starts a ClearCacheTask, so the downloader's cancel runs
 * on a background thread and not on the click thread.
 */
package com.valvafen.ui.dlg;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
    final DownloadDialog dialog;

    RetryClickListener(final DownloadDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        new com.valvafen.ui.dlg.ClearCacheTask(this).execute(new Void[0]);
    }
}
