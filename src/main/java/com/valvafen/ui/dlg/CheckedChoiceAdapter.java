/*
 * Single-choice list adapter that reuses the base adapter's row views and checks only the row
 * whose position equals the shared selectedPosition.
 */
package com.valvafen.ui.dlg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

final class CheckedChoiceAdapter extends CustomDialog.ChoiceAdapter<Object> {
    CheckedChoiceAdapter(final Context context, final int layoutId, final Object[] list) {
        super(context, layoutId, list);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View itemView = super.getView(position, convertView, parent);
        // Rows are recycled, so the checked state is set both ways on every bind; with
        // selectedPosition 2, row 2 gets true and a reused view for row 0 is reset to false.
        final boolean isChecked = position == selectedPosition;
        ((CheckedTextView) itemView).setChecked(isChecked);
        return itemView;
    }
}
