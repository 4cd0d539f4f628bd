package com.valvafen;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the host runs it: the server stand-in, then the app through its launcher intent
 * (Application and services first), the splash, and each screen it goes on to, printed with the
 * texts it shows. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + TestHost.server().root());
        TestHost.installOtherApp(); // the other bookkeeping app the local import reads
        TestHost.startRequestedServices();
        Intent launch = TestHost.app().getPackageManager().getLaunchIntentForPackage(TestHost.app().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        while (screen != null) {
            TestHost.idle(2000);
            System.out.println("screen: " + screen.getClass().getName());
            System.out.println("shows: " + TestHost.texts(screen));
            screen = TestHost.startNext();
        }
    }
}
