package com.valvafen.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvafen.R;

/**
 * A sheet of items at the bottom of the screen with a cancel row under them. Call builder()
 * first, then add items and show().
 */
public class ActionSheetDialog {

    public enum Color {
        Red(0xFFFD4A2E);

        final int argb;

        Color(int argb) {
            this.argb = argb;
        }
    }

    /** The same colours under the other name callers use. */
    public interface ButtonColor {
        Color Red = Color.Red;
    }

    public interface ActionSheetItemListener {
        void onClick(int which);
    }

    private final Context context;
    Dialog sheet;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        sheet = new Dialog(context);
        sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sheet.setContentView(R.layout.dlg_action_sheet);
        Window window = sheet.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        items = (LinearLayout) sheet.findViewById(R.id.dlg_sheet_items);
        sheet.findViewById(R.id.dlg_sheet_cancel).setOnClickListener(new DismissClickListener(this));
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        sheet.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        sheet.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** The listener gets the item's position, counted from 0 in the order added. */
    public ActionSheetDialog addSheetItem(String text, Color color, ActionSheetItemListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color.argb);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        item.setOnClickListener(new ActionSheetItemClickListener(this, listener, items.getChildCount()));
        items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        sheet.show();
    }
}
