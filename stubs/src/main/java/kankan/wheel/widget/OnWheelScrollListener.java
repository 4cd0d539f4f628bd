// Stand-in for android-wheel's OnWheelScrollListener. Its callers implement it under two namings,
// a/b (inherited from d) and onScrollingStarted/onScrollingFinished; WheelView calls both pairs.
package kankan.wheel.widget;

public interface OnWheelScrollListener extends d {
    default void onScrollingStarted(WheelView wheel) {
    }

    default void onScrollingFinished(WheelView wheel) {
    }
}
