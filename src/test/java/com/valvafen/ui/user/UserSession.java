package com.valvafen.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvafen.TestHost;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;
import com.valvafen.service.SyncService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test support for the user-centre screens: a logged-in user, the bound sync service, dialog buttons. */
public final class UserSession {
    public static final String EMAIL = "family@example.com", PASSWORD = "pw123";

    private UserSession() {
    }

    /** Registers (first time) or logs in EMAIL through the app's profile logic against the stand-in. */
    public static ProfileLogic login() {
        TestHost.server();
        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        if (logic.getUser() == null) {
            if (TestHost.server().user(EMAIL) == null) {
                User2 u = new User2();
                u.setEmail(EMAIL);
                u.setGroupName(PASSWORD);
                logic.saveUser(u, null);
            } else {
                logic.checkUserPair(EMAIL, PASSWORD, null);
            }
            TestHost.until(() -> logic.getUser() != null);
        }
        return logic;
    }

    /**
     * Creates the sync service, lets its first periodic sync finish, and answers bindService with
     * its binder, as the system would.
     */
    public static void bindableSyncService() {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        shadowOf(TestHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestHost.app(), SyncService.class), service.onBind(null));
        TestHost.until(() -> shadowOf(TestHost.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.valvafen.ACTION_SYNC_FINISH".equals(i.getAction())));
    }

    /** Clicks the button with the given text in the dialog shown last. */
    public static void clickDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }

    /** The text of the toast shown last (the app reuses one toast with its own text view). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.valvafen.R.id.text)).getText().toString();
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.valvafen.R.id.dlg_message);
        return message.getText().toString();
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
