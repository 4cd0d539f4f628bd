package com.valvafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.TestHost;
import com.valvafen.dao.MessageDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.ChatMessage;
import com.valvafen.ui.adapter.MessageAdapter;
import com.valvafen.ui.password.AuthActivity;
import com.valvafen.ui.user.LoginActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launcher splash, then welcome, lock or home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestHost.server();
    }

    /** Launches the app as the launcher does and lets the splash run. */
    private static Activity splash() {
        while (shadowOf(TestHost.app()).getNextStartedActivity() != null) {
        }
        Intent intent = TestHost.app().getPackageManager().getLaunchIntentForPackage(TestHost.app().getPackageName());
        Activity splash = Robolectric.buildActivity(LocaleLoginActivity.class, intent).setup().get();
        TestHost.idle(1500);
        return splash;
    }

    /** The screen the splash goes on to. */
    private static Activity launch() throws Exception {
        splash();
        return TestHost.startNext();
    }

    private static ChatMessage message(String content, long owner) {
        ChatMessage m = new ChatMessage();
        m.setContent(content);
        m.setCreateTime(System.currentTimeMillis());
        m.setOwnerId(owner);
        return m;
    }

    /** No user: welcome, whose start button opens login; a stored user: home; a lock: the lock screen first. */
    @Test
    public void startGoesToWelcomeHomeOrLock() throws Exception {
        // a splash left before its delay opens nothing
        Robolectric.buildActivity(LocaleLoginActivity.class).setup().destroy();
        TestHost.idle(1500);
        assertNull(shadowOf(TestHost.app()).getNextStartedActivity());
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        welcome.findViewById(R.id.start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        ProfileLogic logic = LogicProvider.getUserLogic(TestHost.app());
        logic.fetchUserByPair("13800000006", "pw6", null);
        TestHost.until(logic::isLoggedIn);
        long me = logic.getUserId();
        MessageDAO dao = DAOManager.getMessageDAO(TestHost.app());
        dao.insert(message("早餐 12元", me));
        dao.insert(message("别人的消息", me + 1));
        ChatMessage family = message("家人的消息", me);
        family.setType(9);
        dao.insert(family);
        ChatMessage seven = message("七号消息", me);
        seven.setType(7);
        dao.insert(seven);
        ChatMessage sent = message("午饭 30元", me);
        ChatMessage receipt = message(null, me);
        receipt.setType(1);
        receipt.setExtraData("{\"uid\":\"t6\",\"modeType\":0,\"storage\":\"k6\"}");
        LogicProvider.getSettingLogic(TestHost.app()).saveMessage(sent, null);
        LogicProvider.getSettingLogic(TestHost.app()).saveMessage(receipt, null);
        TestHost.until(() -> TestHost.server().messages("13800000006").size() == 2);

        Activity home = launch();
        assertTrue(home instanceof HomeActivity);
        TestHost.until(() -> TestHost.texts(home).contains("午饭 30元"));
        List<String> texts = TestHost.texts(home);
        assertEquals("1", ((TextView) home.findViewById(R.id.task_count)).getText().toString());
        assertTrue(texts.contains("早餐 12元"));
        assertTrue(texts.contains("家人的消息"));
        assertFalse(texts.contains("别人的消息"));
        // a receipt without modeType is a picture, whichever message was read before it
        ChatMessage voice = message(null, me);
        voice.setType(1);
        voice.setExtraData("{\"modeType\":1}");
        ChatMessage picture = message(null, me);
        picture.setType(1);
        MessageAdapter adapter = new MessageAdapter(home, List.of(voice, picture));
        adapter.getItemViewType(0);
        assertEquals(MessageAdapter.TYPE_RECEIVED_PICTURE, adapter.getItemViewType(1));

        // With a pattern lock set, the lock screen comes first; the right pattern opens home.
        AppPreferences.getInstance2(TestHost.app()).setLocalePassword("1235789");
        Activity splash = splash();
        Intent toLock = shadowOf(splash).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), toLock.getComponent().getClassName());
        Activity lock = Robolectric.buildActivity(AuthActivity.class, toLock).setup().get();
        draw(lock.findViewById(R.id.lock_pattern_view), 0, 0, 1, 0, 2, 0, 2, 1);
        assertFalse(lock.isFinishing());
        draw(lock.findViewById(R.id.lock_pattern_view), 0, 0, 0, 1, 0, 2, 1, 1, 2, 0, 2, 1, 2, 2);
        assertTrue(lock.isFinishing());
        shadowOf(splash).receiveResult(toLock, shadowOf(lock).getResultCode(), null);
        assertTrue(TestHost.startNext() instanceof HomeActivity);
    }

    /** Draws a pattern through the given (row, column) cells with one touch gesture. */
    private static void draw(View view, int... cells) {
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        for (int i = 0; i < cells.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (cells[i + 1] + 0.5f) * w, (cells[i] + 0.5f) * h, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
