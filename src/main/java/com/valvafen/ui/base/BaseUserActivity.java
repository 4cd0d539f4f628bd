/*
 * Base for login and registration screens. It creates a loading dialog in onCreate, gives it to a
 * third-party login view when the layout has one, and forwards activity results to that view.
 */
package com.valvafen.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.view.ThirdLoginView;

/**
 * <p>
 * 登录和注册界面的基础类
 */
public abstract class BaseUserActivity extends FrameActivity {
	public CustomDialog loadingDialog;
	private ThirdLoginView thirdLoginView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = DialogHelper.createLoadingDialog(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		thirdLoginView = (ThirdLoginView) findViewById(R.id.third_layout);
		if (thirdLoginView != null) {
			thirdLoginView.setLoadingDialog(loadingDialog);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (thirdLoginView != null) {
			thirdLoginView.onActivityResult(requestCode, resultCode, data);
		}
	}
}
