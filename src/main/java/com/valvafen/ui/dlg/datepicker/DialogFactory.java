/*
 * Builds CustomDialog instances in light or dark style, giving both the same fixed content
 * background before callers such as TimeWheelDialog receive them.
 */
package com.valvafen.ui.dlg.datepicker;

import android.content.Context;
import android.graphics.Color;

import com.valvafen.ui.dlg.CustomDialog;

public class DialogFactory {
    /**
     * Parses one fixed hex value, so light and dark dialogs get an identical content color
     * whatever the context.
     */
    private static int dialogBackgroundColor(Context context) {
        return Color.parseColor("#fbfbfb");
    }

    public static final CustomDialog createLightDialog(Context context) {
        CustomDialog dlg = CustomDialog.createLight(context);
        dlg.setContentBackgroundColor(dialogBackgroundColor(context));
        return dlg;
    }

    public static final CustomDialog createDarkDialog(Context context) {
        CustomDialog dlg = CustomDialog.createDark(context);
        dlg.setContentBackgroundColor(dialogBackgroundColor(context));
        return dlg;
    }
}
