package com.valvafen.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

import com.valvafen.AppPreferences;

import java.util.regex.Pattern;

/**
 * E-mail checks, plus the two helpers that callers reach through this class: the lock state and a
 * text width.
 */
public class EmailUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String value) {
        return value != null && EMAIL.matcher(value.trim()).matches();
    }

    public static boolean isValidEmail(String value) {
        return isEmail(value);
    }

    /** Unlocked while no lock pattern is set; with one, taps go through the lock screen. */
    public static boolean isUnlocked(Context context) {
        return TextUtils.isEmpty(AppPreferences.getInstance2(context).getLocalePassword());
    }

    /** Width in pixels of the text drawn at the given size in sp. */
    public static float measureTextWidth(Context context, int sizeSp, String text) {
        Paint paint = new Paint();
        paint.setTextSize(sizeSp * context.getResources().getDisplayMetrics().scaledDensity);
        return text == null ? 0 : paint.measureText(text);
    }
}
