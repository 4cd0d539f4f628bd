/*
 * Base activity that reports each page's resume and pause to a stats tracker. It also offers
 * helpers for a delete-all confirmation, for string arrays and for an optional new-version dialog.
 * The tracker is fetched in onCreate, so onResume and onPause rely on subclasses having called
 * super.onCreate.
 */
package com.valvafen.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvafen.Constants;
import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.ServerConfig;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.utils.input.AnalyticsTracker;
import com.valvafen.utils.input.StatsDispatcher;

/**
 * 基础界面
 */
public class BaseActivity extends Activity implements
		Constants {
	protected AnalyticsTracker pageTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageTracker = StatsDispatcher.getInstance(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		pageTracker.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		pageTracker.onPause(this);
	}

	/**
	 * Only the OK button gets a listener, which receives the import logic. The cancel button is
	 * set with a label alone.
	 */
	protected final void showDeleteAllConfirm() {
		final StatsLogic importService = LogicProvider.getImportLogic(this);
		CustomDialog dialog = CustomDialog.newInstance(this);
		dialog.setMessage(R.string.record_delete_all_confirm);
		dialog.setNegativeButton(R.string.btn_cancel);
		dialog.setPositiveButton(R.string.btn_ok, new SyncAndFinishClickListener(this, importService));
		dialog.show();
	}

	protected final String[] loadStringArray(int resArrayId) {
		return getResources().getStringArray(resArrayId);
	}

	/**
	 * The dialog appears only when the intent carries a ServerConfig under the key version. A
	 * missing extra returns null, and then nothing happens.
	 */
	protected final void handleVersionExtra(Intent intent) {
		ServerConfig versionConfig = (ServerConfig) intent.getSerializableExtra("version");
		if (versionConfig != null) {
			DialogHelper.showNewVersionDialog(this, versionConfig);
		}
	}

}
