/*
 * Base activity that can wrap its content view in a SlidingMenu when setSlidingMenuEnabled(true)
 * is called before setContentView. The menu's adapter builds one group: a header with the user
 * name and items built by SlidingMenuData, each with a title, icon and optional count badge.
 * Selecting an item opens another screen; the import and scan screens are started for a result,
 * and onActivityResult hides the menu or forwards a scanned code. The back and menu keys close or
 * toggle the menu, and onStart and rotation changes refresh it.
 */
package com.valvafen.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.common.AboutActivity;
import com.valvafen.ui.importdata.ImportActivity;
import com.valvafen.ui.password.SetPasswordActivity;
import com.valvafen.ui.user.invite.InviteResultActivity;
import com.valvafen.utils.FeedbackHelper;
import com.valvafen.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import m.framework.ui.widget.slidingmenu.MenuAdapter;
import m.framework.ui.widget.slidingmenu.SlidingMenu;
import m.framework.ui.widget.slidingmenu.SlidingMenuItem;

public class SlidingMenuActivity extends BaseActivity implements Handler.Callback {
	/**
	 * Item ids key ICONS, counts and the onItemTrigger switch; display order comes from
	 * MENU_ORDER, not from these values.
	 */
	private static final int MENU_ABOUT = 0;
	private static final int MENU_SCAN = 1;
	private static final int MENU_IMPORT = 2;
	private static final int MENU_FEEDBACK = 3;
	private static final int MENU_PASSWORD = 5;
	private static final int MENU_DELETE = 6;
	/**
	 * Read when setContentView runs, so it must be set before then.
	 */
	private boolean slidingMenuEnabled;
	/**
	 * Null until setContentView runs with the menu enabled.
	 */
	protected SlidingMenu mSlidingMenu;
	/**
	 * Captured in onCreate so onConfigurationChanged can tell an actual rotation from other
	 * changes.
	 */
	private int orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orientation = this.getResources().getConfiguration().orientation;
	}

	/** 设置是否启用侧边栏，如果启用则调用setContentView()时，会自动将页面放到SlidingMenu里面 */
	protected void setSlidingMenuEnabled(boolean slidingMenuEnabled) {
		this.slidingMenuEnabled = slidingMenuEnabled;
	}

	protected final boolean isSlidingMenuEnabled() {
		return slidingMenuEnabled;
	}

	protected final View inflateView(int resId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(resId, null);
		return view;
	}

	@Override
	public void setContentView(View view) {
		if (isSlidingMenuEnabled()) {
			// Each call builds a new menu and adapter around the given view as the menu body.
			mSlidingMenu = new SlidingMenu(this);
			mSlidingMenu.setMenuItemBackground(R.color.sliding_menu_item_down, R.color.sliding_menu_item_release);
			mSlidingMenu.setMenuBackground(R.color.sliding_menu_background);
			mSlidingMenu.setTtleHeight(44);
			mSlidingMenu.setBodyBackground(R.color.sliding_menu_body_background);
			mSlidingMenu.setShadowRes(R.drawable.sliding_menu_right_shadow);
			mSlidingMenu.setMenuDivider(R.drawable.sliding_menu_sep);
			mSlidingMenu.setBodyView(view);
			// The adapter must be created after mSlidingMenu is assigned, because its constructor
			// passes mSlidingMenu to MenuAdapter.
			SlidingMenuAdapter adapter = new SlidingMenuAdapter();
			mSlidingMenu.setAdapter(adapter);
			super.setContentView(mSlidingMenu);
		} else {
			super.setContentView(view);
		}
	}

	@Override
	public void setContentView(int resId) {
		// Routing layout ids through the View overload means they get the sliding-menu wrapping
		// too.
		setContentView(LayoutInflater.from(this).inflate(resId, null));
	}

	/**
	 * Supplies the menu's header, item views and item actions.
	 */
	public class SlidingMenuAdapter extends MenuAdapter implements Handler.Callback {
		/** 外部Activity，供同包的监听器使用 */
		final SlidingMenuActivity menuActivity = SlidingMenuActivity.this;
		/**
		 * Field initializers run before the constructor body, so menuData is ready when initItems
		 * runs; titles and counts are read once per adapter.
		 */
		private SlidingMenuData menuData = new SlidingMenuData(SlidingMenuActivity.this);

		private SlidingMenuAdapter() {
			super(mSlidingMenu);
			initItems();
		}

		private void initItems() {
			// A single group with an empty title; getGroupView supplies its header view.
			setGroup(1, "");
			for (SlidingMenuItem item : menuData.items) {
				setItem(1, item);
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			ToastUtil.showToast(SlidingMenuActivity.this, "handleMessage");
			return false;
		}

		@Override
		public View getGroupView(int position, ViewGroup parent) {
			SlidingMenuActivity activity = SlidingMenuActivity.this;
			View view = inflateView(R.layout.sliding_menu_group_list_item);
			TextView username = (TextView) view.findViewById(R.id.username);
			// The name is read when the header view is built, falling back to a register-or-login
			// label when no one is signed in.
			username.setText(getUserName());
			view.setOnClickListener(new ProfileOrRegisterClickListener(this, activity));
			return view;
		}

		@Override
		public View getItemView(SlidingMenuItem item, ViewGroup parent) {
			View view = inflateView(R.layout.sliding_menu_item_layout);
			TextView name_text = (TextView) view.findViewById(R.id.text);
			name_text.setText(String.valueOf(item.body));
			TextView count_text = (TextView) view.findViewById(R.id.count);
			// SparseIntArray returns 0 for missing keys, so items without a stored count hide the
			// badge; an import count of 3 shows "3".
			int count = menuData.counts.get(item.id);
			if (count > 0) {
				count_text.setText(String.valueOf(count));
				count_text.setVisibility(View.VISIBLE);
			} else {
				count_text.setVisibility(View.GONE);
			}
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			// Each id in MENU_ORDER has an ICONS entry, so each shown item gets an icon.
			int resId = SlidingMenuData.ICONS.get(item.id);
			icon.setImageResource(resId);
			return view;
		}

		@Override
		public boolean onItemTrigger(SlidingMenuItem item) {
			SlidingMenuActivity activity = SlidingMenuActivity.this;
			// Import uses request code 3 and scan uses 2; onActivityResult handles both. About,
			// password and feedback expect no result.
			switch (item.id) {
			case MENU_IMPORT:
				Intent importIntent = new Intent(activity, ImportActivity.class);
				startActivityForResult(importIntent, 3);
				break;
			case MENU_ABOUT:
				Intent aboutIntent = new Intent(activity, AboutActivity.class);
				startActivity(aboutIntent);
				break;
			case MENU_FEEDBACK:
				FeedbackHelper.sendFeedback(activity);
				break;
			case MENU_PASSWORD:
				SetPasswordActivity.start(activity);
				break;
			case MENU_DELETE:
				showDeleteAllConfirm();
				break;
			case MENU_SCAN:
				Intent scanImage = new Intent(activity, CaptureActivity.class);
				startActivityForResult(scanImage, 2);
				break;
			default:
				break;
			}
			// Returns true for every id, including ones that match no case.
			return true;
		}
	}

	public static class SlidingMenuData {
		/**
		 * Parallel to TITLE_RES: index i pairs an id with its title, e.g. index 1 pairs
		 * MENU_PASSWORD with password_locale_name, so both arrays must keep the same length and
		 * order.
		 */
		private static final int[] MENU_ORDER = { MENU_SCAN, MENU_PASSWORD, MENU_IMPORT, MENU_DELETE, MENU_ABOUT };
		/**
		 * Static and filled once by the static block.
		 */
		static final SparseIntArray ICONS = new SparseIntArray();
		private static final int[] TITLE_RES = { R.string.scan_qrcode, R.string.password_locale_name,
				R.string.import_data, R.string.menu_delete, R.string.menu_about };
		final List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
		/**
		 * Holds an entry only for items whose count is above zero.
		 */
		final SparseIntArray counts = new SparseIntArray();
		static {
			ICONS.put(MENU_SCAN, R.drawable.ico_scan);
			ICONS.put(MENU_PASSWORD, R.drawable.ico_pwd);
			ICONS.put(MENU_ABOUT, R.drawable.ico_about);
			ICONS.put(MENU_IMPORT, R.drawable.ico_import);
			ICONS.put(MENU_DELETE, R.drawable.ico_delete);
		}

		SlidingMenuData(Context context) {
			for (int i = 0, len = MENU_ORDER.length; i < len; i++) {
				int id = MENU_ORDER[i];
				SlidingMenuItem item = new SlidingMenuItem();
				item.id = id;
				item.body = context.getString(TITLE_RES[i]);
				items.add(item);
				loadCount(context, id);
			}
		}

		private void loadCount(Context context, int id) {
			switch (id) {
			case MENU_IMPORT:
				// Only the import item gets a count, and only until the import is marked done in
				// preferences.
				if (!AppPreferences.getInstance2(context).isSupermoneyImported()) {
					int count = LogicProvider.getThirdDataLogic(context).getImportCount();
					if (count > 0) {
						counts.put(id, count);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change without a new orientation leaves the menu as it is.
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			mSlidingMenu.refresh();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Defaults to true so the branches that act on the menu consume the key.
		boolean result = true;
		// Back closes an open menu instead of leaving the activity; with the menu closed it falls
		// through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isSlidingMenuEnabled()
				&& mSlidingMenu.isMenuShown()) {
			mSlidingMenu.hideMenu();
		} else if (keyCode == KeyEvent.KEYCODE_MENU && mSlidingMenu != null) {
			if (mSlidingMenu.isMenuShown()) {
				mSlidingMenu.hideMenu();
			} else {
				mSlidingMenu.showMenu();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private String getUserName() {
		User2 user = LogicProvider.getUserLogic(this).getCurrentUser();
		String username = user != null ? user.getDecodeName() : getString(R.string.register_or_login);
		return username;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes each time the activity becomes visible again, e.g. after returning from the
		// profile or import screen.
		if (mSlidingMenu != null) {
			mSlidingMenu.refresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3://import
				if (mSlidingMenu != null) {
					mSlidingMenu.hideMenu();
				}
				break;
			// Relies on the scan screen returning an Intent with RESULT_OK; its qrResult string is
			// forwarded under the same key, and request code 6 has no case here.
			case 2://scan qr code
				Intent intent = new Intent(this, InviteResultActivity.class);
				intent.putExtra("qrResult", data.getStringExtra("qrResult"));
				startActivityForResult(intent, 6);
				break;
			// Request code 7 comes from the profile screen opened from the menu header.
			case 7:
				if (mSlidingMenu != null) {
					mSlidingMenu.hideMenu();
				}
				break;
			default:
				break;
			}
		}
	}

}
