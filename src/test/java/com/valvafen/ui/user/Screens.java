package com.valvafen.ui.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.TestHost;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account tests do on a screen: type, click, read the toast, open what was started.
 * Each account test class holds one test: LogicProvider's singletons keep the Application of the
 * first test of a JVM, whose preferences a later test's screens no longer read.
 */
final class Screens {

    private Screens() {
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }


    /** Runs the looper until the app's toast shows the given string resource. */
    static void untilToast(int res, Object... args) {
        String text = TestHost.app().getString(res, args);
        TestHost.until(() -> text.equals(TestHost.toast()));
        ShadowToast.reset();
    }

    /** Builds the activity the given one started last, of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent + ", not " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_message)).getText().toString();
    }

    /** Clicks the button of the dialog shown last that reads the given string resource. */
    static void clickDialogButton(int res) {
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof TextView && ((TextView) b).getText().toString().equals(TestHost.app().getString(res))) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + TestHost.app().getString(res));
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
