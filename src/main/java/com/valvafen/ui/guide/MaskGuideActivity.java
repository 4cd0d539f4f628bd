/*
 * Hint overlay screens, each shown at most once. showAddUserMask and showAddTagMask both go
 * through showMaskIfNeeded. It checks a boolean settings flag named after the type, starts this
 * activity with the type as an extra, and sets the flag. onCreate picks the layout from that extra
 * and wires the close view if the layout has one.
 */
package com.valvafen.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvafen.AppSettings;
import com.valvafen.R;

public class MaskGuideActivity extends Activity
{
	private static final String EXTRA_TYPE = "type";
	private static final int TYPE_ADD_USER = 0;
	private static final int TYPE_ADD_TAG = 1;

	private static final String KEY_MASK_SHOW = "is_mask_show";

	@Override
	protected void onCreate(Bundle saveInstance)
	{
		super.onCreate(saveInstance);
		Intent intent = getIntent();
		// The default of -1 matches no case, so no layout is set, findViewById returns null, and
		// the null check below skips the listener.
		int type = intent.getIntExtra(EXTRA_TYPE, -1);
		switch(type)
		{
			case TYPE_ADD_USER:
			{
				setContentView(R.layout.mask_guide_add_user_layout);
				break;
			}
			case TYPE_ADD_TAG:
			{
				setContentView(R.layout.mask_guide_add_tag_layout);
				break;
			}
		}
		View closeView = findViewById(R.id.close_mask_guide);
		if(closeView != null)
		{
			closeView.setOnClickListener(new CloseMaskListener(this));
		}
	}
	
	public static void showAddUserMask(Context context)
	{
		showMaskIfNeeded(context, TYPE_ADD_USER);
	}
	
	public static void showAddTagMask(Context context)
	{
		showMaskIfNeeded(context, TYPE_ADD_TAG);
	}
	
	private static String maskKey(int type)
	{
		// Type 0 gives the key "is_mask_show0" and type 1 gives "is_mask_show1", so each type is
		// tracked separately.
		return KEY_MASK_SHOW + type;
	}
	
	// Shows each mask type only once, remembered in the settings
	private static void showMaskIfNeeded(Context context, int type)
	{
		AppSettings appSettings = AppSettings.getInstance(context);
		String key = maskKey(type);
		if(!appSettings.getBoolean(key, false))
		{
			Intent intent = new Intent(context, MaskGuideActivity.class);
			intent.putExtra(EXTRA_TYPE, type);
			context.startActivity(intent);
			// The flag is set right after the start request, so the hint counts as shown even if
			// it is closed at once.
			appSettings.putBoolean(key, true);
		}
	}
}
