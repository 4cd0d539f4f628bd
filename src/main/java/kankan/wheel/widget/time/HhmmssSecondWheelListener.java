/*
 * On each second-wheel change, calls d on the wheel when the control's getSecond value is a
 * multiple of 30, such as 0 or 30, rather than testing newValue.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class HhmmssSecondWheelListener implements OnWheelChangedListener {
    final HHMMSSCtrl hhmmssCtrl;

    HhmmssSecondWheelListener(HHMMSSCtrl hhmmssCtrl) {
        this.hhmmssCtrl = hhmmssCtrl;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (hhmmssCtrl.getSecond() % 30 == 0) {
            wheel.d();
        }
    }
}
