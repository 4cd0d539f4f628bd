/*
 * Click handler for one row of an action sheet: it reports the row's position to the item listener
 * and then closes the sheet held by the owning ActionSheetDialog.
 */
package com.valvafen.ui.dlg;

import android.view.View;

class ActionSheetItemClickListener implements android.view.View.OnClickListener {
    final ActionSheetDialog dialog;
    final com.valvafen.ui.dlg.ActionSheetDialog.ActionSheetItemListener listener;
    final int position;

    ActionSheetItemClickListener(final ActionSheetDialog dialog, final com.valvafen.ui.dlg.ActionSheetDialog.ActionSheetItemListener listener, final int position) {
        super();
        this.dialog = dialog;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // The position was fixed at construction, not read from the clicked view, and the listener
        // runs before the sheet is dismissed.
        listener.onClick(position);
        dialog.sheet.dismiss();
    }
}
