/*
 * Calls d on a changed HHMMSS wheel when its new index is 0, then always has the control refresh
 * its second wheel, even when d is not called.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class HhmmssWheelChangedListener implements OnWheelChangedListener {
    final HHMMSSCtrl hhmmssCtrl;

    HhmmssWheelChangedListener(HHMMSSCtrl hhmmssCtrl) {
        this.hhmmssCtrl = hhmmssCtrl;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (newValue == 0) {
            wheel.d();
        }

        hhmmssCtrl.refreshSecondWheel();
    }
}
