/*
 * Keeps a TimesCtrl's currentOffset in step with its wheel and forwards each new offset to the
 * control's OnTimeModifiedListener, if one is set.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class TimesWheelChangedListener implements OnWheelChangedListener {
    final TimesCtrl timesCtrl;

    TimesWheelChangedListener(TimesCtrl timesCtrl) {
        this.timesCtrl = timesCtrl;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The offset is stored before the callback runs, so the listener and getSelectedValue see
        // the same selection.
        timesCtrl.currentOffset = newValue;

        if (timesCtrl.timeModifiedListener != null) {
            timesCtrl.timeModifiedListener.onTimeModified(timesCtrl.currentOffset);
        }
    }
}
