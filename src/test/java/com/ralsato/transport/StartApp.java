/*
 * Runs the app's launcher activity under Robolectric against a fresh StubServer and prints the
 * visible views of the launcher, then of the activity it starts next. main runs the class through
 * JUnitCore so the Robolectric runner builds the Android environment, and the process exit status
 * carries the result. Any optional session is stored before the launcher is built, so the
 * launcher's startup sees it. Time moves in two ways: real sleeps let OkHttp's threads deliver
 * server answers, and looper idling runs what those answers and delayed tasks post. print walks
 * the view tree recursively and indents only below views it printed.
 */
package com.ralsato.transport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.main.StartAty;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server and the launcher activity under Robolectric
 * and prints what each screen holds as the app goes on. With -Dstart.mobile=NUMBER that user is
 * registered on the server and its session stored, as a past login leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // This must be set before runClasses starts the Robolectric runner. The exit status is 0
        // only when the single test passed.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        String mobile = System.getProperty("start.mobile");
        // Only the mobile and token are stored here, not the id, state and point that
        // ScreenTest.session stores. Without the property, nothing is stored before the launcher
        // starts.
        if (mobile != null) {
            JSONObject user = server.register(mobile, "123456");
            AppContext.getInstance().setProperty("mobile", mobile);
            AppContext.getInstance().setProperty("token", user.getString("token"));
        }
        Activity screen = Robolectric.buildActivity(StartAty.class).setup().get();
        show(screen);
        // Each round sleeps 300 ms of real time for answers to land, then moves the main looper's
        // clock one simulated second. The six rounds therefore cover six simulated seconds of
        // delayed tasks.
        for (int second = 1; second <= 6; second++) {
            Thread.sleep(300); // lets the server's answers arrive
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            System.out.println("-- " + second + " s");
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started intents without a component are skipped. The first one naming a class is the
        // screen built next.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("no screen opened next");
        } else {
            // The named class is built with the started intent, so it gets the launcher's extras.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity following = Robolectric.buildActivity(type, next).setup().get();
            // This gives the new screen's own first requests real time to be answered before one
            // looper run.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            show(following);
        }
        server.stop();
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "");
    }

    /** The visible views that hold text, and the named ones, as an indented tree. */
    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids in the app's own resource package (top byte 0x7f) are looked up. Framework and
        // other ids get no name, so the name lookup is not tried on them.
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // An empty TextView with a hint prints the hint in parentheses. For example, an empty
        // field hinted Phone prints as ": (Phone)".
        if (text.isEmpty() && view instanceof TextView && ((TextView) view).getHint() != null) {
            text = "(" + ((TextView) view).getHint() + ")";
        }
        // A view with neither a name nor text is not printed and adds no indent, so its children
        // print at its own level.
        boolean shown = name != null || !text.isEmpty();
        if (shown) {
            System.out.println(indent + view.getClass().getSimpleName() + (name == null ? "" : " #" + name)
                    + (text.isEmpty() ? "" : ": " + text.replace('\n', ' ')));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), shown ? indent + "  " : indent);
            }
        }
    }
}
