/*
 * Maps a choice from the record detail list dialog to an activity action. The meaning of each
 * position depends on editable. When true, 0 opens the pie detail for option, 1 edits and 2 asks
 * to delete. When false, 0 edits and 1 asks to delete. Position 2 always asks to delete, and other
 * positions do nothing.
 */
package com.valvafen.ui.record;

import com.valvafen.ui.dlg.CustomListDialog;

class RecordDetailDialogListener implements CustomListDialog.OnItemSelectListener {
    final RecordDetailActivity activity;
    final boolean editable;
    final int option;

    RecordDetailDialogListener(RecordDetailActivity activity, boolean editable, int option) {
        this.activity = activity;
        this.editable = editable;
        this.option = option;
    }

    @Override
    public void onItemSelected(CustomListDialog<?> dialog, int position) {
        switch (position) {
            case 0:
                if (editable) {
                    activity.openPieDetail(option);
                } else {
                    activity.editRecord();
                }
                break;
            case 1:
                if (editable) {
                    activity.editRecord();
                } else {
                    activity.confirmDelete();
                }
                break;
            case 2:
                activity.confirmDelete();
                break;
            default:
                break;
        }
    }
}
