/*
 * Passes a compound button's checked state straight to the date control's setIgonreYear each time
 * the button is toggled.
 */
package kankan.wheel.widget.time;

import android.widget.CompoundButton;

class DateIgnoreYearListener implements CompoundButton.OnCheckedChangeListener {
    final DateCtrl dateCtrl;

    DateIgnoreYearListener(DateCtrl dateCtrl) {
        this.dateCtrl = dateCtrl;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        dateCtrl.setIgonreYear(checked);
    }
}
