/*
 * Time-selection dialog whose content is a new HourMinuteCtrl, built from the given context and
 * starting hour and minute.
 */
package kankan.wheel.widget.time;

import android.content.Context;

public class HourMinuteDialog extends TimeCtrlDialog<HourMinuteCtrl> {
    public HourMinuteDialog(Context context, int hour, int minute) {
        super(context, new HourMinuteCtrl(context, hour, minute));
    }
}
