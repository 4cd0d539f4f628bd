package com.valvafen.ui.user.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the invite tests. The logic singletons keep the first application of a JVM, so
 * only the first test method of a class signs users in and out.
 */
final class InviteHelp {
    private InviteHelp() {
    }

    static ProfileLogic logic() {
        return LogicProvider.getUserLogic(TestHost.app());
    }

    /** Logs the current user out, then registers (or, if known, logs in) the account, as the app does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void signIn(String email) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        RequestListener l = new RequestListener<Object>() {
            public void onResult(Object r) {
                done.set(true);
            }

            public void onCode(int code) {
                throw new AssertionError("code " + code);
            }
        };
        if (logic().isLoggedIn()) {
            logic().logoutProfile(l);
            TestHost.until(done::get);
            done.set(false);
        }
        User2 user = new User2();
        user.setEmail(email);
        user.setGroupName("secret1");
        if (TestHost.server().user(email) == null) {
            logic().saveUser(user, l);
        } else {
            logic().checkUserPair(email, "secret1", l);
        }
        TestHost.until(done::get);
    }


    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the visible view under root that shows the text. */
    static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the screen's menu with the menu key and picks the item. */
    static void menu(Activity activity, int item) {
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
