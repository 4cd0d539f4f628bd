/*
 * Button handler that closes its CustomDialog only when the dialog's autoDismiss flag is set at
 * click time; otherwise the click leaves the dialog open.
 */
package com.valvafen.ui.dlg;

import android.view.View;

class CancelableDismissListener implements android.view.View.OnClickListener {
    final CustomDialog dialog;

    CancelableDismissListener(final CustomDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.autoDismiss) {
            dialog.dismiss();
        }
    }
}
