/*
 * Counts importable records off the main thread. doInBackground returns 0 when AppPreferences
 * marks the import as already done, and otherwise the handler's count from getImportCount.
 * onPostExecute hands that number to the CheckCallback on the main thread.
 */
package com.valvafen.logic.impl;

import android.os.AsyncTask;

import com.valvafen.AppPreferences;

class CheckThirdDataTask extends AsyncTask<Void, Void, Integer> {

    final ThirdPartyDataLogicImpl thirdData;
    final ThirdPartyDataLogicImpl.CheckCallback callback;

    CheckThirdDataTask(ThirdPartyDataLogicImpl thirdDataLogicImpl,
            ThirdPartyDataLogicImpl.CheckCallback callback) {
        this.thirdData = thirdDataLogicImpl;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        boolean ignoreSupermoney =
                AppPreferences.getInstance2(thirdData.context).isSupermoneyImported();
        if (ignoreSupermoney) {
            return 0;
        }
        int count = thirdData.getImportCount();
        return count;
    }

    @Override
    protected void onPostExecute(Integer result) {
        callback.onResult(result);
    }
}
