package com.pelvavan.tools.supermoney.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The screen's physical size and density, for feedback reports.
 */
public class ScreenInfo {
    /** The diagonal in inches with one decimal, e.g. "5.5". */
    public static String getInch(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        return String.format(Locale.US, "%.1f", Math.sqrt(width * width + height * height));
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
