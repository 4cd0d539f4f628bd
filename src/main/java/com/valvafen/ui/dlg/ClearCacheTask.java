/*
 * Background task that cancels the download of the DownloadDialog reached through its
 * RetryClickListener, so the cancel call runs off the main thread.
 */
package com.valvafen.ui.dlg;

import android.os.AsyncTask;

class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    final RetryClickListener owner;

    ClearCacheTask(final RetryClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        owner.dialog.downloader.cancel();
        return null;
    }
}
