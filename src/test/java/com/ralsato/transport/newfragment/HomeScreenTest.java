package com.ralsato.transport.newfragment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.AppContext;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The stand-in server and a user logged in as a login leaves the session (J6), for the home screens. */
public abstract class HomeScreenTest {
    protected static final String MOBILE = "13800000005";
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        server.log = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers the user with that state and stores the session properties a login stores. */
    protected void logIn(int state) {
        JSONObject u = server.register(MOBILE, "123456");
        server.setState(MOBILE, state);
        AppContext app = AppContext.getInstance();
        app.setProperty("mobile", MOBILE);
        app.setProperty("token", u.getString("token"));
        app.setProperty("id", u.getString("id"));
        app.setProperty("state", String.valueOf(state));
        app.setProperty("point", String.valueOf(state));
    }

    protected NewMainAty startMain() {
        NewMainAty aty = Robolectric.buildActivity(NewMainAty.class).setup().get();
        while (nextStarted() != null) {
            // the permission request
        }
        return aty;
    }

    /** The next activity started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }
}
