package com.valvafen.logic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelvavan.tools.framework.PreferenceStore;
import com.valvafen.TestHost;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The user request family through the logic layer, as the account screens call it. */
@RunWith(RobolectricTestRunner.class)
public class ApiLogicTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestHost.server();
    }

    /** Waits for the callback: the user on success, else the code as an Integer. */
    static Object call(java.util.function.Consumer<RequestListener<User2>> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new RequestListener<User2>() {
            @Override
            public void onResult(User2 user) {
                answer.set(user);
            }

            @Override
            public void onCode(int code) {
                answer.set(code);
            }
        });
        TestHost.until(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void registerThenLoginStoresTheSession() {
        ProfileLogic users = LogicProvider.getUserLogic(TestHost.app());
        User2 user = new User2();
        user.setEmail("li@example.com");
        user.setGroupName("secret1");
        call(l -> users.saveUser(user, l));
        long id = server.user("li@example.com").id;
        PreferenceStore prefs = PreferenceStore.getInstance(TestHost.app());
        prefs.remove("sessionId");

        User2 in = (User2) call(l -> users.checkUserPair("li@example.com", "secret1", l));
        assertEquals(id, in.getUserId());
        assertEquals(id, prefs.getLong("userId", 0));
        assertNotNull(users.getUser());
        assertEquals(36, prefs.getString("sessionId", "").length());
        assertEquals(36, prefs.getString("token", "").length());
    }

    @Test
    public void errorCodesReachTheCallback() {
        ProfileLogic users = LogicProvider.getUserLogic(TestHost.app());
        User2 user = new User2();
        user.setEmail("wang@example.com");
        user.setGroupName("pw");
        call(l -> users.saveUser(user, l));
        User2 again = new User2();
        again.setEmail("wang@example.com");
        again.setGroupName("pw");
        assertEquals(2, call(l -> users.saveUser(again, l)));
        assertEquals(1, call(l -> users.checkUserPair("wang@example.com", "wrong", l)));
        assertEquals(4, call(l -> users.checkUserPair("nobody@example.com", "pw", l)));
    }
}
