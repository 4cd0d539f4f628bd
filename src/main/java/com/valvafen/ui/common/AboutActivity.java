/*
 * About screen: shows the app name and version, and routes taps to the update check, feedback,
 * contact list and a WeChat recommendation. onCreate calls onCodeSent, which wires the buttons,
 * builds the checking dialog and registers a receiver for the version-check-end broadcast;
 * onDestroy unregisters it. The check_update button shows the dialog and starts AppService. Taps
 * on the version text are counted by VersionTapListener, which runs onSuccess once the count is
 * reached.
 */
package com.valvafen.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.ImportRecordRequest;
import com.valvafen.service.AppService;
import com.valvafen.thirdlogin.WeChatApi;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.utils.AppVersion;
import com.valvafen.utils.FeedbackHelper;

public class AboutActivity extends FrameActivity implements View.OnClickListener {
    /**
     * Registered in onCodeSent and set to null once unregistered, so onDestroy unregisters it at
     * most once.
     */
    private BroadcastReceiver versionReceiver;
    /**
     * Package-private so other classes in this package can reach it; nothing in this class
     * dismisses it.
     */
    CustomDialog              checkingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        onCodeSent();
    }

    /**
     * Hidden action started from VersionTapListener. It flushes the import logic and sends an
     * import request with no listener, so its result is not observed here. The account and its
     * password are the settings valvafen.import.account and valvafen.import.password; the app
     * holds none of its own.
     */
    final void onSuccess() {
        ToastUtil.showToast(this, "^_^");
        StatsLogic importService = LogicProvider.getImportLogic(this);
        importService.flush();
        ImportRecordRequest.ImportParams params = new ImportRecordRequest.ImportParams(
                System.getProperty("valvafen.import.account"), 3, System.getProperty("valvafen.import.password"));
        ApiService apiService = LogicProvider.getSettingLogic(this);
        apiService.importRecords(params, null);
    }

    private void onCodeSent() {
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.contact).setOnClickListener(this);
        findViewById(R.id.recommand).setOnClickListener(this);
        TextView appNameVer = (TextView) findViewById(R.id.app_ver);
        appNameVer.setText(getString(R.string.app_name) + " " + AppVersion.getVersionName(this));
        // VersionTapListener keeps its count in this view's tag. The first tap sets 0 and each
        // later tap adds 1, so the count reaches 10 on the eleventh tap. onSuccess runs on the
        // twelfth tap, after which the count restarts at 0.
        appNameVer.setOnClickListener(new VersionTapListener(this));
        checkingDialog = DialogHelper.createLoadingDialog((Context) this);
        checkingDialog.setMessage(R.string.checking_version);
        versionReceiver = new VersionCheckReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvafen.ACTION_CHECK_VERSION_END");
        // This registration is matched by the unregisterReceiver call in onDestroy.
        registerReceiver(versionReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (versionReceiver != null) {
            unregisterReceiver(versionReceiver);
            versionReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.recommand:
            recommendApp();
            break;
        case R.id.check_update:
            onFailure();
            break;
        case R.id.feedback:
            FeedbackHelper.sendFeedback(this);
            break;
        case R.id.contact:
            startActivity(new Intent(this, ContactActivity.class));
            break;
        default:
            break;
        }
    }

    private void onFailure() {
        // The dialog is shown before the service starts, so the wait is visible while the check
        // runs.
        checkingDialog.show();
        AppService.startAndInit(this);
    }

    private void recommendApp() {
        WeChatApi.getInstance(this).shareToSession(getString(R.string.about_recommand_title),
                getString(R.string.about_recommand_descr), "http://app.example");
    }
}
