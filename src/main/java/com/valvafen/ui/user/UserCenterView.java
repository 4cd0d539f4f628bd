/*
 * Tab view for the user center: shows the current user's name and icon, the local password state
 * and the sync status, and routes taps to the profile, settings, password, about, logout and sync
 * screens. init inflates the layout, loads the user from ProfileLogic and wires the rows to
 * onClick. Sync events arrive through SyncListener once bindSyncService or setServiceConnection
 * has supplied a SyncServiceConnection. startSync needs that connection for a logged-in user.
 * Logout runs through the local password check, a confirm dialog and then logout.
 */
package com.valvafen.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicException;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;
import com.valvafen.service.SyncListener;
import com.valvafen.service.SyncService;
import com.valvafen.service.SyncServiceConnection;
import com.valvafen.service.aidl.ProgressInfo;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.common.AboutActivity;
import com.valvafen.ui.common.SettingActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.password.AuthActivity;
import com.valvafen.ui.password.SetPasswordActivity;
import com.valvafen.ui.view.UserIconView;
import com.valvafen.ui.view.tab.TabContentView;
import com.valvafen.utils.FontUtils;

public class UserCenterView extends TabContentView implements View.OnClickListener, SyncListener {
    /**
     * Cached user from ProfileLogic. Null means nobody is logged in, and then profile and sync
     * taps open email registration instead.
     */
    private User2 user;
    private TextView               nameView;
    private UserIconView           iconView;
    private TextView               syncInfoView;
    private ProfileLogic           userService;
    private AppPreferences               settings;
    /**
     * Null until bindSyncService or setServiceConnection runs, and null again after
     * unbindSyncService.
     */
    protected SyncServiceConnection serviceConnection;
    private TextView               percentView;
    private View                   localPasswordView;
    private ImageView              closePasswordIcon;
    private ImageView              openPasswordIcon;
    private TextView               startSyncView;
    /**
     * Loading dialog created once in init and reused for the logout and sync messages.
     */
    CustomDialog           progressDialog;
    Context                context;
    /**
     * Assigned only in checkPasswordThenLogout, by casting this view's context.
     */
    UserCenterActivity     activity;

