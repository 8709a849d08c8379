/*
 * Exercises the home fragment of the main activity against the test server held by ScreenTest. It
 * covers the ad banner, the eight-item grid and tiles, the certification and add-car prompts, and
 * an activity destroyed before the server answers. Results that depend on network answers are
 * polled with waitFor or awaitAnswers. Clicks whose work is posted are followed by idling the main
 * looper. Started activities are read one at a time through nextStarted.
 */
package com.ralsato.transport.newfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.main.NoFinishAty;
import com.ralsato.transport.main.WebAty;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewMainFragmentTest extends ScreenTest {

    @Test
    public void bannerShowsTheServersAdsAndATapOpensItsAddress() throws Exception {
        logIn(2);
        NewMainAty aty = startMain();
        // The banner's first child is taken as its ViewPager, whose adapter holds the ad pages.
        final ViewPager pager = (ViewPager) ((Banner) aty.findViewById(R.id.banner)).getChildAt(0);
        // The ads come from an asynchronous request, so the test polls until the adapter exists
        // and holds two pages.
        waitFor("the ads", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        pager.getChildAt(0).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The opened address must be the adUrl of the first banner entry in the server store.
        assertEquals(server.store().ads.getJSONArray("banner").getJSONObject(0).getString("adUrl"), open.getDataString());
    }

    @Test
    public void gridItemsAndTilesOpenTheirScreens() {
        logIn(2);
        NewMainAty aty = startMain();
        GridView grid = (GridView) aty.findViewById(R.id.fragment_newmain_gridview);
        assertEquals(8, grid.getAdapter().getCount());
        // Position 0 opens YunDanActivity and position 2 opens NoFinishAty; nextStarted finds both
        // without any idling in between.
        grid.performItemClick(null, 0, 0);
        assertEquals("com.ralsato.transport.mine.YunDanActivity", nextStarted().getComponent().getClassName());
        grid.performItemClick(null, 2, 2);
        assertEquals(NoFinishAty.class.getName(), nextStarted().getComponent().getClassName());
        aty.findViewById(R.id.fragment_img_goodssource).performClick();
        // The goods-source tile's screen only shows up after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.ralsato.transport.main.NewGoodsSource", nextStarted().getComponent().getClassName());

        aty.findViewById(R.id.main_gasoline).performClick();
        Intent web = nextStarted();
        assertEquals(WebAty.class.getName(), web.getComponent().getClassName());
        // The WebAty built from this intent below shows the gasoline page and its title for the
        // where value "2".
        assertEquals("2", web.getStringExtra("where"));
        WebAty page = Robolectric.buildActivity(WebAty.class, web).setup().get();
        assertEquals("加油", page.getTitle().toString());
        assertEquals("file:///android_asset/web/gasoline.html",
                shadowOf((WebView) page.findViewById(R.id.web_webview)).getLastLoadedUrl());
    }

    @Test
    public void anUncertifiedUserIsAskedToCertify() {
        // With logIn(0) the certification prompt is already showing when startMain returns, with
        // no waiting.
        logIn(0);
        startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该账号尚未认证,是否进行认证？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.ralsato.transport.main.InfomationAty", nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingTheHomeScreenBeforeItsAnswersIsQuiet() {
        logIn(2);
        // While the test holds the server's monitor, no request sent inside this block is answered
        // until the activity has been destroyed.
        synchronized (server) { // the server answers once the screen is gone
            ActivityController<NewMainAty> c = Robolectric.buildActivity(NewMainAty.class).setup(); // the ads and cars asked for
            NewMainAty aty = c.get();
            // The first started intent is consumed here, so the final assertNull sees only screens
            // opened by late answers.
            nextStarted(); // the permission request
            ((GridView) aty.findViewById(R.id.fragment_newmain_gridview)).performItemClick(null, 5, 5); // 银行卡
            aty.findViewById(R.id.home_tab_find).performClick(); // the goods asked for
            shadowOf(Looper.getMainLooper()).idle();
            aty.findViewById(R.id.home_tab_mine).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((GridView) aty.findViewById(R.id.me_gradview)).performItemClick(null, 3, 3); // 银行卡
            // The activity is destroyed while its requests are still open. awaitAnswers then lets
            // them complete, and none of them may start a bank card screen.
            c.pause().stop().destroy();
        }
        awaitAnswers();
        assertNull(nextStarted()); // neither bank card screen
    }

    @Test
    public void aUserWithNoCarIsAskedToAddOne() throws Exception {
        logIn(2);
        startMain();
        // The no-car prompt depends on the cars request, so the test polls for it rather than
        // reading it at once.
        waitFor("the car prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该账号尚未添加车辆,是否进行添加？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.ralsato.transport.mine.AddCarAty", nextStarted().getComponent().getClassName());
        // Confirming the prompt starts AddCarAty and nothing else.
        assertNull(nextStarted());
    }
}
