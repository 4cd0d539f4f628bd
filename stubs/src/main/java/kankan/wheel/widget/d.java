// Stand-in for android-wheel's scroll listener under its short name (kankan.wheel.widget.d):
// a(wheel) when a drag on the wheel starts, b(wheel) when it ends.
package kankan.wheel.widget;

public interface d {
    default void a(WheelView wheel) {
    }

    default void b(WheelView wheel) {
    }
}
