/*
 * Static builders for the app's dialogs: a non-cancelable loading dialog, the outcome of a version
 * check, a new-version prompt that leads to release notes, a reminder to set a password, and a
 * ticket update dialog. Small listener classes in this package handle the button and view clicks,
 * each holding the activity it acts on.
 */
package com.valvafen.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvafen.Constants;
import com.valvafen.R;
import com.valvafen.model.ServerConfig;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.dlg.CustomLoadingDialog;
import com.valvafen.ui.dlg.DownloadDialog;

import java.io.Serializable;

public class DialogHelper {

    /**
     * 创建加载对话框
     *
     * @param context
     * @return
     */
    public static CustomDialog createLoadingDialog(Context context) {
        CustomDialog loadingDialog = new CustomLoadingDialog(context);
        loadingDialog.d(R.string.default_loading_content);
        loadingDialog.setCancelable(false);
        loadingDialog.c();
        return loadingDialog;
    }

    /**
     * 检查版本结束后，发现新版本时显示对话框，否则显示提示
     *
     * @param activity
     */
    public static void showVersionCheckResult(Activity activity, Intent it) {
        // Reads the extras written by BroadcastSender.sendCheckVersionEnd. If the check failed or
        // no result is attached, only a toast is shown.
        boolean isSuccess = it.getBooleanExtra(Constants.IS_SUCCESS, false);
        Serializable result = it.getSerializableExtra(Constants.EXTRA_KEY_VERSION_RESULT);
        if (isSuccess && result != null) {
            // The result must be a ServerConfig, otherwise this cast throws ClassCastException.
            showNewVersionDialog(activity, (ServerConfig) result);
        } else {
            ToastUtil.showToast(activity, R.string.check_version_nearest);
        }
    }

    public static void showNewVersionDialog(Activity activity, ServerConfig serverVersion) {
        CustomDialog d = CustomDialog.d(activity);
        // ServerConfig.getUsername supplies the version label that is formatted into the title
        // resource, and getHost supplies the text passed to a().
        d.setTitle(activity.getString(R.string.notify_title_new_version, serverVersion.getUsername()));
        d.a(serverVersion.getHost());
        // Tapping update does not download anything here. UpdateClickListener opens
        // showReleaseNotes with the same ServerConfig.
        d.b(R.string.btn_update, new UpdateClickListener(activity, serverVersion));
        d.h(R.string.btn_later);
        d.show();
    }


    /**
     * Package-private so UpdateClickListener can call it. The title is the app name with the
     * version label appended directly, with no separator.
     */
    static void showReleaseNotes(Activity activity, ServerConfig version) {
        DownloadDialog pDialog = new DownloadDialog(activity, version.getPassword());
        pDialog.setTitle(activity.getString(R.string.app_name) + version.getUsername());
        pDialog.show();
    }

    public static void showSetPasswordRemind(Activity activity) {
        CustomDialog d = CustomDialog.d(activity);
        d.d(R.string.set_password_msg);
        d.setTitle(R.string.password_locale_set_remind);
        // The dialog cannot be cancelled, so the user must pick a button: later finishes the
        // activity, OK starts password verification.
        d.setCancelable(false);
        d.b(R.string.btn_later, new FinishClickListener(activity));
        d.b(R.string.btn_ok, new SetPasswordClickListener(activity));
        d.show();
    }

    public static CustomDialog showTicketUpdateDialog(Activity activity) {
        CustomDialog dialog = CustomDialog.d(activity);
        // The whole inflated view is the click target, not a button. Clicking it opens
        // TaskActivity and dismisses the dialog. show() is not called here, so the caller decides
        // when to display it.
        View view = dialog.i(R.layout.ticket_udpate_dialog_layout);
        dialog.c();
        dialog.setCancelable(false);
        dialog.a(view);

        view.setOnClickListener(new TaskClickListener(activity, dialog));
        return dialog;
    }
}
