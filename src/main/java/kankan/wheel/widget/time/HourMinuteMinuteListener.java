/*
 * Calls d on the minute wheel of an hour-minute control when the new index is a multiple of 30,
 * for example 0 or 30 but not 15.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class HourMinuteMinuteListener implements OnWheelChangedListener {
    final HourMinuteCtrl hourMinuteCtrl;

    HourMinuteMinuteListener(HourMinuteCtrl hourMinuteCtrl) {
        this.hourMinuteCtrl = hourMinuteCtrl;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (newValue % 30 == 0) {
            wheel.d();
        }
    }
}
