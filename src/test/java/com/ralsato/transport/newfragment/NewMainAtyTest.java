/*
 * Drives the main activity's bottom tabs under Robolectric. Each test logs in, starts the
 * activity, switches tabs by clicking or by calling setTabSelection, and idles the main looper
 * before asserting, because the switch only runs once the looper is drained. The assertions read
 * the fragment manager to see which fragment is visible or hidden. Through the two helpers they
 * also read each tab's icon resource and title colour.
 */
package com.ralsato.transport.newfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMainAtyTest extends ScreenTest {

    @Test
    public void tabsSwitchFragmentsIconsAndColours() {
        logIn(2);
        NewMainAty aty = startMain();
        // Right after startup, before any idling, the home fragment is already in the content
        // container.
        Fragment home = aty.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(home instanceof NewMainFragment);
        assertTab(aty, R.id.home_tab_main_img, R.id.home_tab_main_title, R.drawable.main_index_s, R.color.ablue);

        aty.findViewById(R.id.home_tab_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment mine = fragment(aty, NewMineFragment.class);
        assertTrue(mine.isVisible());
        // The home fragment is hidden rather than removed, and the same instance becomes visible
        // again at the end, so switching hides and shows fragments instead of replacing them.
        assertTrue(home.isHidden());
        assertTab(aty, R.id.home_tab_mine_img, R.id.home_tab_mine_title, R.drawable.main_mine_s, R.color.ablue);
        // A tab that is no longer selected falls back to its _n icon and the gray colour.
        assertTab(aty, R.id.home_tab_main_img, R.id.home_tab_main_title, R.drawable.main_index_n, R.color.classify_gray);

        aty.findViewById(R.id.home_tab_find).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment find = fragment(aty, MainFragment.class);
        assertTrue(find.isVisible());
        assertTrue(mine.isHidden());
        assertTab(aty, R.id.home_tab_find_img, R.id.home_tab_find_title, R.drawable.main_find_s, R.color.ablue);
        assertTab(aty, R.id.home_tab_mine_img, R.id.home_tab_mine_title, R.drawable.main_mine_n, R.color.classify_gray);

        aty.findViewById(R.id.home_tab_main).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
        assertTrue(find.isHidden());
    }

    @Test
    public void aTabChosenWhileTheLastSwitchIsPendingIsShown() {
        logIn(2);
        NewMainAty aty = startMain();
        // Index 4 is the mine tab and 2 is the find tab, as the assertions below show. The later
        // call wins even though the first switch was still queued.
        aty.setTabSelection(4);
        aty.setTabSelection(2); // before the switch to mine has run
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fragment(aty, MainFragment.class).isVisible());
        assertTrue(fragment(aty, NewMineFragment.class).isHidden());
    }

    /**
     * Scans every fragment in the manager and returns the first one of the given class. Failing
     * with AssertionError names the missing class instead of handing back a null.
     */
    private static Fragment fragment(NewMainAty aty, Class<?> type) {
        for (Fragment f : aty.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void assertTab(NewMainAty aty, int img, int title, int icon, int colour) {
        // Compares the resource id the image's drawable was created from, then compares the
        // resolved colour value with the title's current text colour.
        assertEquals(icon, shadowOf(((ImageView) aty.findViewById(img)).getDrawable()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(aty, colour), ((TextView) aty.findViewById(title)).getCurrentTextColor());
    }
}
