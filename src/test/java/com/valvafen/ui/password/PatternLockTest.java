package com.valvafen.ui.password;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavan.tools.framework.activity.OnFinish;
import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.ui.HomeActivity;
import com.valvafen.ui.LocaleLoginActivity;
import com.valvafen.ui.user.CheckUserPasswordActivity;
import com.valvafen.ui.user.UserSession;

import java.io.Serializable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {
    private AppPreferences prefs;

    @Before
    public void setUp() {
        UserSession.login();
        prefs = AppPreferences.getInstance2(TestHost.app());
        prefs.setLocalePassword(null);
    }

    /** Draws a finger across the dots (1 to 9, row by row) of the screen's pattern view. */
    private static void draw(Activity screen, int... dots) {
        View grid = screen.findViewById(com.pelvavan.tools.framework.R.id.lock_pattern_view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = ((dots[i] - 1) % 3 + 0.5f) * grid.getWidth() / 3;
            float y = ((dots[i] - 1) / 3 + 0.5f) * grid.getHeight() / 3;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.description)).getText().toString();
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void patternIsSetByDrawingItTwice() throws Exception {
        SetPasswordActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity set = open(shadowOf(TestHost.app()).getNextStartedActivity());
        draw(set, 1, 2, 3);
        assertEquals(set.getString(R.string.lock_pattern_password_too_less, 4), message(set));
        draw(set, 1, 2, 3, 6);
        assertEquals(set.getString(R.string.lock_pattern_confirm_password), message(set));
        draw(set, 1, 5, 9, 8);
        assertEquals(set.getString(R.string.lock_pattern_password_not_match), message(set));
        assertNull(prefs.getLocalePassword());
        draw(set, 1, 2, 3, 6);
        draw(set, 1, 2, 3, 6);
        assertTrue(set.isFinishing());
        assertEquals("1236", prefs.getLocalePassword());
        assertEquals(set.getString(R.string.password_set_success), TestHost.toast());
    }

    @Test
    public void startAsksForThePatternAndRefusesAWrongOne() throws Exception {
        prefs.setLocalePassword("1236");
        LocaleLoginActivity start = Robolectric.buildActivity(LocaleLoginActivity.class).setup().get();
        TestHost.idle(2000);
        IntentForResult ask = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(8, ask.requestCode);
        Activity auth = open(ask.intent);
        draw(auth, 7, 8, 9, 6);
        assertEquals(auth.getString(R.string.lock_pattern_auth_fail), message(auth));
        assertFalse(auth.isFinishing());
        draw(auth, 1, 2, 3, 6);
        assertTrue(auth.isFinishing());
        shadowOf(start).receiveResult(ask.intent, shadowOf(auth).getResultCode(), null);
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // five wrong patterns in a row, and for a while not even the right one is taken
        Activity again = open(ask.intent);
        for (int wrong = 0; wrong < 5; wrong++) {
            draw(again, 7, 8, 9, 6);
        }
        draw(again, 1, 2, 3, 6);
        assertFalse(again.isFinishing());
        assertEquals(again.getString(R.string.lock_pattern_cool_down), message(again));

        // with an auto-finish time, the finish listener hears of the right pattern once
        Activity timed = open(new Intent(ask.intent).putExtra("auto_finish_time", 100L)
                .putExtra("on_finish_listener", new FinishCounter()));
        draw(timed, 1, 2, 3, 6);
        Thread.sleep(200);
        TestHost.idle(200);
        assertEquals(1, FinishCounter.calls);
    }

    /** Counts the finish notices of the lock screen. */
    public static class FinishCounter implements Serializable {
        static int calls;

        @OnFinish
        public void onFinish(Activity screen, int resultCode, Bundle extras) {
            calls++;
        }
    }

    @Test
    public void forgottenPatternIsClearedWithTheAccountPassword() throws Exception {
        prefs.setLocalePassword("1236");
        AuthActivity auth = (AuthActivity) open(new Intent(TestHost.app(), AuthActivity.class)
                .putExtra("input_type", 1).putExtra("password", "1236"));
        auth.findViewById(R.id.forget_password).performClick();
        IntentForResult check = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(16, check.requestCode);
        CheckUserPasswordActivity c = (CheckUserPasswordActivity) open(check.intent);
        ((EditText) c.findViewById(R.id.password)).setText("wrong");
        c.findViewById(R.id.login).performClick();
        TestHost.until(() -> c.getString(R.string.login_failed).equals(TestHost.toast()));
        assertFalse(c.isFinishing());
        ((EditText) c.findViewById(R.id.password)).setText(UserSession.PASSWORD);
        c.findViewById(R.id.login).performClick();
        TestHost.until(c::isFinishing);
        shadowOf(auth).receiveResult(check.intent, shadowOf(c).getResultCode(), null);
        assertNull(prefs.getLocalePassword());
        assertTrue(auth.isFinishing());
        assertEquals(LocaleLoginActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void existingPatternIsChangedOrClearedAfterItIsVerified() throws Exception {
        prefs.setLocalePassword("1236");
        SetPasswordActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity change = open(shadowOf(TestHost.app()).getNextStartedActivity());
        UserSession.clickDialog(change.getString(R.string.password_reset));
        draw(change, 1, 2, 3, 6);
        TestHost.idle(0);
        Intent setNew = shadowOf(TestHost.app()).getNextStartedActivity();
        assertEquals(PasswordActivity.TYPE_SET_NEW, setNew.getIntExtra(PasswordActivity.EXTRA_PASSWORD_SET_TYPE, 0));
        assertEquals("1236", prefs.getLocalePassword());
        SetPasswordActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        Activity set = open(shadowOf(TestHost.app()).getNextStartedActivity());
        UserSession.clickDialog(set.getString(R.string.password_delete));
        draw(set, 1, 2, 3, 5);
        assertEquals("1236", prefs.getLocalePassword());
        draw(set, 1, 2, 3, 6);
        assertNull(prefs.getLocalePassword());
        assertEquals(set.getString(R.string.password_set_clear_success), TestHost.toast());
    }
}
