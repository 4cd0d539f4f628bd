/*
 * Calls d on a date wheel each time its selected index changes to 0, the first item; the old index
 * plays no part.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class DateWheelChangedListener implements OnWheelChangedListener {
    final DateAbstractCtrl dateCtrl;

    DateWheelChangedListener(DateAbstractCtrl dateCtrl) {
        this.dateCtrl = dateCtrl;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (newValue == 0) {
            wheel.d();
        }
    }
}
