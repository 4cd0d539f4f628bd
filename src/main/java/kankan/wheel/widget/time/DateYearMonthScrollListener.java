/*
 * Once callback b fires on the year or month wheel, reads the selected date, resets the control's
 * minimum values, and then updates the wheels and writes year, month and day back before reporting
 * the change. The month may be clamped first so that a past month of the current year cannot stay
 * selected.
 */
package kankan.wheel.widget.time;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class DateYearMonthScrollListener implements OnWheelScrollListener {
    final DateAbstractCtrl dateCtrl;

    DateYearMonthScrollListener(DateAbstractCtrl dateCtrl) {
        this.dateCtrl = dateCtrl;
    }

    @Override
    public void a(WheelView wheel) {
    }

    @Override
    public void b(WheelView wheel) {
        int year = dateCtrl.getYear();
        int month = dateCtrl.getMonth();
        int dayOfMonth = dateCtrl.getDayOfMonth();

        // Takes the values as selected, before any clamping below.
        dateCtrl.resetMinValues(year, month, dayOfMonth);

        // With ignorePassed set, only the current year is clamped: if currentYear equals year,
        // currentMonth is 5 and month is 3, month becomes 5; month 7, or any other year, stays as
        // is.
        if (dateCtrl.ignorePassed) {
            if (dateCtrl.currentYear == year && month < dateCtrl.currentMonth) {
                month = dateCtrl.currentMonth;
            }
        }

        dateCtrl.updateWheels(year, month);
        dateCtrl.setYearValue(year);
        dateCtrl.setMonthValue(month);
        dateCtrl.setDayOfMonthValue(dayOfMonth);
        dateCtrl.onDataChanged();
    }
}
