package com.valvafen.ui.user;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvafen.R;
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
        Button button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, text);
        assertNotNull(text, button);
        button.performClick();
    }

    /** Clicks a row of the list in the dialog shown last. */
    public static void clickDialogItem(int position) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        shadowOf(list).performItemClick(position);
    }


    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_message);
        return message.getText().toString();
    }

    /** The first view of the type (with the text, if given) in the tree. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
