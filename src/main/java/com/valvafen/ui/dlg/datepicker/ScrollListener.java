/*
 * Refreshes the owning date dialog's caption each time a wheel comes to rest; scroll starts are
 * ignored.
 */
package com.valvafen.ui.dlg.datepicker;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class ScrollListener implements OnWheelScrollListener {
    final TimeWheelDialog owner;

    ScrollListener(TimeWheelDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Runs after every finished scroll, so the caption follows the settled wheel values.
        owner.updateDisplay();
    }
}
