/*
 * Callback contract for an int value; TimesCtrl passes its wheel offset from minValue, not the
 * displayed number.
 */
package kankan.wheel.widget.time;

public interface OnTimeModifiedListener {
    void onTimeModified(int newValue);
}
