/*
 * Handles the outcome of a login-based record import started by ThirdImportLoginActivity: success
 * saves the account, reports the count, requests a sync and closes the activity with result -1,
 * while an error code shows a toast and only hides the loading dialog.
 */
package com.valvafen.ui.importdata;

import android.content.Context;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.service.SyncService;
import com.valvafen.ui.ToastUtil;

class LoginResultCallback implements RequestListener<Integer> {
    final ThirdImportLoginActivity activity;
    final String account;
    final String password;
    final Context context;

    LoginResultCallback(ThirdImportLoginActivity activity, String account, String password, Context context) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.context = context;
    }

    @Override
    public void onResult(Integer count) {
        activity.saveCredentials(activity.dataType, account, password);
        ToastUtil.showToast(context, R.string.third_import_success, count);
        SyncService.requestSync(context, 0);
        // -1 is RESULT_OK, which ImportActivity turns into a jump to HomeActivity when it opened
        // this screen with request code 21.
        activity.setResult(-1);
        activity.finish();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onCode(int code) {
        // Code 17 gets the login-failed message; every other code gets the general import failure
        // message.
        if (code == 17) {
            ToastUtil.showToast(context, R.string.login_failed);
        } else {
            ToastUtil.showToast(context, R.string.third_import_failure);
        }
        activity.progressDialog.dismiss();
    }
}
