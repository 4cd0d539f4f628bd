/*
 * Item click handler for CustomListDialog: the dialog handles the selection, closes, and the
 * optional listener is then told which position was chosen.
 */
package com.valvafen.ui.dlg;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final CustomListDialog dialog;
    final CustomListDialog.OnItemSelectListener listener;

    ListItemClickListener(CustomListDialog dialog, CustomListDialog.OnItemSelectListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog's own handling comes first; ListMenuDialog uses it to mark a row's badge as
        // read.
        dialog.onItemSelected(position);
        dialog.dismiss();
        if (listener != null) {
            listener.onSelected(dialog, position);
        }
    }
}
