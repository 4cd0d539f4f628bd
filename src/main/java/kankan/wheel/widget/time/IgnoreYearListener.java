/*
 * Callback contract that receives a boolean ignore-year flag through onIgnoreYearChanged.
 */
package kankan.wheel.widget.time;

public interface IgnoreYearListener {
    void onIgnoreYearChanged(boolean ignoreYear);
}
