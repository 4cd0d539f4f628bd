/*
 * Cancel handler for a time dialog whose onCancel does nothing, so cancelling never calls confirm.
 */
package kankan.wheel.widget.time;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final TimeCtrlDialog dialog;

    DialogCancelListener(TimeCtrlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface di) {
    }
}
