package com.valvafen.logic.impl;

import static org.junit.Assert.assertEquals;

import com.valvafen.TestHost;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The user request family through the logic layer, as the account screens call it. */
@SuppressWarnings({ "unchecked", "rawtypes" })
@RunWith(RobolectricTestRunner.class)
public class ApiLogicTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestHost.server();
    }

    interface Request {
        void send(RequestListener listener) throws Exception;
    }

    /** Sends the request and waits for its callback: the result ("ok" for none) or the code. */
    static Object call(Request request) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.send(new RequestListener<Object>() {
            @Override
            public void onResult(Object result) {
                answer.set(result == null ? "ok" : result);
            }

            @Override
            public void onCode(int code) {
                answer.set(code);
            }
        });
        TestHost.until(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * One test: the app's logic objects keep the preferences of the first test's application, so
     * a session stored in a later test would not be read back.
     */
    @Test
    public void registerThenLoginStoresTheSessionAndErrorCodesReachTheCallback() throws Exception {
        ProfileLogic users = LogicProvider.getUserLogic(TestHost.app());
        User2 user = new User2();
        user.setEmail("li@example.com");
        user.setGroupName("secret1");
        call(l -> users.saveUser(user, l));
        long id = server.user("li@example.com").id;
        assertEquals(id, users.getUserId());
        assertEquals("ok", call(l -> users.logoutProfile(l)));
        assertEquals(3, call(l -> users.listAllUsers(l)));

        User2 in = (User2) call(l -> users.checkUserPair("li@example.com", "secret1", l));
        assertEquals(id, in.getUserId());
        assertEquals(id, users.getUserId());
        // the stored session opens the requests that need one
        assertEquals(1, ((List<?>) call(l -> users.listAllUsers(l))).size());

        assertEquals(2, call(l -> users.saveUser(user, l)));
        assertEquals(1, call(l -> users.checkUserPair("li@example.com", "wrong", l)));
        assertEquals(4, call(l -> users.checkUserPair("nobody@example.com", "pw", l)));
    }
}
