// Stand-in for android-wheel's obfuscated dialog base (kankan.wheel.widget.time.r): keeps one
// control view (a TimeCtrl), has the subclass build the dialog around it (a(Context)), shows it
// (a()), sets its title (a(String)) and on confirm (d()) reports the control to the listener. The
// callers also reach these members under readable names, which are kept as aliases.
package kankan.wheel.widget.time;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public abstract class r<T extends View> {
    public interface a_2<T> {
        void a(T ctrl);
    }

    private final T ctrl;
    private final Dialog dialog;
    private a_2<T> listener;

    public r(Context context, T ctrl) {
        this.ctrl = ctrl;
        this.dialog = a(context);
    }

    protected abstract Dialog a(Context context);

    public Dialog b() {
        return dialog;
    }

    public T c() {
        return ctrl;
    }

    public void d() {
        if (listener != null) {
            listener.a(ctrl);
        }
    }

    public void a() {
        dialog.show();
    }

    public void a(String title) {
        dialog.setTitle(title);
    }

    public T getTimeCtrl() {
        return ctrl;
    }

    public T getSelected() {
        return ctrl;
    }

    public T getDateCtrl() {
        return ctrl;
    }

    public void setOnConfirmListener(a_2<T> listener) {
        this.listener = listener;
    }

    public void setConfirmListener(a_2<T> listener) {
        this.listener = listener;
    }

    public void setOnDateChangeListener(a_2<T> listener) {
        this.listener = listener;
    }

    public void show2() {
        a();
    }

    public void showDialog() {
        a();
    }

    public void showPicker() {
        a();
    }
}
