/*
 * Account and sync tab that shows the current user's name and icon and the time since the last
 * sync, with buttons for profile, sync, invite and settings. Opening profile, invite or sync with
 * no current user starts registration instead. Syncing goes through a SyncConnection set by
 * openService or setServiceConnection; both register this view as its SyncListener, and the start,
 * progress and finish callbacks update the button, percent and info texts. stopSyncService
 * releases, unbinds and clears the connection.
 */
package com.valvafen.ui.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.TimeFormat;
import com.valvafen.AppSettings;
import com.valvafen.R;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.User;
import com.valvafen.service.SyncConnection;
import com.valvafen.service.SyncListener;
import com.valvafen.service.SyncService;
import com.valvafen.service.aidl.ProgressInfo;
import com.valvafen.ui.RegisterActivity;
import com.valvafen.ui.SettingActivity;
import com.valvafen.ui.Toaster;
import com.valvafen.ui.UserIconView;
import com.valvafen.ui.UserProfileActivity;
import com.valvafen.ui.invite.InviteActivity;
import com.valvafen.utils.TextStyles;

public class TabSyncView extends TabContentView implements OnClickListener,
		SyncListener {
	protected SyncConnection syncConnection;
	private UserIconView userIcon;
	private TextView nameView;
	private TextView percentView;
	private TextView syncInfoView;
	private TextView syncButton;

	/**
	 * null means no user is logged in; refreshUser then shows the register-or-login prompt.
	 */
	private User currentUser;
	private UserLogic userLogic;

	public TabSyncView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabSyncView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabSyncView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		super.init();
		inflate(getContext(), R.layout.tab_sync_layout, this);
		userLogic = LogicFactory.getUserLogic(getContext());
		currentUser = userLogic.getCurrentUser();
		nameView = (TextView) findViewById(R.id.name);
		userIcon = (UserIconView) findViewById(R.id.icon);
		percentView = (TextView) findViewById(R.id.percent);
		syncInfoView = (TextView) findViewById(R.id.sync_info);
		syncButton = (TextView) findViewById(R.id.start_sync);
		// refreshUser and updateSyncInfo use the views found above, so they must run after these
		// lookups.
		refreshUser();
		updateSyncInfo();
		TextStyles.apply(percentView);
		findViewById(R.id.invite).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.user_info).setOnClickListener(this);
		findViewById(R.id.start_sync).setOnClickListener(this);
	}

	private void refreshUser() {
		if (currentUser != null) {
			nameView.setText(currentUser.getName());
		} else {
			nameView.setText(R.string.register_or_login);
		}
		userIcon.setUser(currentUser);
	}

	public void reloadUser() {
		currentUser = userLogic.getCurrentUser();
		refreshUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info:
			openProfile();
			break;
		case R.id.start_sync:
			startSync();
			break;
		case R.id.invite:
			openInvite();
			break;
		case R.id.setting:
			openSettings();
			break;
		}
	}

	private void openSettings() {
		Activity activity = (Activity) getContext();
		// Request code 19 identifies this launch in the activity's onActivityResult.
		activity.startActivityForResult(new Intent(activity,
				SettingActivity.class),
				19);
	}

	private void openInvite() {
		Activity activity = (Activity) getContext();
		if (currentUser == null) {
			RegisterActivity.start(activity);
		} else {
			Intent intent = new Intent(activity, InviteActivity.class);
			activity.startActivity(intent);
		}
	}

	private void openProfile() {
		Context context = getContext();
		if (currentUser == null) {
			RegisterActivity.start((Activity) getContext());
		} else {
			Intent intent = new Intent(context, UserProfileActivity.class);
			context.startActivity(intent);
		}
	}

	private void startSync() {
		if (currentUser == null) {
			RegisterActivity.start((Activity) getContext());
		} else {
			// syncConnection must already be set by openService or setServiceConnection.
			syncConnection.startSync(2);
		}
	}

	private void updateSyncInfo() {
		AppSettings settings = AppSettings.getInstance(getContext());
		// Stays empty when no sync time is stored (lastTime 0), which clears the info text.
		String syncInfo = "";
		long lastTime = settings.getLastSyncTime();
		long timeInfo = System.currentTimeMillis() - lastTime;
		if (timeInfo != lastTime && lastTime != 0) {
			// More than one second, such as 90000 ms, is formatted as a duration; one second or
			// less shows the just-now text.
			if (timeInfo > 1000) {
				syncInfo = TimeFormat.formatDuration(getContext(), timeInfo);
				syncInfo = getContext().getString(R.string.sync_info, syncInfo);
			} else {
				syncInfo = getContext().getString(R.string.sync_info_just_now);
			}
		}
		syncInfoView.setText(syncInfo);
	}

	@Override
	public void onSyncStart() {
		TextView syncButton = (TextView) findViewById(R.id.start_sync);
		syncInfoView.setText(R.string.sync_prepare);
		syncButton.setEnabled(false);
		syncButton.setText(R.string.doing_sync);
		percentView.setText("0%");
	}

	@Override
	public void onServiceBound() {

	}

	@Override
	public void onSyncFinished(int status, int errorCode) {
		// The button and percent text are reset first, whatever the result.
		percentView.setText("");
		syncButton.setText(R.string.btn_sync);
		syncButton.setEnabled(true);
		updateSyncInfo();
		// -3 reports a connection error and 3 or 4 a need to log in, whatever the status; 0
		// refreshes the user and toasts success only for status 2; any other code is toasted with
		// its number only for status 2.
		switch (errorCode) {
		case -3:
			Toaster.show(getContext(), R.string.sync_failure_conn_error);
			break;
		case 3:
		case 4:
			Toaster.show(getContext(), R.string.sync_failure_need_login);
			break;
		case 0:
			if (status == 2) {
				Toaster.show(getContext(), R.string.sync_success);
			}
			refresh();
			break;
		default:
			if (status == 2) {
				Toaster.showText(getContext(), formatString(R.string.sync_failure, errorCode));
			}
			break;
		}
		// Registration opens only for status 2 with code 3 or 4, after the toast above.
		if (status == 2 && (errorCode == 3
				|| errorCode == 4)) {
			RegisterActivity.start((Activity) getContext());
		}
	}

	@Override
	public void onProgress(ProgressInfo progressInfo) {
		// The percent gets a "%" sign appended, so 40 shows as "40%".
		percentView.setText(progressInfo.percent + "%");
		syncInfoView.setText(progressInfo.message);
	}

	@Override
	public void onServiceUnbound() {

	}

	@Override
	public void refresh() {
		currentUser = userLogic.getCurrentUser();
		refreshUser();
	}

	public void openService() {
		syncConnection = new SyncConnection();
		syncConnection.setSyncListener(this);
		SyncService.bind(getContext(), syncConnection);
	}

	public void stopSyncService() {
		if (syncConnection != null) {
			syncConnection.release();
			// The connection is released before unbinding, and nulling it makes a second call do
			// nothing.
			getContext().unbindService(syncConnection);
			syncConnection = null;
		}
	}

	public final void setServiceConnection(SyncConnection syncConnection) {
		this.syncConnection = syncConnection;
		this.syncConnection.setSyncListener(this);
	}
}
