/*
 * Sets a TextView's typeface from a font file in the app assets, loading a new Typeface on every
 * call; applyFuturaFont passes one fixed file name.
 */
package com.valvafen.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * font utils
 * 
 */
public class FontUtils {

	public static void applyFuturaFont(TextView view) {
		applyFont(view, "futura_md_bt.ttf");
	}

	public static void applyFont(TextView view, String fontName) {
        Typeface futura = Typeface.createFromAsset(view.getContext().getAssets(),
                 fontName);
		view.setTypeface(futura);
	}
}
