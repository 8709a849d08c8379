/*
 * Robolectric tests of MainActivity after logIn(2). They check that tab clicks swap the one
 * visible fragment, that cars stored in the server fixture appear as map markers, and that the
 * profile's logout row ends the session. Each test builds the activity and acts through clicks. It
 * then idles the main looper, or polls with waitFor, until the asynchronous work has landed.
 */
package com.ralsato.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ralsato.transport.fragment.MainFragment;
import com.ralsato.transport.fragment.MeFragment;
import com.ralsato.transport.main.NewLoginAty;
import com.ralsato.transport.map.MarkerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
/** The old bottom-tab host: its tabs, the map tab's cars and the profile tab's logout. */
@RunWith(RobolectricTestRunner.class)
public class OldMainActivityTest extends ScreenTest {
    @Before
    public void login() {
        logIn(2);
    }

    private static Fragment shown(MainActivity a) {
        // Idling the main looper first lets pending fragment transactions and posted clicks run
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // Fails if two fragments are visible at once, and returns null when none is.
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchAndKeepTheirFragments() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment map = shown(a);
        assertTrue(map instanceof MarkerFragment);
        a.findViewById(R.id.home_tab_3).performClick();
        assertTrue(shown(a) instanceof MainFragment);
        // The selected tab's title turns the ablue colour.
        assertEquals(ContextCompat.getColor(a, R.color.ablue), ((TextView) a.findViewById(R.id.home_tab_3_title)).getCurrentTextColor());
        a.findViewById(R.id.home_tab_mine).performClick();
        assertTrue(shown(a) instanceof MeFragment);
        a.findViewById(R.id.home_tab_main).performClick();
        // assertSame proves the map fragment is kept and shown again, not recreated, when its tab
        // is chosen a second time.
        assertSame(map, shown(a));
        a.findViewById(R.id.home_tab_3).performClick();
        a.findViewById(R.id.home_tab_mine).performClick(); // before the first tap's switch has run
        // Two taps queued back to back must settle on the last tab tapped.
        assertTrue(shown(a) instanceof MeFragment);
    }

    private void car(String carNum, double lat, double lng) {
        // The store is shared with the server thread, so writes take its lock. Owner and driver
        // phones are both set to MOBILE.
        synchronized (server) {
            server.store().cars.add(new JSONObject().fluentPut("carNum", carNum).fluentPut("ownerPhone", MOBILE)
                    .fluentPut("driverPhone", MOBILE).fluentPut("lat", lat).fluentPut("lng", lng));
        }
    }

    @Test
    public void mapTabShowsTheCarsOfItsRegion() throws Exception {
        car("京A12345", 39.9087, 116.3975);
        car("沪B54321", 31.2304, 121.4737);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MapView map = (MapView) a.findViewById(R.id.map);
        // Markers arrive asynchronously, so the test polls for up to 5000 ms.
        waitFor("the markers", 5000, () -> !map.getMap().getMapScreenMarkers().isEmpty());
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        // Two cars far apart were stored but exactly one marker is expected, so the map keeps only
        // the cars of its region. The marker's title is 车牌号: followed by the plate.
        assertEquals(1, markers.size());
        assertEquals("车牌号:京A12345", markers.get(0).getTitle());
    }

    @Test
    public void profileLogoutEndsTheSession() throws Exception {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.home_tab_mine).performClick();
        // Idling lets the tab switch and the list's first layout run before its rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.me_recyclerView);
        View logout = null;
        // Only rows already laid out as children are searched. If none reads 退出登录, logout stays
        // null and the click throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.me_item_item_tv_name);
            if ("退出登录".contentEquals(name.getText())) logout = rows.getChildAt(i).findViewById(R.id.me_item_item_layout);
        }
        logout.performClick();
        final String[] next = new String[1];
        waitFor("the login screen", 5000, () -> {
            // the permission request comes first
            for (Intent it; next[0] == null && (it = shadowOf(a).getNextStartedActivity()) != null; ) {
                // Intents without a component are passed over, and the loop stops at the first one
                // that names an activity.
                if (it.getComponent() != null) next[0] = it.getComponent().getClassName();
            }
            return next[0] != null;
        });
        assertEquals(NewLoginAty.class.getName(), next[0]);
        assertEquals("退出登录成功!", ShadowToast.getTextOfLatestToast());
        // Logout clears the stored mobile property and finishes the host activity.
        assertNull(AppContext.getInstance().getProperty("mobile"));
        assertTrue(a.isFinishing());
    }
}
