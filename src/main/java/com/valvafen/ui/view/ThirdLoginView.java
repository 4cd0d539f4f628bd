/*
 * Offers third-party login buttons and an email sign-up link, and reports the login outcome to the
 * hosting Activity. A click on a login button passes a channel number to startLogin, which creates
 * one LoginFlow for the hosting Activity, shows a shared loading dialog and starts the flow with
 * this view as its listener. The flow answers through onResult, which closes the dialog and
 * finishes the Activity with RESULT_OK, or through onCode, which closes the dialog and may show a
 * toast. The host Activity has to forward its results through onActivityResult so a running flow
 * sees them.
 */
package com.valvafen.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.DeviceEnv;
import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.BaseCustomView;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.user.RegisterEmailActivity;
import com.valvafen.utils.login.LoginFlow;
import com.valvafen.utils.input.AnalyticsTracker;
import com.valvafen.utils.input.StatsDispatcher;

public class ThirdLoginView extends BaseCustomView implements View.OnClickListener, RequestListener<Void> {
	/**
	 * Created on the first startLogin and reused for later clicks; it stays null until a login
	 * button is pressed.
	 */
	private LoginFlow thirdLogin;
	private AnalyticsTracker shareHelper;
	/**
	 * Comes from setLoadingDialog or is built by getLoadingDialog; the same dialog is shown when a
	 * login starts and dismissed in onResult and onCode.
	 */
	protected CustomDialog loadingDialog;

	public ThirdLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ThirdLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThirdLoginView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		shareHelper = StatsDispatcher.getInstance(getContext());
		addChildLayout(R.layout.third_login_layout);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.taobao).setOnClickListener(this);
		findViewById(R.id.email_login).setOnClickListener(this);
		findViewById(R.id.sina_weibo).setOnClickListener(this);
		View xiaomi = findViewById(R.id.xiaomi);
		boolean miui = DeviceEnv.isMiui(getContext());
		if (miui) {
			xiaomi.setVisibility(View.VISIBLE);
			xiaomi.setOnClickListener(this);
		} else {
			xiaomi.setVisibility(View.GONE);
		}
	}

	public void hideEmailLogin() {
		findViewById(R.id.email_login).setVisibility(View.GONE);
	}

	public void setTopTitle() {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.register_third_title);
	}

	@Override
	public void onClick(View v) {
		// Each login button maps to one channel number for startLogin; every login button except
		// weixin also reports the click to the analytics tracker after the flow has started.
		switch (v.getId()) {
		case R.id.weixin:
			startLogin(3);
			break;
		case R.id.qq:
			startLogin(2);
			shareHelper.onQqAuthClick();
			break;
		case R.id.sina_weibo:
			startLogin(4);
			shareHelper.onWeiboAuthClick();
			break;
		case R.id.taobao:
			startLogin(7);
			shareHelper.onTaobaoAuthClick();
			break;
		case R.id.xiaomi:
			startLogin(6);
			shareHelper.onXiaomiAuthClick();
			break;
		case R.id.email_login:
			// The Context must be an Activity. onResult and startLogin rely on the same cast.
			RegisterEmailActivity.start((Activity) getContext());
			break;
		}
	}

	public void setLoadingDialog(CustomDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	/**
	 * Passes the host Activity's results on to the LoginFlow; before any login button has been
	 * clicked there is no flow and the call does nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (thirdLogin != null) {
			thirdLogin.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResult(Void info) {
		getLoadingDialog().dismiss();
		Activity activity = (Activity) getContext();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onCode(int code) {
		getLoadingDialog().dismiss();
		// -5: the user cancelled the login, no message needed
		if (code != -5) {
			ToastUtil.showToast(getContext(), getFormattedString(R.string.process_failed, code));
		}
	}

	/**
	 * The dialog is shown before the flow starts, so onResult and onCode always have it to
	 * dismiss. Channel 3, sent by the weixin button, gets its own loading text; every other
	 * channel gets the default text.
	 */
	private final void startLogin(int channel) {
		if (thirdLogin == null) {
			thirdLogin = new LoginFlow((Activity) getContext());
		}
		CustomDialog dialog = getLoadingDialog();
		dialog.show();
		if (channel == 3) {
			dialog.setLoadingText(R.string.third_login_open_weixin);
		} else {
			dialog.setLoadingText((R.string.default_loading_content));
		}
		thirdLogin.startLogin(channel, this);
	}

	/**
	 * A dialog passed to setLoadingDialog is kept; otherwise one is built from the view's Context
	 * on first use and then reused.
	 */
	private final CustomDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = DialogHelper.createLoadingDialog(getContext());
		}
		return loadingDialog;
	}
}
