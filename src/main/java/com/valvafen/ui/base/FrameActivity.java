/*
 * Gives each page a shared frame: a title bar with a left arrow, optional custom title views and a
 * right menu button, plus a content area that the overridden setContentView fills. onCreate
 * installs the frame layout, copies the title, wires the arrow and title text to the sliding menu
 * and runs the first-launch hook; subclasses then add their own layout. showListDialog or
 * showAdapterDialog adds the menu button and a ListMenuDialog whose unread badges drive a dot in
 * the title bar, refreshed after each selection. A logout broadcast receiver is registered in
 * onCreate and removed in onDestroy.
 */
package com.valvafen.ui.base;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.ui.dlg.CustomListDialog;
import com.valvafen.ui.dlg.CustomListDialog.OnItemSelectListener;
import com.valvafen.ui.dlg.ListMenuDialog;
import com.valvafen.ui.dlg.ListMenuDialog.ItemBadges;

import java.io.Serializable;

public class FrameActivity extends SlidingMenuActivity {
	protected ListMenuDialog listDialog;

	/** 供同包的监听器刷新右上角提示点 */
	static void refreshPointView(FrameActivity activity) {
		// Lets same-package listeners reach the private dot update.
		activity.updatePointView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so each live FrameActivity receives the logout
		// broadcast.
		registerLogoutReceiver();
		getWindow().setBackgroundDrawableResource(getBackgroundRes());
		// The frame must be installed before the title lookups below and before a subclass calls
		// setContentView, because that override adds into frame_content, which exists only from
		// here on. This goes through SlidingMenuActivity, so the frame is wrapped in a sliding
		// menu only if setSlidingMenuEnabled(true) was called before this point.
		super.setContentView(R.layout.frame_layout);
		CharSequence title = getTitle();
		// The overridden setTitle copies the activity's current title into the frame's title text
		// view instead of the window title.
		setTitle(title);
		View titleView = getTitleView();
		if (titleView != null) {
			addTitleView(titleView);
		}
		View left_arrow = findViewById(R.id.title_left_arrow);
		// The arrow is shown only when a sliding menu can be opened by it.
		if (isSlidingMenuEnabled()) {
			left_arrow.setVisibility(View.VISIBLE);
		} else {
			left_arrow.setVisibility(View.GONE);
		}
		// Both the arrow and the title text toggle the sliding menu; subclasses can override
		// setTitleListeners to wire other behavior.
		setTitleListeners(new MenuToggleClickListener(this));
		AppPreferences appPreferences = AppPreferences.getInstance2(this);
		// The flag is cleared only after the hook returns, so onFirstLaunch runs in the first
		// FrameActivity created on a fresh install.
		if(appPreferences.isFirstRunApp()){
			onFirstLaunch();
			appPreferences.markNotFirstRun();
		}
	}
	/**
	 * Kept so onDestroy can unregister the same instance; set to null afterwards so the receiver
	 * is not unregistered twice.
	 */
	private BroadcastReceiver logoutReceiver;
	private void registerLogoutReceiver(){
		logoutReceiver = new LogoutReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.valvafen.ACTION_LOGOUT");
		registerReceiver(logoutReceiver, intentFilter);
	}
	/** 向title区域添加自定义的View */
	private void addTitleView(View view) {
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		LinearLayout title_action_wrapper = (LinearLayout) findViewById(R.id.title_action_wrapper);
		// Views are appended after the wrapper's existing children, so a custom title view added
		// in onCreate comes before a right menu button added later.
		title_action_wrapper.addView(view, layoutParams);
	}

	/** 获取页面背景图片资源 */
	protected int getBackgroundRes() {
		return android.R.color.white;
	}

	/** 设置标题点击事件 */
	protected void setTitleListeners(View.OnClickListener listener) {
		View left_arrow = findViewById(R.id.title_left_arrow);
		View titleTextView = findViewById(R.id.title_text);
		left_arrow.setOnClickListener(listener);
		titleTextView.setOnClickListener(listener);
	}

	/**
	 * Hides or shows the whole title bar, not only the title text.
	 */
	protected final void setTitleVisibility(int visibility) {
		findViewById(R.id.title_wrapper).setVisibility(visibility);
	}

	/** 是否需要定制标题栏 */
	protected View getTitleView() {
		// Returning null means no custom view is added to the title area.
		return null;
	}

