/*
 * Stores a wheel's new index in the MMDD control's dayIndex, and calls d on the wheel when that
 * index is 0. No adapter is rebuilt here.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class MonthWheelChangedListener implements OnWheelChangedListener {
    final MMDDCtrl mmddCtrl;

    MonthWheelChangedListener(MMDDCtrl mmddCtrl) {
        this.mmddCtrl = mmddCtrl;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        mmddCtrl.dayIndex = newValue;

        if (newValue == 0) {
            wheel.d();
        }
    }
}
