/*
 * Stores a wheel's new index in the MMDD control's monthIndex, has updateDayAdapter rebuild the
 * day list, and calls d on the wheel when the index is 0.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class DayOfMonthWheelChangedListener implements OnWheelChangedListener {
    final MMDDCtrl mmddCtrl;

    DayOfMonthWheelChangedListener(MMDDCtrl mmddCtrl) {
        this.mmddCtrl = mmddCtrl;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        mmddCtrl.monthIndex = newValue;
        // Runs after monthIndex is set, so the adapter sees the new index.
        mmddCtrl.updateDayAdapter();

        if (newValue == 0) {
            wheel.d();
        }
    }
}
