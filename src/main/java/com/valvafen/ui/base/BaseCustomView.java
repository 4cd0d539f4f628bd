/*
 * Base LinearLayout for custom views. Every constructor calls the abstract init, where subclasses
 * build their content, and small helpers inflate child layouts and read or write EditText values
 * by id. Because init runs inside the superclass constructor, a subclass's field initialisers have
 * not yet run when init is called.
 */
package com.valvafen.ui.base;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * <p>
 * 一般自定义视图的基类
 */
public abstract class BaseCustomView extends
		LinearLayout {

	public BaseCustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	public BaseCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseCustomView(Context context) {
		super(context);
		init();
	}

	protected abstract void init();

	protected final View createChildView(int layoutId) {
		return inflateLayout(getContext(), layoutId);
	}

	/**
	 * Inflating with a null parent drops the layout params of the XML root. addChildLayout
	 * supplies match-parent width and wrap-content height instead.
	 */
	public static final View inflateLayout(Context context, int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public String getFormattedString(int resId, Object... formatArgs) {
		return getContext().getString(resId, formatArgs);
	}

	protected String getStringById(int resId) {
		return getContext().getString(resId);
	}

	/**
	 * Throws if the id is not found or the view is not an EditText.
	 */
	protected final String getEditTextValue(int editTextId) {
		EditText editText = (EditText) findViewById(editTextId);
		return editText.getText().toString();
	}

	/**
	 * A null value leaves the field unchanged. Otherwise the Editable is cleared and appended to,
	 * so the text is edited in place.
	 */
	protected final void setEditTextValue(int editTextId, String value) {
		if (value != null) {
			EditText editText = (EditText) findViewById(editTextId);
			Editable editable = editText.getText();
			editable.clear();
			editable.append(value);
		}
	}

	public void addChildLayout(int layoutId) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(createChildView(layoutId), params);
	}
}
