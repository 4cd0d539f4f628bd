/*
 * Click handler that closes the sheet of its ActionSheetDialog without reporting any item, unlike
 * ActionSheetItemClickListener.
 */
package com.valvafen.ui.dlg;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final ActionSheetDialog dialog;

    DismissClickListener(final ActionSheetDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.sheet.dismiss();
    }
}
