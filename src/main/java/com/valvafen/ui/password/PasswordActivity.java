/*
 * Base for password screens: it nests each subclass layout inside a shared frame and password
 * layout, then picks the prompt text from the mode passed in the intent. showMessageRes stores the
 * mode and updates the description, and subclasses read the mode field to choose their flow.
 */
package com.valvafen.ui.password;

import android.app.ActionBar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvavan.tools.framework.activity.LockPatternActivity;
import com.valvafen.R;

/**
 * 密码输入基类
 */
public abstract class PasswordActivity extends LockPatternActivity {

	public static final int INPUT_TYPE_VERIFY = 1;

	/**
	 * 设置模式:空
	 */
	public static final int TYPE_NONE = 0;

	/**
	 * 验证旧密码
	 */
	public static final int TYPE_VERIFY = 1;

	/**
	 * 密码修改UI：验证旧密码
	 */
	public static final int TYPE_RESET = 2;

	/**
	 * 设置模式：设置新密码
	 */
	public static final int TYPE_SET_NEW = 3;

	/**
	 * 设置模式：已有旧密码
	 */
	public static final int TYPE_SET_OLD = 4;

	public static final String EXTRA_PASSWORD_SET_TYPE = "password_set_type";
	/**
	 * Current screen mode, one of the TYPE_ values or -1; written only by showMessageRes.
	 */
	protected int mode;
	protected boolean changingPassword = false;

	private View setResultCode(int layoutId) {
		return getLayoutInflater().inflate(layoutId, null);
	}

	@Override
	public final void setContentView(int layoutId) {
		// The subclass layout ends up two levels deep: frame_layout holds password_layout in
		// frame_content, and the requested layout goes into pattern_view.
		super.setContentView(R.layout.frame_layout);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);

		ViewGroup parent = (ViewGroup) findViewById(R.id.frame_content);
		View pwdView = setResultCode(R.layout.password_layout);
		parent.addView(pwdView, layoutParams);

		ViewGroup pwdViewParent = (ViewGroup) pwdView
				.findViewById(R.id.pattern_view);
		pwdViewParent.addView((ViewGroup) setResultCode(layoutId), layoutParams);
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(getTitle());
		// 获取设置类型
		int theMode = getIntent().getIntExtra(EXTRA_PASSWORD_SET_TYPE, -1);
		// A missing extra gives -1, which falls to the default case and only records the mode.
		showMessageRes(theMode);
	}

	public void showMessageRes(int mode) {
		this.mode = mode;
		// Values without a case, such as TYPE_NONE, TYPE_SET_OLD or -1, store the mode but leave
		// the prompt unchanged.
		switch (mode) {
		case TYPE_VERIFY:
			showMessage(getString(R.string.password_input_old));
			break;
		case TYPE_RESET:
			showMessage(getString(R.string.password_input_old));
			break;
		case TYPE_SET_NEW:
			showMessage(changingPassword ? getString(R.string.password_input_new)
					: getString(R.string.password_locale_set_new_desc));
			break;
		default:
		}
	}

	/**
	 * 显示信息
	 */
	@Override
	protected void showMessage(String message) {
		TextView textView = (TextView) findViewById(R.id.description);
		// Text is parsed as HTML, so string resources may carry markup.
		textView.setText(Html.fromHtml(message));
	}
}
