/*
 * Edits one piece of text and returns it. Callers pass a TextConfig through start, which
 * serializes it into the intent; onCreate applies it to the EditText and title, and
 * TextConfirmClickListener returns the text under RESULT_KEY.
 */
package com.valvafen.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;

import java.io.Serializable;

public class TextActivity extends FrameActivity {
	private static final String CONFIG_KEY = "text_config";
	public static final String RESULT_KEY = "result";
	/**
	 * Package-visible so the confirm listener can read allowEmpty and errorMessage.
	 */
	TextConfig config;

	/**
	 * Serializable so it can travel as an intent extra.
	 */
	public static class TextConfig implements Serializable {
		private static final long serialVersionUID = 6290847569483103174L;
		public int maxEms;
		public String text;
		public String title;
		public boolean singleLine;
		public boolean allowEmpty;
		public String errorMessage;
	}

	public static void start(Activity activity, TextConfig config) {
		Intent intent = new Intent(activity, TextActivity.class);
		intent.putExtra(CONFIG_KEY, config);
		// Callers pick the text out of their onActivityResult under request code 9.
		activity.startActivityForResult(intent, 9);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate, so the layout is added into the frame content.
		setContentView(R.layout.text_layout);
		Intent intent = getIntent();
		// The extra must be present; start is the path that guarantees it.
		config = (TextConfig) intent.getSerializableExtra(CONFIG_KEY);
		EditText editText = (EditText) findViewById(R.id.text);
		editText.setSingleLine(config.singleLine);
		Editable editable = editText.getEditableText();
		editable.clear();
		editable.append(config.text);
		editText.setMaxEms(config.maxEms);
		// The title is replaced only when one is given; otherwise the title set by FrameActivity
		// stays.
		if (StringUtils.isNotEmpty(config.title)) {
			setTitle(config.title);
		}	
		findViewById(R.id.finish).setOnClickListener(new TextConfirmClickListener(this, editText));
	}

}
