/*
 * Shows the signed-in user's profile: the account line chosen by account type, plus name, id, role
 * and icon. Taps on those fields lead to editing the name, choosing a role, the invite screen or
 * email validation. Each change goes into the view first and is then sent through userService with
 * a callback object. Results from child screens come back through onActivityResult by request
 * code: 8 confirms logout, 9 saves a name, 13 loads an image for clipping, and 14 uploads an icon
 * from a path. Logout asks for the lock password first if one is set, and falls back to a sync
 * when userService throws LogoutException.
 */
package com.valvafen.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.AppSettings;
import com.valvafen.R;
import com.valvafen.helper.DialogFactory;
import com.valvafen.helper.ImageUtils;
import com.valvafen.model.User;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.logic.impl.LogoutException;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.base.TextActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.dlg.CustomListDialog;
import com.valvafen.ui.dlg.DialogBuilder;
import com.valvafen.ui.invite.InviteActivity;
import com.valvafen.ui.password.AuthActivity;
import com.valvafen.utils.clipimage.ClipImageLayout;

public class UserProfileActivity extends FrameActivity implements View.OnClickListener
{
	/**
	 * Created in onCreate before anything else runs; every profile read and update in this class
	 * goes through it.
	 */
	UserLogic userService;
	/**
	 * Snapshot taken once in onCreate. When it is null, the text fields, menu and role are left
	 * unfilled, but the click listeners are still attached.
	 */
	User userInfo;
	private ClipImageLayout clipLayout;
	private View clipIconView;
	/**
	 * One dialog shared by logout, the sync after a failed logout, and clipped-icon upload; each
	 * step only swaps its message.
	 */
	CustomDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile_layout);
		userService = LogicFactory.getUserLogic(this);
		loadingDialog = DialogFactory.createLoadingDialog((Context) this);
		userInfo = userService.getCurrentUser();
		if(userInfo != null)
		{
			TextView accountIdView = (TextView) findViewById(R.id.account_id);
			TextView userNameView = (TextView) findViewById(R.id.user_name);
			TextView headerView = (TextView) findViewById(R.id.account_header);
			TextView infoView = (TextView) findViewById(R.id.account_info);
			String accountStr = null;
			String infoStr = null;
			// Type 0 is an email account and type 1 a phone account; any other value is a
			// third-party account. For third-party accounts the roles swap: the header shows the
			// account name and the info line shows the label string resource.
			switch(userInfo.getAccountType())
			{
				case 0:
				{
					infoStr = userInfo.getEmail();
					accountStr = getString(R.string.email);
					break;
				}
				case 1:
				{
					infoStr = userInfo.getPhone();
					accountStr = getString(R.string.phone);
					break;
				}
				default:
				{
					accountStr = userInfo.getThirdPartyAccount();
					infoStr = getString(userInfo.getThirdPartyLabelRes());
					break;
				}
			
			}
			infoView.setText(infoStr);
			headerView.setText(accountStr);
			userNameView.setText(userInfo.getName());
			accountIdView.setText(userInfo.getAccountId());
		}
		// Event listeners
		findViewById(R.id.field_user_name).setOnClickListener(this);
		findViewById(R.id.field_user_email).setOnClickListener(this);
		findViewById(R.id.field_user_role).setOnClickListener(this);
		findViewById(R.id.field_qrcode).setOnClickListener(this);

		// Runs even without a user, so the clip overlay and icon view are always wired.
		initClipViews();
		if(userInfo != null)
		{
			showMenu();
			showRole();
		}
	}

	private void showMenu()
	{
		Resources res = getResources();
		String[] menuItems = null;
		CustomListDialog.ListDialogListener listener = null;
		// Only type 0 gets the full menu and RoleMenuListener; phone accounts (type 1) fall into
		// the third-party menu like every other type.
		if(userInfo.getAccountType() == 0)
		{
			menuItems = res.getStringArray(R.array.user_profile_menu_items);
			listener = new RoleMenuListener(this, this);
		}
		else
		{
			menuItems = res.getStringArray(R.array.user_profile_menu_items_third_user);
			listener = new ThirdUserMenuListener(this, this);
		}
		setMenuItems(menuItems, listener);
	}

	private void showRole()
	{
		TextView roleView = (TextView) findViewById(R.id.role);
		roleView.setText(userInfo.getRoleText());
	}

	private void initClipViews()
	{
		clipLayout = (ClipImageLayout) findViewById(R.id.clip);
		clipIconView = findViewById(R.id.clip_user_ico_view);
		findViewById(R.id.start_clip).setOnClickListener(this);
		findViewById(R.id.cancel_clip).setOnClickListener(this);
		loadUserIcon();
	}

	/**
	 * Reads the current user from userService again rather than userInfo, so calling it after an
	 * upload shows the newer data.
	 */
	final void loadUserIcon()
	{
		UserIconView userICOView = (UserIconView) findViewById(R.id.user_icon);
		userICOView.setUser(userService.getCurrentUser());
		userICOView.setOnClickListener(new IconClickListener(this));
	}

	final void openChangePassword()
	{
		Intent newIntent = new Intent(this,ChangePasswordActivity.class);
		startActivity(newIntent);
	}

	final void confirmExitGroup()
	{
		CustomDialog dlg = CustomDialog.create(this);
		dlg.setMessage(R.string.user_exit_group_confirm);
		dlg.setTitle(R.string.profile_menu_exit_group);
		dlg.setNegativeButton(R.string.btn_cancel);
		dlg.setPositiveButton(R.string.btn_ok, new ExitGroupListener(this));
		dlg.show();
	}

	final void refreshProfile()
	{
		userService.refreshUser(new RefreshCallback(this));
	}

	/**
	 * With a non-empty lock password, AuthActivity is started with it instead of the dialog;
	 * otherwise the confirmation opens right away.
	 */
	final void requestLogout()
	{
		String pwd = AppSettings.getInstance(this).getLockPassword();
		if(StringUtils.isNotEmpty((CharSequence) pwd))
		{
			AuthActivity.start(this, pwd);
		}
		else
		{
			confirmLogout();
		}
	}

	private void confirmLogout()
	{
		CustomDialog dlg = CustomDialog.create(this);
		dlg.setMessage(R.string.user_exit_confirm);
		dlg.setTitle(R.string.profile_menu_exit_account);
		dlg.setNegativeButton(R.string.btn_cancel);
		dlg.setPositiveButton(R.string.btn_ok, new LogoutConfirmListener(this));
		dlg.show();
	}

	final void logout()
	{
		// The dialog is shown before its message is set; if logout throws LogoutException, it
		// stays open and is reused by the sync.
		this.loadingDialog.show();
		loadingDialog.setMessage(R.string.logout_doing);
		LogoutCallback callback = new LogoutCallback(this, this);
		try
		{
			userService.logout(callback);
		}
		catch(LogoutException e)
		{
			syncAfterLogoutFailure();
		}
	}

	private void syncAfterLogoutFailure()
	{
		loadingDialog.setMessage(R.string.doing_sync);
		LogicFactory.getSyncLogic(this).sync(new SyncCallback(this));
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.start_clip:
			{
				uploadUserIcon();
				break;
			}
			case R.id.cancel_clip:
			{
				hideClipView();
				break;
			}
			case R.id.field_qrcode:
			{
				InviteActivity.launch(this);
				break;
			}
			case R.id.field_user_name:
			{
				editName();
				break;
			}
			case R.id.field_user_role:
			{
				showRoleDialog();
				break;
			}
			case R.id.field_user_email:
			{
				validateEmail();
				break;
			}
		}
	}

	private void showRoleDialog()
	{
		String[] roles = getResources().getStringArray(R.array.user_profile_role_items);
		RoleSelectListener listener = new RoleSelectListener(this);
		DialogBuilder.StringArrayAdapter roleAdapter = new DialogBuilder.StringArrayAdapter(roles);
		createListDialog(roleAdapter, listener).show();
	}

	/**
	 * Updates the model and the role text before the server call, so the screen shows the new role
	 * even while RoleChangeCallback is still pending.
	 */
	private void changeRole(int role)
	{
		userInfo.setRole(role);
		this.showRole();
		userService.updateRole(role, new RoleChangeCallback(this));
	}

	private void editName()
	{
		// The editor is limited to one line of at most 20 characters and rejects empty text,
		// showing the empty-name message.
		TextActivity.TextParams params = new TextActivity.TextParams();
		params.checkEmpty = true;
		params.multiLine = false;
		params.maxLength = 20;
		params.text = userInfo.getName();
		params.title = getString(R.string.user_profile_name_header);
		params.emptyMessage = getString(R.string.user_profile_empty_name);
		TextActivity.start(this, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled editor, are ignored for every request
		// code.
		if(resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
				case 8:
				{
					confirmLogout();
					break;
				}
				case 9:
				{
					String name = data.getStringExtra("result");
					saveName(name);
					break;
				}
				case 13:
				{
					handleCropResult(data);
					break;
				}
				case 14:
				{
					String path = data.getStringExtra("path");
					uploadIconFromPath(path);
					break;
				}
			}
		}
	}

	private void handleCropResult(Intent data)
	{
		// A null intent or a missing URI leaves the clip overlay hidden. Otherwise the bitmap is
		// loaded and the overlay is shown so the user can crop it.
		if(data == null)
		{
			return;
		}
	
		Uri uri = data.getData();
		if(uri != null)
		{
			Bitmap bitmap = ImageUtils.loadBitmap(this, uri);
			clipIconView.setVisibility(View.VISIBLE);
			clipLayout.setImageBitmap(bitmap);
		}
	
	}

	private void uploadUserIcon()
	{
		loadingDialog.show();
		loadingDialog.setMessage(R.string.uploading_user_icon);
		// clip() takes the area the user framed in the overlay; the upload then runs in
		// UploadIconTask with the loading dialog already showing.
		Bitmap bitmap = clipLayout.clip();
		UploadIconTask task = new UploadIconTask(this, bitmap);
		task.execute();
	}
	private void uploadIconFromPath(String localPath)
	{
		// Unlike the clipped upload, this path shows no loading dialog and reports through
		// NameChangeCallback.
		userService.uploadIcon(localPath, new NameChangeCallback(this));
	}
	final void hideClipView()
	{
		clipIconView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{
		boolean ret = false;
		switch(keyCode)
		{
			case android.view.KeyEvent.KEYCODE_BACK:
			{
				// While the clip overlay is visible, back only hides it. super is skipped, so the
				// default back handling does not start and the method returns false.
				if(clipIconView.getVisibility() == View.VISIBLE)
				{
					hideClipView();
				}
				else
				{
					ret = super.onKeyDown(keyCode, event);
				}
				break;
			}
			default:
			{
				ret = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return ret;
	}

	private void saveName(String name)
	{
		// Guards against an empty result: a toast is shown and nothing is sent. Otherwise the
		// label changes before updateName is called.
		if(!StringUtils.isNotEmpty((CharSequence) name))
		{
			Toaster.show(this, R.string.user_profile_empty_name);
		}
		else
		{
			TextView userNameTV = (TextView) findViewById(R.id.user_name);
			userNameTV.setText(name);
			NameUploadCallback callback = new NameUploadCallback(this, this);
			userService.updateName(name, callback);
		}
	}

	final void reloadProfile()
	{
		userService.reloadUser(new ProfileCallback(this));
	}

	private void validateEmail()
	{
		// An already validated email only gets a toast; otherwise a dialog offers to validate now
		// or later.
		if(userInfo.isEmailValidated())
		{
			Toaster.show(this, R.string.user_email_validated);
		}
		else
		{
			CustomDialog dlg = CustomDialog.create(this);
			dlg.setMessage(R.string.validate_email);
			dlg.setNegativeButton(R.string.btn_later);
			dlg.setPositiveButton(R.string.btn_validate, new ValidateEmailListener(this));
			dlg.show();
		}
	}
}
