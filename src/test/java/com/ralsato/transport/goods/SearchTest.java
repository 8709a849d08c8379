/*
 * Tests of the goods list's paging and of the search screen that narrows it by start and end
 * place, vehicle and a departure window. The @Before logs in a verified user with cached
 * dictionaries. waitForRows, pickTime and collect drive the list and the date-time dialog. Every
 * search runs SearchAcivity as its own activity, built from the intent the list screen started for
 * a result, and its result intent is handed back through receiveResult. The helpers search,
 * threeRequests and searchClearAndRefresh let the goods screen and the main screen's find tab run
 * the same steps.
 */
package com.ralsato.transport.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.main.NewGoodsSource;
import com.ralsato.transport.newfragment.NewMainAty;
import com.ralsato.transport.modules.search.activity.SearchAcivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** J17, J18, J49, J51: the goods list, and its pages, narrowed by places and times chosen in the search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ScreenTest {
    /** A logged-in, verified user with the dictionaries cached. */
    @Before
    public void verifiedUser() {
        logIn(2);
        cacheDictionary();
    }

    /**
     * Waits for rows + 1 items because the adapter holds one item beyond the data rows; for
     * example, 10 rows means a count of 11.
     */
    private static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 1;
            }
        });
    }

    /** Sets the wheels of the showing date and time picker and confirms. */
    private static void pickTime(int... values) {
        // Wheels are gathered depth-first in layout order and given the values in that order.
        // Passing more values than there are wheels throws from wheels.get. The five values used
        // here appear as 2025-03-05 00:00:00 in the asserted search text.
        View dialog = latestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog, wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        find(dialog, TextView.class, "确定").performClick();
    }

    /**
     * The NumberPicker check comes before the ViewGroup check, so a picker's own child views are
     * never searched.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void addressPickerListsProvincesThenCitiesThenCounties() {
        SearchAcivity search = Robolectric.buildActivity(SearchAcivity.class).setup().get();
        search.findViewById(R.id.search_layout_chufadi).performClick();
        // The same ListView is read again after each pick, so one list shows province, then city,
        // then county in turn.
        ListView list = find(latestDialog(), ListView.class, null);
        assertEquals("全国,北京市,天津市,上海市,江苏省,浙江省,山东省,湖北省,广东省,四川省", names(list));
        pickAddress("广东省");
        assertEquals("全部,广州市,深圳市,佛山市,东莞市", names(list));
        pickAddress("广州市");
        assertEquals("全部,荔湾区,越秀区,海珠区,天河区,白云区", names(list));
        pickAddress("天河区");
        assertEquals("广东省 广州市 天河区", text(search, R.id.search_tv_chufadi1));
    }

    @Test
    public void placesAndTimesNarrowTheGoodsList() throws Exception {
        long march5 = 1741161600L; // 2025-03-05 08:00 in Asia/Shanghai
        // Eleven requests one minute apart on the same day exceed the first page of 10, so the
        // 11th arrives only when the next page loads.
        for (int i = 0; i < 11; i++) {
            require(MOBILE, "440106", "110105", march5 + i * 60, "113.3612,23.12468");
        }
        // These three must be dropped by the search. One ends in a different county 30 days later,
        // one is 30 days earlier, and one starts in another area, so all 14 requests still fill
        // only a page of 10 before searching.
        require(MOBILE, "440106", "110108", march5 + 86400 * 30, "113.3612,23.12468");
        require(MOBILE, "440106", "110105", march5 - 86400 * 30, "113.3612,23.12468");
        require(MOBILE, "310101", "110105", march5, "121.484443,31.231763");
        NewGoodsSource goods = Robolectric.buildActivity(NewGoodsSource.class).setup().get();
        RecyclerView list = (RecyclerView) goods.findViewById(R.id.fg_main_datalist);
        waitForRows(list, 10);

        goods.findViewById(R.id.main_search_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(goods).getNextStartedActivityForResult();
        SearchAcivity search = Robolectric.buildActivity(SearchAcivity.class, started.intent).setup().get();
        search.findViewById(R.id.search_layout_chufadi).performClick();
        pickAddress("广东省", "广州市", "天河区");
        search.findViewById(R.id.search_layout_mudidi).performClick();
        // 全部 covers the whole city, so the 30-days-later request still matches the end place and
        // is dropped only by its date.
        pickAddress("北京市", "全部");
        search.findViewById(R.id.search_tv_starttime_data).performClick();
        pickTime(2025, 3, 5, 0, 0);
        search.findViewById(R.id.search_ok).performClick();
        // Confirming with a start time but no end time must toast and not return.
        waitForToast("请选择结束时间");
        search.findViewById(R.id.search_tv_endtime_data).performClick();
        pickTime(2025, 3, 6, 0, 0);
        search.findViewById(R.id.search_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(goods).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        // After the search the first page again holds 10 rows, and the next page adds only one.
        // The count of 11 shows the three other requests were filtered out.
        waitForRows(list, 10);
        goods.onBottomArrived();
        waitForRows(list, 11);
        assertEquals("广东省广州市天河区 北京市全部   2025-03-05 00:00:00 2025-03-06 00:00:00",
                text(goods, R.id.main_search_content));
    }

    /** Searches from the list's screen: all places, 整车 厢式 of that length, departing on 2025-03-05. */
    private static void search(Activity host, String length) {
        host.findViewById(R.id.main_search_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        SearchAcivity search = Robolectric.buildActivity(SearchAcivity.class, started.intent).setup().get();
        search.findViewById(R.id.search_layout_chufadi).performClick();
        pickAddress("全国");
        search.findViewById(R.id.search_layout_mudidi).performClick();
        pickAddress("全国");
        search.findViewById(R.id.search_layout_chexing).performClick();
        View cars = latestDialog();
        // The labels are tapped in order: transport mode, box type, then the given length. The
        // dialog's own ok button confirms them.
        for (String label : new String[] {"整车", "厢式", length}) {
            find(cars, TextView.class, label).performClick();
        }
        cars.findViewById(R.id.ok).performClick();
        search.findViewById(R.id.search_tv_starttime_data).performClick();
        pickTime(2025, 3, 5, 0, 0);
        search.findViewById(R.id.search_tv_endtime_data).performClick();
        pickTime(2025, 3, 6, 0, 0);
        search.findViewById(R.id.search_ok).performClick();
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    }

    /** Requests of two lengths on 2025-03-05, and one a month earlier. */
    private void threeRequests() {
        long march5 = 1741161600L; // 2025-03-05 08:00 in Asia/Shanghai
        // carLength is overwritten on the first and third records after require returns them; the
        // second keeps what require gave it. A search for one length on the day is expected to
        // leave a single row.
        require(MOBILE, "440106", "110105", march5, "113.3612,23.12468").put("carLength", "6");
        require(MOBILE, "440106", "110105", march5 + 60, "113.3612,23.12468");
        require(MOBILE, "440106", "110105", march5 - 86400 * 30, "113.3612,23.12468").put("carLength", "6");
    }

    /** The three listed; one length searched on the day, the search cleared, then pulled to refresh. */
    private void searchClearAndRefresh(Activity host) throws Exception {
        RecyclerView list = (RecyclerView) host.findViewById(R.id.fg_main_datalist);
        // The sequence is 3 rows, then 1 after the search, then 3 again once the search is
        // cleared, including the month-old request. The pull-to-refresh must also give 3.
        waitForRows(list, 3);
        search(host, "9.6米");
        waitForRows(list, 1);
        host.findViewById(R.id.main_clean_search).performClick();
        waitForRows(list, 3);
        // The listener is read from SwipeRefreshLayout's private mListener field by reflection and
        // called directly, which runs whatever refresh handler the screen registered without a
        // drag gesture.
        SwipeRefreshLayout pull = host.findViewById(R.id.fg_main_refreshlayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        waitForRows(list, 3);
    }

    @Test
    public void theGoodsSourcesClearedSearchRefreshesEverythingAndAnOfflinePullStops() throws Exception {
        threeRequests();
        NewGoodsSource goods = Robolectric.buildActivity(NewGoodsSource.class).setup().get();
        searchClearAndRefresh(goods);

        // pulled while offline: the spinner stops
        ConnectivityManager cm = (ConnectivityManager) goods.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is reported from here on.
        shadowOf(cm).setActiveNetworkInfo(null);
        SwipeRefreshLayout pull = goods.findViewById(R.id.fg_main_refreshlayout);
        // The spinner is turned on by hand, and the offline refresh must turn it off again.
        pull.setRefreshing(true);
        goods.onRefresh();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void theFindTabsClearedSearchRefreshesEverything() throws Exception {
        threeRequests();
        NewMainAty main = Robolectric.buildActivity(NewMainAty.class).setup().get();
        // Idling after the tab tap lets the find tab's list attach before fg_main_datalist is
        // looked up on the main activity.
        main.findViewById(R.id.home_tab_find).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        searchClearAndRefresh(main);
    }
}
