/*
 * Checks where the splash screen leads for each session state, advancing the main looper's clock
 * by hand to run its countdown. Without a session, the countdown or a tap opens the login screen.
 * With a session set by logIn, the splash first talks to the server and then opens the main
 * screen, the download page or the login screen. Tests that wait on the server use waitFor and
 * awaitScreen, while timing tests use idleFor so the countdown fires at a known moment.
 */
package com.ralsato.transport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.greendao.GreenDaoManager;
import com.ralsato.transport.greendao.gen.DaoSession;
import com.ralsato.transport.map.LocationService;
import com.ralsato.transport.newfragment.NewMainAty;
import com.ralsato.transport.util.DateUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash: with nobody logged in its countdown leads to the login screen; a stored session is checked first (J1, J2, J9, J10). */
@RunWith(RobolectricTestRunner.class)
public class StartAtyTest extends ScreenTest {

    private static String target(Intent intent) {
        // The message tells a missing start apart from a wrong screen.
        assertNotNull("no screen was started", intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void countdownEndOpensLogin() {
        StartAty start = Robolectric.buildActivity(StartAty.class).setup().get();
        View progress = start.findViewById(R.id.start_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Four seconds are not enough for the countdown: nothing is started and the splash stays
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(!start.isFinishing());

        // Two more seconds, six in all, end the countdown: the login screen starts and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(NewLoginAty.class.getName(), target(next));
        assertTrue(start.isFinishing());

        // the login screen opens on the code login, with its fields bound
        ActivityController<NewLoginAty> login = Robolectric.buildActivity(NewLoginAty.class, next).setup();
        NewLoginAty aty = login.get();
        assertEquals(View.VISIBLE, aty.findViewById(R.id.login_liner_code).getVisibility());
        assertEquals(View.GONE, aty.findViewById(R.id.login_liner_pass).getVisibility());
        aty.findViewById(R.id.login_liner_passlogin).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once this has run
        assertEquals(View.VISIBLE, aty.findViewById(R.id.login_liner_pass).getVisibility());
    }

    @Test
    public void tappingCountdownOpensLoginAtOnce() {
        StartAty start = Robolectric.buildActivity(StartAty.class).setup().get();
        start.findViewById(R.id.start_progress).performClick();

        assertEquals(NewLoginAty.class.getName(), target(shadowOf(start).getNextStartedActivity()));
        assertTrue(start.isFinishing());
        // the countdown no longer leads anywhere once the user has chosen
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aStoredSessionLoadsTheAdSyncsTheDictionaryAndOpensMain() throws Exception {
        logIn(2);
        // Makes entry 3 the newest in the dictionary, so its modifyTime is the one expected as the
        // stored sync time.
        server.store().dictionary.getJSONObject(3).put("modifyTime", 1600000000000L); // goods_type, the newest
        StartAty start = Robolectric.buildActivity(StartAty.class).setup().get();
        DaoSession db = GreenDaoManager.getInstance().getDaoSession();
        waitFor("the dictionary", () -> AppContext.getInstance().getProperty("getDicModifyTime") != null);
        // The sync time is the newest modifyTime, 1600000000000 ms, formatted as a date.
        assertEquals(DateUtil.dateFormat(new Date(1600000000000L)), AppContext.getInstance().getProperty("getDicModifyTime"));
        // Each dictionary part is cached under key 1; the goods-type cache holds the changed
        // entry, shown by its modifyTime.
        assertTrue(db.getCarLengthCacheDao().load(1L).getContent().contains("4.2米"));
        assertTrue(db.getCarTypeCacheDao().load(1L).getContent().contains("car_type"));
        assertTrue(db.getRequireTypeCacheDao().load(1L).getContent().contains("require_type"));
        assertTrue(db.getGoodsTypeCacheDao().load(1L).getContent().contains("1600000000000"));
        // A stored session also starts the location service.
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(server.store().ads.getJSONObject("splash").getString("picUrl"), start.picUrl);
        // The state passed to logIn is stored as a string.
        assertEquals("2", AppContext.getInstance().getProperty("state"));

        // Nothing opens before the countdown ends, even after the session has been checked.
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals(NewMainAty.class.getName(), target(nextStarted()));
    }

    @Test
    public void anOlderAppIsSentToTheDownload() throws Exception {
        logIn(0);
        // With the server's Android version set to "1.1", the splash opens the download URL
        // instead of a screen.
        server.store().version.put("androidVersion", "1.1");
        Robolectric.buildActivity(StartAty.class).setup();
        Intent next = awaitScreen();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(server.store().version.getString("androidUrl"), next.getDataString());
        assertEquals("系统版本需要升级！！！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeletedAccountGoesToLogin() throws Exception {
        // Account state 5 is sent back to login with the deleted-account toast.
        logIn(5);
        Robolectric.buildActivity(StartAty.class).setup();
        assertEquals(NewLoginAty.class.getName(), target(awaitScreen()));
        assertEquals("该账号已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedSessionIsClearedAndGoesToLogin() throws Exception {
        logIn(0);
        AppContext app = AppContext.getInstance();
        // The server refuses this token, so the session is dropped.
        app.setProperty("token", "stale");
        // Binds a push account so the test can see it cleared.
        AccountTest.bindPush();
        StartAty start = Robolectric.buildActivity(StartAty.class).setup().get();
        assertEquals(NewLoginAty.class.getName(), target(awaitScreen()));
        // The stored phone, the token and the push binding are all cleared when the login screen
        // opens.
        assertNull(app.getProperty("mobile"));
        assertNull(app.getProperty("token"));
        assertNull(AccountTest.pushAccount());
        assertTrue(start.isFinishing());
    }

    @Test
    public void theAdOpensInTheDialogAndClosingItGoesOn() throws Exception {
        logIn(0);
        StartAty start = Robolectric.buildActivity(StartAty.class).setup().get();
        // Both the ad URL and the dictionary sync are awaited before the ad is opened.
        waitFor("the ad and the dictionary", () -> start.adUrl != null && AppContext.getInstance().getProperty("getDicModifyTime") != null);
        start.findViewById(R.id.statr_intro).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The countdown is hidden while the ad is open.
        assertEquals(View.GONE, start.findViewById(R.id.start_progress).getVisibility());
        WebView web = (WebView) dialog.findViewById(R.id.dialog_login_web);
        assertEquals(server.store().ads.getJSONObject("splash").getString("adUrl"), shadowOf(web).getLastLoadedUrl());
        // Six seconds with the ad open start nothing, so the ad has halted the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertNull("the ad holds the splash", nextStarted());

        dialog.findViewById(R.id.dialog_login_iv_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing the ad shows the countdown again, which then runs its six seconds to the main
        // screen.
        waitFor("the countdown", () -> start.findViewById(R.id.start_progress).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals(NewMainAty.class.getName(), target(nextStarted()));
    }
}
