package com.ralsato.transport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralsato.transport.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The splash with nobody logged in: its countdown leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAtyTest {

    private static String target(Intent intent) {
        assertNotNull("no screen was started", intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void countdownEndOpensLogin() {
        StartAty start = Robolectric.buildActivity(StartAty.class).setup().get();
        View progress = start.findViewById(R.id.start_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(!start.isFinishing());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(NewLoginAty.class.getName(), target(next));
        assertTrue(start.isFinishing());

        // the login screen opens on the code login, with its fields bound
        ActivityController<NewLoginAty> login = Robolectric.buildActivity(NewLoginAty.class, next).setup();
        NewLoginAty aty = login.get();
        assertEquals(View.VISIBLE, aty.findViewById(R.id.login_liner_code).getVisibility());
        assertEquals(View.GONE, aty.findViewById(R.id.login_liner_pass).getVisibility());
        aty.findViewById(R.id.login_liner_passlogin).performClick();
        assertEquals(View.VISIBLE, aty.findViewById(R.id.login_liner_pass).getVisibility());
    }

    @Test
    public void tappingCountdownOpensLoginAtOnce() {
        StartAty start = Robolectric.buildActivity(StartAty.class).setup().get();
        start.findViewById(R.id.start_progress).performClick();

        assertEquals(NewLoginAty.class.getName(), target(shadowOf(start).getNextStartedActivity()));
        assertTrue(start.isFinishing());
        // the countdown no longer leads anywhere once the user has chosen
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
