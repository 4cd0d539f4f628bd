/*
 * Forwards a click on the date dialog's select button to its owning TimeWheelDialog by calling d()
 * on it.
 */
package com.valvafen.ui.dlg.datepicker;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final TimeWheelDialog owner;

    SelectClickListener(TimeWheelDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.d();
    }
}
