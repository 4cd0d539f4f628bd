/*
 * Yes/no confirmation whose message names the record; no gets the default handling, while yes
 * hands the record and callback to DeleteClickListener.
 */
package com.valvafen.ui.dlg;

import android.content.Context;

import com.valvafen.R;
import com.valvafen.model.BillRecord;

public class DeleteConfirmDialog extends CustomDialog {

    public interface ConfirmCallback {
        void onConfirm();
    }

    public DeleteConfirmDialog(Context context, BillRecord record, final ConfirmCallback callback) {
        super(context);
        // The record's name is formatted into the delete_confirm string, so the record must not be
        // null.
        setMessage(context.getString(R.string.delete_confirm, record.getName()));
        setNegativeButton(R.string.btn_no);
        setPositiveButton(R.string.btn_yes, new DeleteClickListener(this, context, record, callback));
    }
}
