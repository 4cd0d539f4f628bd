/*
 * Loads a drawable resource and returns it drawn in grayscale through a zero-saturation color
 * filter.
 */
package com.pelvavan.tools.supermoney.util;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    public static Drawable loadGrayscaleDrawable(Context context, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        // mutate gives this drawable its own state, so the filter does not gray out other users of
        // the same resource.
        drawable.mutate();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        drawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        return drawable;
    }

}
