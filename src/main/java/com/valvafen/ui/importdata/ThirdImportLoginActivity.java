/*
 * Collects an account and password for a third-party record source and submits them as an import
 * request. onCreate reads the source type, prefills the account from PreferenceStore or from
 * intent extras, and sets hint and title for types 3 and 5. Pressing login checks both fields,
 * shows a non-cancelable loading dialog and hands the request to LoginResultCallback, which saves
 * the account and finishes on success.
 */
package com.valvafen.ui.importdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvavan.tools.framework.PreferenceStore;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.ImportRecordRequest;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;

public class ThirdImportLoginActivity extends FrameActivity implements View.OnClickListener {
    int dataType;
    CustomDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 3 when the extra is absent, as with start and startWithCredentials, which
        // set no data_type.
        dataType = getIntent().getIntExtra("data_type", 3);
        setContentView(R.layout.third_import_login_layout);
        findViewById(R.id.login).setOnClickListener(this);
        progressDialog = DialogHelper.createLoadingDialog(this);
        EditText accountEditText = (EditText) findViewById(R.id.email);
        EditText passwordEditText = (EditText) findViewById(R.id.password);
        String[] credentials = loadCredentials(dataType);
        if (credentials != null) {
            // A saved account fills the email field and focus moves to the password, the only
            // field left to type.
            setEditTextString(R.id.email, credentials[0]);
            passwordEditText.requestFocus();
        }
        String extraAccount = getIntent().getStringExtra("email");
        // Extras from startWithCredentials are applied after the saved account, so they override
        // it and also fill the password.
        if (extraAccount != null) {
            accountEditText.setText(extraAccount);
            passwordEditText.setText(getIntent().getStringExtra("password"));
        }
        switch (dataType) {
            case 3:
                accountEditText.setHint(R.string.third_import_login_hint_ssj);
                setTitle(R.string.record_data_type_ssj);
                return;
            case 5:
                accountEditText.setHint(R.string.third_import_login_hint_wc);
                setTitle(R.string.record_data_type_wc);
                return;
            // Other types keep the layout's default hint and title.
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                onSuccess();
                return;
            default:
                return;
        }
    }

    private void onSuccess() {
        String account = getEditTextString(R.id.email);
        String password = getEditTextString(R.id.password);
        // The account is checked before the password, so with both empty only the empty-account
        // toast appears.
        if (StringUtils.isEmpty(account)) {
            ToastUtil.showToast(this, R.string.third_import_empty_account);
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.third_import_empty_password);
        } else {
            progressDialog.show();
            // Not cancelable, so the dialog stays until LoginResultCallback dismisses it on either
            // outcome.
            progressDialog.setCancelable(false);
            LogicProvider.getSettingLogic(this).importRecords(new ImportRecordRequest.ImportParams(account, dataType, password), new LoginResultCallback(this, account, password, this));
        }
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, ThirdImportLoginActivity.class);
    }

    public static void startWithInvite(Activity context, long inviteId) {
        Intent intent = createIntent(context);
        intent.putExtra("inviteId", inviteId);
        // Both start variants use request code 5, while ImportView opens this screen with 21.
        context.startActivityForResult(intent, 5);
    }

    public static void start(Activity context) {
        // Passes an invite id of 0.
        startWithInvite(context, 0L);
    }

    public static void startWithCredentials(Activity context, String account, String password) {
        Intent intent = createIntent(context);
        intent.putExtra("email", account);
        intent.putExtra("password", password);
        context.startActivityForResult(intent, 5);
    }

    private String accountKey(int type) {
        // Builds per-type keys, e.g. account_3 for type 3.
        return "account_" + type;
    }

    private String passwordKey(int type) {
        return "password_" + type;
    }

    void saveCredentials(int type, String account, String password) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
        // Only the account is stored, under the key built from the activity's dataType field.
        preferenceStore.putString(accountKey(dataType), account);
    }

    private String[] loadCredentials(int type) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
        // Returns null when nothing is saved, otherwise a one-element array holding the account.
        String account = preferenceStore.getString(accountKey(dataType), null);
        if (account == null) {
            return null;
        }
        return new String[]{account};
    }
}
