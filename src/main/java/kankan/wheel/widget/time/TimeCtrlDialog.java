/*
 * Wraps a TimeCtrl picker in an AlertDialog that has select and cancel buttons. The constructor
 * stores the picker, works out a width cap from the display and builds the dialog once. show2
 * displays it and applies the cap. Pressing select goes through onClick to confirm, which passes
 * the picker to any registered OnConfirmListener so the caller can read the chosen values.
 */
package kankan.wheel.widget.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import kankan.wheel.R;

public abstract class TimeCtrlDialog<T extends TimeCtrl> implements DialogInterface.OnClickListener {
    private OnConfirmListener<T> confirmListener;
    /**
     * Either a pixel width of 600 or WRAP_CONTENT, set once by computeDialogWidth.
     */
    private int dialogWidth = 0;
    private T timeCtrl;
    private Dialog dialog;

    /**
     * The picker must be stored before createDialog, because the builder uses it as the dialog's
     * content view.
     */
    public TimeCtrlDialog(Context context, T timeCtrl) {
        this.timeCtrl = timeCtrl;
        computeDialogWidth(context);
        this.dialog = createDialog(context);
    }

    /**
     * Subclasses can override this to build a different dialog; the base builder makes this object
     * the click listener and sets the picker as the content view.
     */
    protected Dialog createDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.c_dlg_time_select)
                .setIcon(android.R.drawable.ic_lock_idle_alarm)
                .setNegativeButton(R.string.c_btn_cancel, this)
                .setOnCancelListener(new DialogCancelListener(this));
        {
            // The positive button is the only button routed to onClick, and onClick is the only
            // path in this class to confirm.
            builder.setPositiveButton(R.string.c_btn_select, this);
            builder.setNegativeButton(R.string.c_btn_cancel, null);
        }
        builder.setView(timeCtrl);
        return builder.create();
    }

    /**
     * Caps the dialog at 600 pixels on wide screens: a width of 1080 gives 600, while 480 gives
     * WRAP_CONTENT.
     */
    private void computeDialogWidth(Context context) {
        // adjust width
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        if (width > 600) {
            dialogWidth = 600;
        } else {
            dialogWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    protected Dialog getDialog() {
        return dialog;
    }

    /**
     * The layout is applied only after show, and only when a 600-pixel cap was chosen; otherwise
     * the window keeps its default size.
     */
    public void show2() {
        dialog.show();
        if (dialogWidth != WindowManager.LayoutParams.WRAP_CONTENT) {
            dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Final so that subclasses cannot reroute the buttons; any button other than positive is
     * ignored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            confirm();
            break;
        default:
            break;
        }
    }

    public final T getTimeCtrl() {
        return timeCtrl;
    }

    /**
     * Does nothing when no listener is set, and it can also be called directly, without a button
     * press.
     */
    public void confirm() {
        if (confirmListener != null) {
            confirmListener.onConfirm(timeCtrl);
        }
    }

    public void setOnConfirmListener(OnConfirmListener<T> confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setTitle2(String title) {
        dialog.setTitle(title);
    }

    public interface OnConfirmListener<T> {
        void onConfirm(T timeCtrl);
    }
}
