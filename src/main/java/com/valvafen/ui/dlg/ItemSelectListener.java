/*
 * Item click wrapper for choice lists: it forwards the click to an optional listener, stores the
 * position as the adapter's selected row, redraws the list and closes the dialog.
 */
package com.valvafen.ui.dlg;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final AdapterView.OnItemClickListener listener;
    final CustomDialog.ChoiceAdapter adapter;
    final CustomDialog dialog;

    ItemSelectListener(final AdapterView.OnItemClickListener listener, final CustomDialog.ChoiceAdapter adapter, final CustomDialog dialog) {
        super();
        this.listener = listener;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (listener != null) {
            // The wrapped listener runs before selectedPosition changes, so it still sees the
            // previous selection in the adapter.
            listener.onItemClick(parent, view, position, id);
        }
        adapter.selectedPosition = position;
        // The redraw lets CheckedChoiceAdapter move the check mark to the new row.
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
