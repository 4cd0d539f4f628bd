/*
 * Calls d on the hour wheel of an hour-minute control each time its selected index changes to 0;
 * the old index is not read.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class HourMinuteHourListener implements OnWheelChangedListener {
    final HourMinuteCtrl hourMinuteCtrl;

    HourMinuteHourListener(HourMinuteCtrl hourMinuteCtrl) {
        this.hourMinuteCtrl = hourMinuteCtrl;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (newValue == 0) {
            wheel.d();
        }
    }
}