	/** 设置页面View主体视图 */
	@Override
	public void setContentView(int layoutResID) {
		// Unlike the platform method, this adds the layout to frame_content instead of replacing
		// the window content, so each call appends another child and the frame layout must already
		// be set.
		LinearLayout container = (LinearLayout) findViewById(R.id.frame_content);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, so the root's own layout attributes are dropped and the
		// match-parent params below apply instead.
		View contentView = inflater.inflate(layoutResID, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		container.addView(contentView, params);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes to the frame's title text view; the window title is not changed.
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(title);
	}

	protected final void setTitleClickListener(View.OnClickListener listener) {
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setOnClickListener(listener);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	/**
	 * The id must name an EditText in the current layout, otherwise the cast or the getText call
	 * fails.
	 */
	protected final String getEditTextString(int editTextId) {
		EditText editText = (EditText) findViewById(editTextId);
		return editText.getText().toString();
	}

	protected final void setEditTextString(int editTextId, String value) {
		// A null value leaves the field's current text as it is instead of clearing it.
		if (value == null) {
			return;
		}
		EditText editText = (EditText) findViewById(editTextId);
		Editable editable = editText.getText();
		// Clearing and appending edits the existing Editable in place rather than replacing the
		// text object.
		editable.clear();
		editable.append(value);
	}

	protected Serializable readIntentExtra(String key) {
		Intent intent = getIntent();
		// Returns null when the intent has no extra under this key.
		return intent.getSerializableExtra(key);
	}

	protected void onSetupContent() {
	}

	/** 第一次运行app时调用 */
	protected void onFirstLaunch() {
	}

	private void addRightMenu() {
		// Clicking the button toggles the list dialog.
		View rightMenu = inflateView(R.layout.right_title_menu_layout);
		rightMenu.setOnClickListener(new DialogToggleClickListener(this));
		addTitleView(rightMenu);
	}

	/** 设置对话框菜单项 */
	protected void showListDialog(String[] menuItems,OnItemSelectListener listener) {
		ItemBadges menuData = new ItemBadges(menuItems);
		showAdapterDialog(menuData, listener);
	}

	/** 设置对话框菜单项 */
	protected void showAdapterDialog(ItemBadges menuData,OnItemSelectListener listener) {
		// Order matters: the button is added, then the dialog is created, and only then can
		// updatePointView see a non-null listDialog.
		addRightMenu();
		setDialog(menuData, listener);
		updatePointView();
	}
	private void updatePointView() {
		// When no point view is found or no dialog exists yet, the dot is left unchanged.
		View mRightPointView = findViewById(R.id.point);
		if(mRightPointView!=null&&listDialog!=null){
			if(listDialog.hasUnreadBadge()){
				mRightPointView.setVisibility(View.VISIBLE);
			}else{
				mRightPointView.setVisibility(View.GONE);
			}
		}
	}
	protected ListMenuDialog createDialog(ItemBadges menuItems,OnItemSelectListener listener){
		// The caller's listener is wrapped so that every item selection also refreshes the
		// title-bar dot.
		listDialog = new ListMenuDialog(this, menuItems, new DialogItemClickListener(this, listener));
		listDialog.setCancelable(true);
		listDialog.setCanceledOnTouchOutside(true);
		// initContent runs after the cancel flags are set.
		listDialog.initContent();
		return listDialog;
	}
	private void setDialog(ItemBadges menuItemNames, CustomListDialog.OnItemSelectListener listener) {
		// Stores whatever createDialog returns, so an override that builds its own dialog without
		// assigning the field still works.
		listDialog = createDialog(menuItemNames, listener);
	}

	/** 切换菜单显示 */
	protected final void toggleDialog() {
		// Without a dialog set up by showAdapterDialog this is a no-op.
		if (listDialog != null) {
			if (listDialog.isShowing()) {
				// hide keeps the dialog instance, so the next toggle shows the same one again.
				listDialog.hide();
			} else {
				listDialog.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the list dialog and super is not called, so SlidingMenuActivity's
		// menu-key handling of the sliding menu does not run here.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected final Animation loadAnimation(int resId) {
		return AnimationUtils.loadAnimation(this, resId);
	}
	protected final Serializable readIntentExtraValue(String key){
		Intent intent = getIntent();
		return intent.getSerializableExtra(key);
	}
	@Override
	protected void onDestroy() {
		// Nulling the field makes a repeated onDestroy skip the unregister.
		super.onDestroy();
		if(logoutReceiver != null){
			unregisterReceiver(logoutReceiver);
			logoutReceiver = null;
		}
	}
}