    public UserCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        this.context = getContext();
        // Child views can only be looked up after this inflate, and updateUserInfo and
        // updateSyncInfo below need nameView, iconView and syncInfoView already assigned.
        inflate(context, R.layout.user_center_view_layout, this);
        this.userService = LogicProvider.getUserLogic(context);
        this.user = userService.getUser();
        this.settings = AppPreferences.getInstance2(context);
        this.progressDialog = DialogHelper.createLoadingDialog(context);
        this.nameView = (TextView) findViewById(R.id.name);
        this.iconView = (UserIconView) findViewById(R.id.icon);
        this.percentView = (TextView) findViewById(R.id.percent);
        this.syncInfoView = (TextView) findViewById(R.id.sync_info);
        this.startSyncView = (TextView) findViewById(R.id.start_sync);
        this.localPasswordView = findViewById(R.id.local_password);
        this.openPasswordIcon = (ImageView) findViewById(R.id.open_local_password);
        this.closePasswordIcon = (ImageView) findViewById(R.id.close_local_password);
        updateUserInfo();
        updateSyncInfo();
        FontUtils.applyFuturaFont(percentView);
        LinearLayout updatePasswordView = (LinearLayout) findViewById(R.id.update_password);
        // A null user counts as type 0. Types 2, 3, 4, 6 and 7 hide the change-password row, and
        // every other type keeps it visible.
        switch (user == null ? 0 : user.getFromType()) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                updatePasswordView.setVisibility(View.GONE);
                break;
        }

        // The listener is attached even when the row is hidden; a GONE view receives no taps.
        updatePasswordView.setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.user_info).setOnClickListener(this);
        findViewById(R.id.start_sync).setOnClickListener(this);
        findViewById(R.id.update_profile).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        this.openPasswordIcon.setOnClickListener(this);
        this.localPasswordView.setOnClickListener(this);
    }

    /**
     * Redraws from the cached user without fetching it again; reloadUser and refreshData fetch it
     * first.
     */
    public void refresh() {
        updateUserInfo();
    }

    /**
     * Shows the decoded name, or the register-or-login prompt when there is no user. The icon view
     * gets the user even when it is null.
     */
    private void updateUserInfo() {
        if (user != null) {
            nameView.setText(user.getDecodeName());
        } else {
            nameView.setText(R.string.register_or_login);
        }
        this.iconView.setUserIcon(user);
    }

    public void reloadUser() {
        this.user = userService.getUser();
        updateUserInfo();
    }

    @Override
    public void onClick(View view) {
        // update_profile and user_info both open the profile, and local_password and
        // open_local_password both start SetPasswordActivity.
        switch (view.getId()) {
            case R.id.about:
                Activity activity1 = (Activity) getContext();
                activity1.startActivity(new Intent(activity1, AboutActivity.class));
                break;
            case R.id.update_profile:
                openUserProfile();
                break;
            case R.id.local_password:
                SetPasswordActivity.start(context);
                break;
            case R.id.open_local_password:
                SetPasswordActivity.start(context);
                break;
            case R.id.logout:
                checkPasswordThenLogout();
                break;
            case R.id.start_sync:
                startSync();
                break;
            case R.id.user_info:
                openUserProfile();
                break;
            case R.id.update_password:
                openChangePassword();
                break;
            case R.id.setting:
                openSettings();
                break;
        }
    }

    /**
     * The cast requires the view to be hosted in a UserCenterActivity. When a local password is
     * stored, logout first goes through AuthActivity with it; otherwise the confirm dialog opens
     * directly.
     */
    final void checkPasswordThenLogout() {
        activity = (UserCenterActivity) getContext();
        String password = AppPreferences.getInstance2(context).getLocalePassword();
        if (StringUtils.isNotEmpty(password)) {
            AuthActivity.start(activity, password);
        } else {
            showLogoutConfirm();
        }
    }

    /**
     * Cancel only closes the dialog. The OK button is handled by a UserCenterClickListener built
     * with this view.
     */
    public void showLogoutConfirm() {
        CustomDialog customDialog = CustomDialog.create(context);
        customDialog.setMessage(R.string.user_exit_confirm);
        customDialog.setTitle(R.string.profile_menu_exit_account);
        customDialog.setNegativeButton(R.string.btn_cancel);
        customDialog.setPositiveButton(R.string.btn_ok, new UserCenterClickListener(this));
        customDialog.show();
    }

    /**
     * Shows a progress dialog that cannot be closed, then asks ProfileLogic to log out with a
     * LogoutCallback. If that call throws LogicException, the dialog stays open and moves on to
     * syncing through syncData.
     */
    final void logout() {
        Context context1 = context;
        progressDialog.setCloseable(false);
        progressDialog.setMessage(R.string.logout_doing);
        progressDialog.show();
        LogoutCallback logoutCallback = new LogoutCallback(this, context1);
        try {
            this.userService.logoutProfile(logoutCallback);
        } catch (LogicException e) {
            syncData();
        }
    }

    private void syncData() {
        progressDialog.setMessage(R.string.doing_sync);
        // UserCenterSyncListener is built with this view, so the sync task reports back to it.
        LogicProvider.getSyncLogic(context).setSyncTask(new UserCenterSyncListener(this));
    }

    private void openSettings() {
        Activity activity1 = (Activity) getContext();
        // Started for a result with request code 19, so the settings result goes back to the
        // hosting activity.
        activity1.startActivityForResult(new Intent(activity1, SettingActivity.class), 19);
    }

    private void openChangePassword() {
        Activity activity1 = (Activity) getContext();
        activity1.startActivity(new Intent(activity1, ChangePasswordActivity.class));
    }

    /**
     * With no user this opens email registration, as startSync does; RegisterEmailActivity.start
     * needs the context to be an Activity.
     */
    private void openUserProfile() {
        Context context1 = getContext();
        if (user == null) {
            RegisterEmailActivity.start((Activity) getContext());
        } else {
            context1.startActivity(new Intent(context1, UserProfileActivity.class));
        }
    }

    private void startSync() {
        if (user == null) {
            RegisterEmailActivity.start((Activity) getContext());
        } else {
            // Type 2 marks a sync started by hand from this view. onProgress shows success and
            // generic failure toasts only for this type.
            this.serviceConnection.requestSync(2);
        }
    }

    /**
     * Builds the last-sync text from the gap since getLastSyncTime. A stored time of 0 shows
     * nothing, and a gap of at most 1000 ms shows the just-now text. Otherwise DateUtils formats
     * the gap into sync_info; for example, a sync 90000 ms ago puts the formatted 90-second
     * duration into the text.
     */
    private void updateSyncInfo() {
        AppPreferences settings = AppPreferences.getInstance2(getContext());
        long lastSyncTime = settings.getLastSyncTime();
        long now = System.currentTimeMillis();
        long duration = now - lastSyncTime;
        String info;

        if (duration == lastSyncTime || lastSyncTime == 0) {
            info = "";
        } else {
            if (duration <= 1000) {
                info = getContext().getString(R.string.sync_info_just_now);
            } else {
                String timeText = DateUtils.formatDuration(getContext(), duration);
                info = getContext().getString(R.string.sync_info, timeText);
            }
        }

        syncInfoView.setText(info);
    }

    /**
     * Puts the view into its syncing state: the status line shows the prepare text and the sync
     * button is disabled and labelled as syncing.
     */
    @Override
    public void onFailure() {
        TextView startSyncView = (TextView) findViewById(R.id.start_sync);
        this.syncInfoView.setText(R.string.sync_prepare);
        startSyncView.setEnabled(false);
        startSyncView.setText(R.string.doing_sync);
        // Every sync start resets the progress to 0%. onDetail then shows the service's
        // percent and message.
        percentView.setText("0%");
    }

    /**
     * Ends a sync run: clears the percentage, restores and re-enables the sync button and
     * refreshes the last-sync text before the code is reported.
     */
    @Override
    public void onProgress(int type, int code) {
        percentView.setText("");
        startSyncView.setText(R.string.btn_sync);
        startSyncView.setEnabled(true);
        updateSyncInfo();

        // Code 0 reloads user data through refreshData. Codes 3 and 4 ask for login, -3 reports a
        // connection error, and any other code falls to the formatted failure text.
        switch (code) {
            case 0: {
                if (type == 2) {
                    ToastUtil.showToast(getContext(), R.string.sync_success);
                }
                refreshData();
            }
            break;
            case 3:
            case 4: {
                ToastUtil.showToast(getContext(), R.string.sync_failure_need_login);
            }
            break;
            case -3: {
                ToastUtil.showToast(getContext(), R.string.sync_failure_conn_error);
            }
            break;
            default: {
                if (type == 2) {
                    String content = getFormattedString(R.string.sync_failure, code);
                    ToastUtil.showToast(getContext(), content);
                }
            }
        }

        // Registration opens for code 4 whatever the type, but for code 3 only on a type 2 sync.
        // For example, type 2 with code 3 opens it, while type 1 with code 3 only shows the login
        // toast.
        if ((type == 2 && code == 3) || code == 4) {
            RegisterEmailActivity.start((Activity) getContext());
        }
    }

    @Override
    public void onDetail(ProgressInfo progress) {
        // For example, a progress of 42 is shown as "42%".
        percentView.setText(progress.progress + "%");
        syncInfoView.setText(progress.message);
    }

    /**
     * This view does nothing on connection or code-sent events.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onCodeSent() {
    }

    /**
     * Fetches the user again and redraws the name, the icon and the local password state.
     * onProgress calls it after code 0.
     */
    @Override
    public void refreshData() {
        this.user = userService.getUser();
        updateUserInfo();
        updatePasswordState();
    }

    /**
     * A non-null stored password shows the open icon and makes it the tap target. Otherwise the
     * closed icon shows and the whole row takes the tap.
     */
    private void updatePasswordState() {
        String pwd = settings.getLocalePassword();
        if (pwd != null) {
            localPasswordView.setClickable(false);
            openPasswordIcon.setClickable(true);
            openPasswordIcon.setVisibility(VISIBLE);
            closePasswordIcon.setVisibility(INVISIBLE);
        } else {
            localPasswordView.setClickable(true);
            openPasswordIcon.setClickable(false);
            openPasswordIcon.setVisibility(INVISIBLE);
            closePasswordIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Creates a new connection, registers this view on it, then binds the sync service.
     * unbindSyncService undoes all three.
     */
    public void bindSyncService() {
        serviceConnection = new SyncServiceConnection();
        serviceConnection.addListener(this);
        SyncService.bindSyncService(getContext(), serviceConnection);
    }

    /**
     * Removes the listeners, unbinds, and nulls the field, so a second call does nothing.
     */
    public void unbindSyncService() {
        if (serviceConnection != null) {
            serviceConnection.clearListeners();
            getContext().unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * Takes a connection made elsewhere and registers this view on it; addListener is called on
     * the argument, so it must not be null.
     */
    public final void setServiceConnection(SyncServiceConnection serviceConnection) {
        this.serviceConnection = serviceConnection;
        serviceConnection.addListener(this);
    }
}
