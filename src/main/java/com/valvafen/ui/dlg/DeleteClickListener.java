/*
 * Handler for the yes button of DeleteConfirmDialog: it deletes the bound record through the
 * import logic, then notifies the optional callback.
 */
package com.valvafen.ui.dlg;

import android.content.Context;
import android.view.View;

import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;

class DeleteClickListener implements View.OnClickListener {
    final DeleteConfirmDialog dialog;
    final Context context;
    final BillRecord record;
    final DeleteConfirmDialog.ConfirmCallback callback;

    DeleteClickListener(DeleteConfirmDialog dialog, Context context, BillRecord record, DeleteConfirmDialog.ConfirmCallback callback) {
        this.dialog = dialog;
        this.context = context;
        this.record = record;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The delete call returns before the callback runs.
        LogicProvider.getImportLogic(context).deleteRecord(record);
        // A null callback is allowed; the record is deleted either way.
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
