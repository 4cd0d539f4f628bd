/*
 * Callback contract that receives the ignore-year flag together with a year, month and day.
 */
package kankan.wheel.widget.time;

public interface OnDateChangedListener {
    void onDateChanged(boolean ignoreYear, int year, int month, int day);
}
