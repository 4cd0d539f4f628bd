/*
 * Two-page first-run guide built on GuideActivity, with the title bar shown. Pages are added
 * first, then setupPager builds the pager from them. A data import starts only if the settings say
 * it has not yet run. The starting intent and any later one both go to handleIntent. On any
 * RESULT_OK the activity finishes, and request codes 3, 4 and 5 also open LocaleLoginActivity
 * first.
 */
package com.valvafen.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.valvafen.AppSettings;
import com.valvafen.R;
import com.valvafen.logic.ImportService;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.ui.LocaleLoginActivity;
import com.valvafen.ui.dlg.CustomDialog;

public class FreshGuideActivity extends GuideActivity
{

	@Override
	protected void onCreate(Bundle saveInstance)
	{
		super.onCreate(saveInstance);
		setTitleBarVisibility(View.VISIBLE);
		// Guide page 1
		addGuidePage(R.layout.fresh_guide1_layout);
		// Guide page 2
		addGuidePage(R.layout.fresh_guide2_layout);
		// Must follow the addGuidePage calls, since the adapter is built from guidePages and the
		// first dot is marked here.
		setupPager();
		startImportIfNeeded();
		Intent intent = getIntent();
		handleIntent(intent);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void startImportIfNeeded()
	{
		if(!AppSettings.getInstance(this).isDataImported())
		{
			ImportService importService = LogicFactory.getImportService(this);
			ImportTask task = new ImportTask(this, importService);
			task.execute();
		}
	}

	final void showImportDialog()
	{
		// If the window is no longer valid when this runs, showing the dialog throws
		// BadTokenException; the exception is only logged and no dialog appears.
		try
		{
			CustomDialog dlg = CustomDialog.create(this);
			dlg.setMessage(R.string.fresh_guide_import_info);
			dlg.setTitle(R.string.fresh_guide_import_title);
			dlg.setCancelable(false);
			dlg.setNegativeButton(R.string.btn_cancel);
			dlg.setPositiveButton(R.string.btn_view, new ImportDialogClickListener(this));
			dlg.show();
		}
		catch(WindowManager.BadTokenException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			if(requestCode == 4 || requestCode == 5 || requestCode == 3)
			{
				LocaleLoginActivity.start(this);
			}
			// Finishing happens for every OK result, even for request codes that skip the login
			// screen.
			finish();
		}
	}
}
