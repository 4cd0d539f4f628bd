/*
 * On each minute-wheel change, calls d on the wheel when the new index is a multiple of 30, such
 * as 0, 30 or 60, and then always has the HHMMSS control refresh its second wheel.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class HhmmssMinuteWheelListener implements OnWheelChangedListener {
    final HHMMSSCtrl hhmmssCtrl;

    HhmmssMinuteWheelListener(HHMMSSCtrl hhmmssCtrl) {
        this.hhmmssCtrl = hhmmssCtrl;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (newValue % 30 == 0) {
            wheel.d();
        }

        hhmmssCtrl.refreshSecondWheel();
    }
}
