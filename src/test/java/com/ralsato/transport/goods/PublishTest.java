/*
 * Tests ShipmentsAty's publish form and its list of the user's own requests. Fields are filled
 * through the screen's real dialogs: the address picker, the car and goods chip dialogs, the date
 * picker, and MapSearchAty, which is started for a result whose answer is fed back with
 * receiveResult. Assertions read the requests the StubServer stored and the rows shown in
 * NewGoodsSource and in the own-list tab. Each test gets a fresh activity from open, and close
 * destroys it unless the test already did.
 */
package com.ralsato.transport.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.main.NewGoodsSource;
import com.ralsato.transport.main.ShipmentsAty;
import com.ralsato.transport.map.MapSearchAty;
import com.ralsato.transport.modules.search.activity.SearchAcivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** J21-J23: publish a request, find it in the goods list and in my list, re-publish it. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends ScreenTest {
    /**
     * The controller is kept so close, and the test that leaves early, can drive the activity's
     * lifecycle.
     */
    private ActivityController<ShipmentsAty> controller;
    private ShipmentsAty aty;

    @Before
    public void open() {
        logIn(2); // a logged-in, verified user with the dictionaries cached
        cacheDictionary();
        controller = Robolectric.buildActivity(ShipmentsAty.class).setup();
        aty = controller.get();
    }

    @After
    public void close() {
        // leavingBeforeTheAnswersIsQuiet destroys the activity itself, so close only destroys an
        // activity that is still alive.
        if (!aty.isDestroyed()) {
            controller.destroy();
        }
    }

    private void chip(View dialog, int grid, String label) {
        // find returns null when no TextView under the grid shows the label, so a wrong label
        // fails the test with a NullPointerException.
        find(dialog.findViewById(grid), TextView.class, label).performClick();
    }

    /** Opens MapSearchAty from the row, searches the name and takes the first place found. */
    private void place(int row, String name) throws Exception {
        aty.findViewById(row).performClick();
        // The row click starts MapSearchAty for a result. The same intent is used to build that
        // screen and to route its result back to aty.
        ShadowActivity.IntentForResult started = shadowOf(aty).getNextStartedActivityForResult();
        final MapSearchAty map = Robolectric.buildActivity(MapSearchAty.class, started.intent).setup().get();
        type(map, R.id.mapsearch_input, name);
        map.findViewById(R.id.mapsearch_search).performClick();
        final ListView list = (ListView) map.findViewById(R.id.mapsearch_list);
        waitFor("places for " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The search is answered asynchronously, so the looper runs until at least one
                // place is listed.
                return list.getAdapter().getCount() > 0;
            }
        });
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The tap on the first place set result code 101. That code and the result intent are
        // handed to aty unchanged.
        assertEquals(101, shadowOf(map).getResultCode());
        shadowOf(aty).receiveResult(started.intent, 101, shadowOf(map).getResultIntent());
    }

    /** Taps these chips in the car dialog: all three confirmed, fewer and the dialog closed. */
    private void cars(String... chips) {
        aty.findViewById(R.id.publish_layout_chexing).performClick();
        View cars = latestDialog();
        // Chip i is looked up in grid i, so callers list the chips in grid order. For example,
        // cars("整车") taps only the first grid.
        int[] grids = {R.id.recyclerview_cartype, R.id.recyclerview_cartlength, R.id.recyclerview_carrequire};
        for (int i = 0; i < chips.length; i++) {
            chip(cars, grids[i], chips[i]);
        }
        // With all three chips, ok confirms the choice. With fewer, the close icon dismisses the
        // dialog and the car choice stays incomplete; the empty-field test relies on that.
        cars.findViewById(chips.length == 3 ? R.id.ok : R.id.iv_close).performClick();
    }

    private void fillForm() throws Exception {
        // These are the default chips. The first test checks that they show as the single summary
        // text "整车 6.8米 厢式".
        fillForm("整车", "6.8米", "厢式");
    }

    private void fillForm(String... carChips) throws Exception {
        // Each dialog step reads latestDialog, so it must run right after the click that opens
        // that dialog. That is why the steps stay in this order.
        aty.findViewById(R.id.publish_layout_chufadi).performClick();
        pickAddress("广东省", "广州市", "天河区");
        aty.findViewById(R.id.publish_layout_mudidi).performClick();
        pickAddress("北京市", "北京市", "朝阳区");
        type(aty, R.id.publish_ed_belcompany, "顺达物流");
        cars(carChips);
        aty.findViewById(R.id.publish_layout_huo_type).performClick();
        chip(latestDialog(), R.id.recyclerview_goodstype, "建材");
        type(aty, R.id.publish_ed_huo_weight, "12");
        type(aty, R.id.publish_ed_money, "3000");
        aty.findViewById(R.id.publish_layout_zhuangche_time).performClick();
        confirmPicker();
        type(aty, R.id.publish_ed_time, "48");
        // The first place found for the departure district becomes the request's startPosition, as
        // the first test asserts.
        place(R.id.publish_layout_remark_info, "天河区");
        place(R.id.publish_layout_array_info, "朝阳区");
    }

    private static RecyclerView listed(Activity a, int id, final int rows) throws Exception {
        // Idling first lets a tab click, or an activity just built, start its load before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) a.findViewById(id);
        waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // one more position for the footer
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 1;
            }
        });
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows. The tests read
        // position 0 only.
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    @Test
    public void publishedRequestIsInTheGoodsListAndInMyList() throws Exception {
        fillForm();
        assertEquals("整车 6.8米 厢式", text(aty, R.id.publish_tv_chechangchexing_data));
        aty.findViewById(R.id.publish_tv_huo_jia_yes).performClick();
        aty.findViewById(R.id.publish_publish).performClick();
        // Waiting for the success toast ensures the server has stored the request before
        // requires.get(0) reads it.
        waitForToast("发货成功！");
        JSONObject r = server.store().requires.get(0);
        assertEquals("440106", r.getString("startPlace"));
        assertEquals("110105", r.getString("endPlace"));
        assertEquals("12吨", r.getString("goodsWeight"));
        assertEquals("3", r.getString("goodsType"));
        assertEquals("113.3612,23.12468", r.getString("startPosition"));
        // The click on publish_tv_huo_jia_yes is what makes the stored isUrgent 1; requests made
        // by require() store 0.
        assertEquals(1, r.getIntValue("isUrgent"));
        // After a successful publish, the departure text is cleared.
        assertEquals("", text(aty, R.id.publish_tv_chufadi1));

        // A separate activity reads the same server, so the new request also shows in the public
        // goods list.
        NewGoodsSource goods = Robolectric.buildActivity(NewGoodsSource.class).setup().get();
        RecyclerView list = listed(goods, R.id.fg_main_datalist, 1);
        assertEquals("广东省广州市天河区-北京市朝阳区", row(list, 0, R.id.fg_main_address));

        // publish_ok switches the same activity to the user's own list, which shows the request's
        // departure as names.
        aty.findViewById(R.id.publish_ok).performClick();
        RecyclerView mine = listed(aty, R.id.fg_publicok_datalist, 1);
        assertEquals("广东省广州市天河区", row(mine, 0, R.id.item_publishok_statrplace));
    }

    @Test
    public void aSecondRequestFromTheSameFormKeepsOnlyItsOwnViaPointArrivalAndTheWeightShown() throws Exception {
        fillForm();
        aty.findViewById(R.id.publish_layout_pass_stop_point).performClick();
        pickAddress("湖北省", "武汉市", "江岸区");
        aty.findViewById(R.id.publish_layout_daoda_time).performClick();
        confirmPicker();
        type(aty, R.id.publish_ed_huo_weight, "6");
        // Selecting the fang unit turns the weight typed next into "7.5方". The selection outlives
        // the publish, so the second form's 12 is stored as "12方".
        aty.findViewById(R.id.publish_tv_huo_weight_fang).performClick();
        type(aty, R.id.publish_ed_huo_weight, "7.5");
        aty.findViewById(R.id.publish_publish).performClick();
        // The wait counts stored requests instead of a toast, so it holds only once the server has
        // stored the first one.
        waitFor("the first request", () -> server.store().requires.size() == 1);
        fillForm();
        assertTrue(aty.findViewById(R.id.publish_tv_huo_weight_fang).isSelected());
        aty.findViewById(R.id.publish_publish).performClick();
        waitFor("the second request", () -> server.store().requires.size() == 2);
        JSONObject first = server.store().requires.get(0), second = server.store().requires.get(1);
        assertEquals("7.5方", first.getString("goodsWeight"));
        assertEquals("420102", first.getString("middlePlace"));
        assertTrue(first.containsKey("arrivalTime"));
        assertEquals("12方", second.getString("goodsWeight"));
        // The refilled form sends no via point and no arrival time, so those fields were cleared
        // after the first publish.
        assertFalse(second.containsKey("middlePlace"));
        assertFalse(second.containsKey("arrivalTime"));
    }

    @Test
    public void aRefreshOfMyFilteredListKeepsItsFilters() throws Exception {
        // This adds two of the user's requests, one made urgent. After the filter chosen in the
        // search screen, the list keeps one of them.
        require(MOBILE, "440106", "110105", 1530003600L, "113.3612,23.12468").put("isUrgent", 1);
        require(MOBILE, "440106", "110105", 1530003600L, "113.3612,23.12468");
        aty.findViewById(R.id.publish_ok).performClick();
        listed(aty, R.id.fg_publicok_datalist, 2);
        aty.findViewById(R.id.publicok_search_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(aty).getNextStartedActivityForResult();
        SearchAcivity search = Robolectric.buildActivity(SearchAcivity.class, started.intent).setup().get();
        search.findViewById(R.id.search_layout_chufadi).performClick();
        pickAddress("全国");
        search.findViewById(R.id.search_layout_mudidi).performClick();
        pickAddress("全国");
        search.findViewById(R.id.search_tv_origin).performClick();
        search.findViewById(R.id.search_ok).performClick();
        // The search screen's result is fed back as RESULT_OK, and aty reloads its list with that
        // filter: 2 rows become 1.
        shadowOf(aty).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        listed(aty, R.id.fg_publicok_datalist, 1);
        // pulled to refresh
        SwipeRefreshLayout pull = aty.findViewById(R.id.fg_publicok_refreshlayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        // Calling the refresh listener directly stands in for a pull. One row remaining shows that
        // the reload kept the filter instead of loading both requests.
        listed(aty, R.id.fg_publicok_datalist, 1);
    }

    @Test
    public void anEmptyRequiredFieldShowsItsMessageAndSendsNothing() throws Exception {
        // With an empty form, publishing stops at the departure check.
        aty.findViewById(R.id.publish_publish).performClick();
        waitForToast("请选择出发地");
        fillForm("整车"); // the type alone chosen, the dialog closed
        aty.findViewById(R.id.publish_publish).performClick();
        waitForToast("请选择车长车型");
        cars("整车", "6.8米", "厢式");
        // Each later message is reached by fixing the field the previous one named. The toasts
        // therefore come in the order the screen checks its fields.
        type(aty, R.id.publish_ed_huo_weight, "");
        aty.findViewById(R.id.publish_publish).performClick();
        waitForToast("请输入货物重量");
        type(aty, R.id.publish_ed_huo_weight, "12");
        type(aty, R.id.publish_ed_time, "");
        aty.findViewById(R.id.publish_publish).performClick();
        waitForToast("请输入运输时效");
        // None of the rejected attempts reached the server.
        assertTrue(server.store().requires.isEmpty());
    }

    @Test
    public void leavingBeforeTheAnswersIsQuiet() throws Exception {
        fillForm();
        // This thread holds the server object's lock for the whole block, which holds back both
        // answers until the activity is destroyed. They then arrive for a destroyed screen.
        synchronized (server) { // the server answers once the screen is gone
            aty.findViewById(R.id.publish_publish).performClick();
            aty.findViewById(R.id.publish_ok).performClick(); // my list asked for
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        // awaitAnswers waits until OkHttp has no running or queued calls, then runs the callbacks
        // they posted. The test passes only if those callbacks run without throwing.
        awaitAnswers();
        // The publish still reached the server even though the screen was gone.
        assertEquals(1, server.store().requires.size());
    }

    @Test
    public void republishFillsTheFormWithTheGeocodedAddresses() throws Exception {
        require(MOBILE, "440106", "110105", 1530003600L, "113.3612,23.12468");
        aty.findViewById(R.id.publish_ok).performClick();
        RecyclerView mine = listed(aty, R.id.fg_publicok_datalist, 1);
        // The row's again button switches to the publish tab and refills the form. The wait holds
        // until that tab is selected and the arrival text is filled.
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_publishok_again).performClick();
        waitFor("the publish tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return aty.findViewById(R.id.publish).isSelected() && !text(aty, R.id.publish_tv_array).equals("");
            }
        });
        // The stored place codes come back as full names in both the address rows and the remark
        // and arrival rows.
        assertEquals("广东省广州市天河区", text(aty, R.id.publish_tv_chufadi1));
        assertEquals("12", text(aty, R.id.publish_ed_huo_weight));
        assertEquals("建材", text(aty, R.id.publish_tv_goodstype_data));
        assertEquals("广东省广州市天河区", text(aty, R.id.publish_tv_remarks));
        assertEquals("北京市朝阳区", text(aty, R.id.publish_tv_array));

        // published again: the row's 0 for no via point stores none
        type(aty, R.id.publish_ed_belcompany, "顺达物流");
        type(aty, R.id.publish_ed_money, "3000");
        type(aty, R.id.publish_ed_time, "48");
        aty.findViewById(R.id.publish_layout_zhuangche_time).performClick();
        confirmPicker();
        // The refilled form lacked the company, amount, time value and loading time, so those are
        // filled before publishing again.
        aty.findViewById(R.id.publish_publish).performClick();
        waitFor("the request published again", () -> server.store().requires.size() == 2);
        assertFalse(server.store().requires.get(1).containsKey("middlePlace"));
    }
}
