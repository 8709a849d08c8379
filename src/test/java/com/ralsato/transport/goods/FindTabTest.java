/*
 * Checks the home screen's find tab for a logged-in user. With one request stored on the server,
 * the tab's list shows that request's route, and the plus button starts ShipmentsAty. The session
 * and dictionary cache are put in place before the test builds NewMainAty.
 */
package com.ralsato.transport.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.main.ShipmentsAty;
import com.ralsato.transport.newfragment.NewMainAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** J17 in the main screen's find tab (fragment.MainFragment): the goods list and the publish button. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest extends ScreenTest {
    /** A logged-in, verified user with the dictionaries cached. */
    @Before
    public void verifiedUser() {
        logIn(2);
        cacheDictionary();
    }

    @Test
    public void theFindTabListsTheGoodsAndOpensPublishing() throws Exception {
        // The request belongs to the logged-in user. Its two place codes are what the row's route
        // text below is built from.
        require(MOBILE, "440106", "110105", 1741161600L, "113.3612,23.12468");
        NewMainAty main = Robolectric.buildActivity(NewMainAty.class).setup().get();
        main.findViewById(R.id.home_tab_find).performClick();
        // This runs what the tab click posted before the list view is read.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fg_main_datalist);
        waitFor("the row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is unset until the list is first filled, so it is checked for null.
                // Two items are expected for the single stored request.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        TextView route = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fg_main_address);
        assertEquals("广东省广州市天河区-北京市朝阳区", route.getText().toString());
        main.findViewById(R.id.fg_main_plus).performClick();
        // The plus button starts ShipmentsAty straight away, without waiting for any server
        // answer.
        assertEquals(ShipmentsAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
