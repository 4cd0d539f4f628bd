/*
 * Profile screen for the logged-in user: shows the account, name, role and icon, and lets the user
 * change the name, role and icon and check email validation. Changes go to ProfileLogic with
 * callbacks that report the outcome as toasts. A RESULT_OK with request code 9 carries the new
 * name in the "result" extra. An image result with code 13 is resolved to a file path and passed
 * to ClipImageActivity with code 14, and a code 14 result redraws the icon.
 */
package com.valvafen.ui.user;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.base.TextActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.dlg.ListMenuDialog.ItemBadges;
import com.valvafen.ui.view.UserIconView;

import java.io.FileNotFoundException;

public class UserProfileActivity extends FrameActivity implements View.OnClickListener {
    private static final int TYPE_EMAIL = 0;
    private CustomDialog progressDialog;
    private ProfileLogic userService;
    /**
     * Null when nobody is logged in. Then no row listeners are set, so the name, role and account
     * rows ignore taps.
     */
    User2             user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_layout);
        this.userService = LogicProvider.getUserLogic(this);
        this.progressDialog = DialogHelper.createLoadingDialog((Context) this);
        this.user = userService.getUser();
        if (user != null) {
            TextView nameText = (TextView) findViewById(R.id.user_name);
            TextView accountHeader = (TextView) findViewById(R.id.account_header);
            TextView accountInfo = (TextView) findViewById(R.id.account_info);
            String header;
            String info;

            // Email and phone accounts show their own address or number. Other types show the
            // account type's name and the third-party user name.
            switch (user.getFromType()) {
                case TYPE_EMAIL:
                    info = user.getEmail();
                    header = getString(R.string.email);
                    // Only email accounts make the account row tappable; the tap leads to
                    // checkEmailValidation.
                    accountInfo.setOnClickListener(this);
                    break;
                case 1:
                    info = user.getPhone();
                    header = getString(R.string.phone);
                    break;
                default:
                    info = user.getDecodeThirdUserName();
                    header = getString(user.getTypeNameResId());
                    break;
            }

            accountInfo.setText(info);
            accountHeader.setText(header);
            nameText.setText(user.getDecodeName());
        }

        if (user != null) {
            findViewById(R.id.field_user_name).setOnClickListener(this);
            findViewById(R.id.field_user_role).setOnClickListener(this);
            onSuccess();
        }
    }

    /**
     * Redraws the role label from the cached user; updateRole calls it right after changing the
     * role locally.
     */
    private void onSuccess() {
        TextView roleText = (TextView) findViewById(R.id.role);
        roleText.setText(user.getRoleNameResId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the icon is reloaded each time the screen comes back.
        onCodeSent();
    }

    private void onCodeSent() {
        UserIconView iconView = (UserIconView) findViewById(R.id.user_icon);
        // Takes the icon from a fresh getUser() call rather than the cached user field.
        iconView.setUserIcon(userService.getUser());
        iconView.setOnClickListener(new UserIconClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.field_user_name: {
                editName();
            }
            break;
            case R.id.field_user_role: {
                onFailure();
            }
            break;
            case R.id.account_info:
                checkEmailValidation();
                break;
            default:
        }
    }

    /**
     * Opens a list dialog of the role array items; the chosen row goes through RoleSelectListener
     * to updateRole.
     */
    private void onFailure() {
        String[] roleItems = getResources().getStringArray(R.array.user_profile_role_items);
        RoleSelectListener listener = new RoleSelectListener(this);
        createDialog(new ItemBadges(roleItems), listener).show();
    }

    /**
     * The role is set and shown locally before the request is sent. On success, RoleUpdateCallback
     * replaces user with the server's copy.
     */
    void updateRole(int which) {
        int role = which;
        user.setRole(role);
        onSuccess();
        userService.fetchUserPage(role, new RoleUpdateCallback(this));
    }

    /**
     * The edited text comes back through onActivityResult with code 9, and updateName rejects an
     * empty result with the empty-name toast.
     */
    private void editName() {
        TextActivity.TextConfig textConfig = new TextActivity.TextConfig();
        textConfig.singleLine = true;
        textConfig.allowEmpty = true;
        textConfig.maxEms = 20;
        textConfig.text = user.getDecodeName();
        textConfig.title = getString(R.string.user_profile_name_header);
        textConfig.errorMessage = getString(R.string.user_profile_empty_name);
        TextActivity.start(this, textConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and unlisted request codes, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    updateName(data.getStringExtra("result"));
                    break;
                case 13: {
                    handleCropResult(data);
                }
                break;
                case 14:
                    onCodeSent();
                    break;
            }
        }
    }

    /**
     * A null intent, a null Uri or a path that cannot be resolved ends the image step with no
     * message.
     */
    private void handleCropResult(Intent result) {
        if (result != null) {
            Uri uri = result.getData();
            String path = uri == null ? null : getPathFromUri(uri);
            if (path != null) {
                ClipImageActivity.start(this, path, 14);
            }
        }
    }

    /**
     * A file: URI gives its path directly, and any other scheme is looked up in MediaStore's DATA
     * column. A FileNotFoundException yields null.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;
        try {
            if (uri.getScheme().equals("file")) {
                path = uri.getPath();
            } else {
                path = queryFilePath(uri);
            }
        } catch (FileNotFoundException e) {
        }
        return path;
    }

    private String queryFilePath(Uri uri) throws FileNotFoundException {
        ContentResolver cr = getContentResolver();
        // The projection has one column, so index 0 below is the DATA column.
        Cursor cursor = cr.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The finally block closes the cursor on every exit, including the early return when there
        // are no rows.
        try {
            // The path column is read from the first row.
            if (!cursor.moveToFirst()) {
                return null;
            }
            String imgPath = cursor.getString(0); // 图片文件路径
            return imgPath;
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An empty name stops here with a toast. Otherwise the new name is shown at once, before the
     * server answers, and NameUpdateCallback reports the outcome only as a toast.
     */
    private void updateName(String name) {
        if (!StringUtils.isNotEmpty(name)) {
            ToastUtil.showToast(this, R.string.user_profile_empty_name);
            return;
        }

        TextView nameView = (TextView) findViewById(R.id.user_name);
        nameView.setText(name);
        NameUpdateCallback callback = new NameUpdateCallback(this, this);
        userService.fetchUserByName(name, callback);
    }

    final void requestEmailValidation() {
        // The validation request is sent through ProfileLogic.deleteProfile, and
        // EmailValidateCallback shows the outcome.
        userService.deleteProfile(new EmailValidateCallback(this));
    }

    private void checkEmailValidation() {
        // An already validated email only gets a toast. Otherwise a dialog offers validation, with
        // its positive button handled by UserProfileClickListener.
        if (user.isEmailValidated()) {
            ToastUtil.showToast(this, R.string.user_email_validated);
        } else {
            CustomDialog dialog = CustomDialog.create(this);
            dialog.setMessage(R.string.validate_email);
            dialog.setNegativeButton(R.string.btn_later);
            dialog.setPositiveButton(R.string.btn_validate, new UserProfileClickListener(this));
            dialog.show();
        }
    }
}
