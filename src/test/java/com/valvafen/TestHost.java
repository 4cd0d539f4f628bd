package com.valvafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.example.tools.supermoney.AccountRecordProvider;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;

import stubserver.ApiServer;

/**
 * The host's side of runs and tests: the server stand-in on 127.0.0.1 (one per JVM, pointed at by
 * the valvafen.server setting), the main looper run until something holds, the services and
 * activities the app started, and the texts a screen shows.
 */
public final class TestHost {

    private static ApiServer server;

    private TestHost() {
    }

    /** Starts the server stand-in once and, as a device would, mounts external storage. */
    public static synchronized ApiServer server() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("valvafen.server", server.root());
        }
        return server;
    }

    /**
     * Installs the other bookkeeping app the local import reads: its package and its content
     * provider (a stand-in), which keeps the records inserted at content://supermoney/accountrecord.
     */
    public static void installOtherApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.tools.supermoney";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(AccountRecordProvider.class, "supermoney");
    }

    /**
     * A request to the server stand-in from another phone (another member's, or the same user's),
     * with that phone's session token.
     */
    public static JSONObject otherPhone(String pathAndQuery, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + "/api" + pathAndQuery).openConnection();
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Registers the account (password "pw") through the app's profile logic unless a user is
     * logged in. Logic objects outlive a test's application, so a class should log in at the
     * start of each test: they are then all made with its first test's application.
     */
    public static ApiServer.User login(String email) {
        ProfileLogic users = LogicProvider.getUserLogic(app());
        if (users.getUser() == null) {
            User2 user = new User2();
            user.setEmail(email);
            user.setGroupName("pw");
            users.saveUser(user, null);
            until(() -> users.getUser() != null);
        }
        return server().user(email);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and lets background requests finish) until the condition holds, at most 10 s. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run for the given time of the app's clock. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Creates each service the app asked for since the last call, once, and hands it each of its
     * start intents in turn, as the system does.
     */
    @SuppressWarnings("unchecked")
    public static List<Service> startRequestedServices() throws ClassNotFoundException {
        Map<String, Service> started = new LinkedHashMap<>();
        Intent intent;
        int startId = 0;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!started.containsKey(name)) {
                started.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get());
            }
            started.get(name).onStartCommand(intent, 0, ++startId);
        }
        return new ArrayList<>(started.values());
    }

    /** Builds the next activity the app started, or returns null when none was. */
    @SuppressWarnings("unchecked")
    public static Activity startNext() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the app's latest toast (its own view draws it, R.id.text), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
