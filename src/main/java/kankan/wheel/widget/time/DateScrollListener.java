/*
 * Once callback b fires on a date wheel, reads the control's year, month and day, has it reset its
 * minimum values and update its wheels for that year and month, then restores the day and reports
 * the change through onDataChanged.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class DateScrollListener implements OnWheelScrollListener {
    final DateAbstractCtrl dateCtrl;

    DateScrollListener(DateAbstractCtrl dateCtrl) {
        this.dateCtrl = dateCtrl;
    }

    @Override
    public void a(WheelView wheel) {
    }

    @Override
    public void b(WheelView wheel) {
        // The day is read before updateWheels so the same value can be set back once the wheels
        // are updated.
        int dayOfMonth = dateCtrl.getDayOfMonth();

        dateCtrl.resetMinValues(dateCtrl.getYear(), dateCtrl.getMonth(), dayOfMonth);

        dateCtrl.updateWheels(dateCtrl.getYear(), dateCtrl.getMonth());
        dateCtrl.setDayOfMonthValue(dayOfMonth);
        dateCtrl.onDataChanged();
    }
}
