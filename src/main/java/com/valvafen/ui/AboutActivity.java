/*
 * Shows the about screen: the version label, a button that shares the app and a button that checks
 * for updates. initViews wires the clicks, builds the progress dialog and registers
 * VersionCheckReceiver for the "com.valvafen.ACTION_CHECK_VERSION_END" broadcast; onDestroy
 * unregisters it. checkUpdate shows the dialog before handing the check to AppService, so the
 * dialog is already open when the end broadcast can arrive.
 */
package com.valvafen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.common.DialogFactory;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.logic.impl.request.feedback.FeedbackRequest;
import com.valvafen.service.AppService;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.utils.VersionUtils;
import com.valvafen.wxapi.ShareHelper;

public class AboutActivity extends FrameActivity implements View.OnClickListener {

	private BroadcastReceiver versionReceiver;

	/**
	 * Created in initViews with the checking-version message; checkUpdate shows it.
	 */
	CustomDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		initViews();
	}

	final void sendFeedback() {
		Toaster.show(this, "^_^");
		LogicFactory.getRecordLogic(this).refresh();
		FeedbackRequest request = new FeedbackRequest("user@mail.example", 3,
				"YOUR_PASSWORD");
		LogicFactory.getFeedbackLogic(this).send(request, null);
	}

	private void initViews() {
		findViewById(R.id.recommand).setOnClickListener(this);
		findViewById(R.id.check_update).setOnClickListener(this);

		TextView verTv = (TextView) findViewById(R.id.app_ver);
		verTv.setText(VersionUtils.getVersionName(this));
		// Taps on the version label go to their own listener, apart from the two buttons handled
		// in onClick.
		verTv.setOnClickListener(new VersionClickListener(this));

		progressDialog = DialogFactory.create((Context) this);
		progressDialog.setMessage(R.string.checking_version);

		versionReceiver = new VersionCheckReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.valvafen.ACTION_CHECK_VERSION_END");
		// Stays registered from creation until onDestroy, so end-of-check broadcasts also arrive
		// while the activity is stopped.
		registerReceiver(versionReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering prevents a second unregisterReceiver call, which
		// would throw IllegalArgumentException.
		if (versionReceiver != null) {
			unregisterReceiver(versionReceiver);
			versionReceiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommand:
			shareApp();
			break;
		case R.id.check_update:
			checkUpdate();
			break;
		default:
			break;
		}
	}

	private void checkUpdate() {
		// The dialog is shown first, so it is already open when the update check starts.
		progressDialog.show();
		AppService.checkUpdate(this);
	}

	private void shareApp() {
		ShareHelper
				.getInstance(this)
				.share(getString(R.string.about_recommand_title),
						getString(R.string.about_recommand_descr),
						"http://app.example");
	}
}
