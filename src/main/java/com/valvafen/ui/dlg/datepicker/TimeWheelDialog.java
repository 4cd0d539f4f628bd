/*
 * Wraps a wheel-based date or time control in a dark CustomDialog with cancel and select buttons,
 * built through the static factory methods. For date controls the constructor attaches a
 * ScrollListener, so each settled scroll calls updateDisplay, which writes the date caption when
 * DisplayConfig enables it. The select button routes back to this dialog through
 * SelectClickListener.
 */
package com.valvafen.ui.dlg.datepicker;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.pelvavan.tools.supermoney.util.CalendarDate;
import com.pelvavan.tools.supermoney.util.DisplayConfig;
import com.valvafen.R;
import com.valvafen.ui.dlg.CustomDialog;

import kankan.wheel.widget.time.DateCtrl;
import kankan.wheel.widget.time.DayCtrl;
import kankan.wheel.widget.time.HourCtrl;
import kankan.wheel.widget.time.HourMinuteCtrl;
import kankan.wheel.widget.time.MMDDCtrl;
import kankan.wheel.widget.time.TimeCtrl;
import kankan.wheel.widget.time.r;

public class TimeWheelDialog<T extends TimeCtrl> extends r<T> {

    private TimeWheelDialog(Context context, T ctrl) {
        super(context, ctrl);

        // Only date controls get a caption; month-day, hour-minute, hour and day controls skip the
        // listener and the initial refresh.
        if (ctrl instanceof DateCtrl) {
            DateCtrl dateCtrl = (DateCtrl) c();
            ScrollListener onWheelScrollListener = new ScrollListener(this);
            dateCtrl.addScrollListener(onWheelScrollListener);
            // Sets the caption once for the starting date, before any scroll happens.
            updateDisplay();
        }
    }

    // Refreshes the caption of the currently selected date.
    final void updateDisplay() {
        if (DisplayConfig.showDateCaption()) {
            // The cast holds for the callers in this code, which reach this method only from the
            // DateCtrl branch of the constructor or from the ScrollListener added there.
            DateCtrl dateCtrl = (DateCtrl) c();
            // CalendarDate gets the control's month reduced by one, so a wheel month of 3 is
            // passed as 2; year and day pass through unchanged.
            CalendarDate currentDate = new CalendarDate(false, dateCtrl.getYear(), dateCtrl.getMonth() - 1, dateCtrl.getDayOfMonth());
            a(currentDate.getCaption());
        }
    }

    @Override
    protected Dialog a(Context context) {
        CustomDialog dlg = DialogFactory.createDarkDialog(context);
        dlg.setTitle(R.string.c_dlg_time_select);
        dlg.setNegativeButton(R.string.c_btn_cancel);
        dlg.setPositiveButton(R.string.c_btn_select, new SelectClickListener(this));

        LinearLayout contentView = new LinearLayout(context);
        // -1 in both dimensions is MATCH_PARENT, so the control fills the content layout and is
        // centered.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(-1, -1, Gravity.CENTER);
        contentView.addView(c(), params);
        dlg.setContentLayout(contentView);
        return dlg;
    }

    @Override
    public void a() {
        Dialog dlg = b();
        dlg.show();
    }

    public static TimeWheelDialog<DateCtrl> createDate(Context context, int year, int month, int day) {
        // Passes false where createDateWithFlag passes its showYear argument.
        return new TimeWheelDialog<>(context, new DateCtrl(context, year, month, day, false));
    }

    public static TimeWheelDialog<DateCtrl> createDateWithFlag(Context context, int year, int month, int day, boolean showYear) {
        return new TimeWheelDialog<>(context, new DateCtrl(context, year, month, day, showYear));
    }

    public static TimeWheelDialog<MMDDCtrl> createMonthDay(Context context, int month, int day) {
        return new TimeWheelDialog<>(context, new MMDDCtrl(context, month, day));
    }

    public static TimeWheelDialog<HourMinuteCtrl> createHourMinute(Context context, int hourOfDay, int minute) {
        return new TimeWheelDialog<>(context, new HourMinuteCtrl(context, hourOfDay, minute));
    }

    public static TimeWheelDialog<HourCtrl> createHour(Context context, int hourOfDay) {
        return new TimeWheelDialog<>(context, new HourCtrl(context, hourOfDay, 1, 10));
    }

    public static TimeWheelDialog<DayCtrl> createDay(Context context, int day) {
        return new TimeWheelDialog<>(context, new DayCtrl(context, day));
    }
}
