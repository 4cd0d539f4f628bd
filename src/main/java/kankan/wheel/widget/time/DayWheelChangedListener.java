/*
 * Calls d on the day control's wheel each time its selected index changes to 0; the old index is
 * not used.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class DayWheelChangedListener implements OnWheelChangedListener {
    final DayCtrl dayCtrl;

    DayWheelChangedListener(DayCtrl dayCtrl) {
        this.dayCtrl = dayCtrl;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (newValue == 0) {
            wheel.d();
        }
    }
}
