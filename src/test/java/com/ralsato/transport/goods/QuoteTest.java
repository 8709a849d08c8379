/*
 * Robolectric tests that follow a goods request from the list to its detail screen and on to the
 * quote screen, against the stub server held by ScreenTest, whose store the tests read and write
 * directly. The @Before posts one request under a second account and puts an oil card and a car
 * for the logged-in user straight into that store. The first test checks that the request's id
 * travels from the detail screen to OrderAty in an intent extra. The second fills and submits a
 * quote and reads the stored record back.
 */
package com.ralsato.transport.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.fragment.OrderAty;
import com.ralsato.transport.main.NewGoodsSource;
import com.ralsato.transport.modules.search.activity.SearchResultDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** J19, J20: a row's detail, and a quote with a car and an oil card stored by the server. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest extends ScreenTest {
    private static final String SHIPPER = "13900000009";
    /**
     * The record require returned; its "id" is compared with the quote intent's extra and with the
     * stored quote's requireId.
     */
    private JSONObject request;

    @Before
    public void seed() {
        logIn(2); // a logged-in, verified user with the dictionaries cached
        cacheDictionary();
        server.register(SHIPPER, "123456");
        // The two area codes come back as the start and end addresses asserted on the detail
        // screen.
        request = require(SHIPPER, "440106", "110105", 1741161600L, "113.3612,23.12468");
        List<JSONObject> cards = new ArrayList<>();
        JSONObject card = new JSONObject();
        card.put("oilNum", "1000113200001234");
        card.put("oilType", "1");
        card.put("addTime", 1530000000000L);
        cards.add(card);
        JSONObject car = new JSONObject();
        car.put("id", server.store().newId());
        car.put("carNum", "粤A12345");
        car.put("ownerPhone", MOBILE);
        car.put("driverPhone", MOBILE);
        // Both collections change while the test holds the server's monitor, the lock these tests
        // also take around other store reads.
        synchronized (server) {
            server.store().oilCards.put(MOBILE, cards);
            server.store().cars.add(car);
        }
    }

    @Test
    public void aRowOpensItsDetailWhoseButtonOpensTheQuote() throws Exception {
        NewGoodsSource goods = Robolectric.buildActivity(NewGoodsSource.class).setup().get();
        final RecyclerView list = (RecyclerView) goods.findViewById(R.id.fg_main_datalist);
        waitFor("the row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A single request gives a count of 2, because the adapter holds one item beyond
                // its data rows, as SearchTest's waitForRows also assumes.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        // The click goes to the row's R.id.layout child, and getNextStartedActivity then yields
        // the intent that this click started, which builds the detail screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        Intent opened = shadowOf(goods).getNextStartedActivity();
        SearchResultDetailActivity detail = Robolectric.buildActivity(SearchResultDetailActivity.class, opened).setup().get();
        assertEquals("广东省广州市天河区", text(detail, R.id.result_start_address));
        assertEquals("北京市朝阳区", text(detail, R.id.result_end_address));
        assertEquals("货物类型：建材", text(detail, R.id.result_goods_type));
        assertEquals("货物重量：12吨", text(detail, R.id.result_goods_weight));
        assertEquals("车长车型：6.8米  厢式", text(detail, R.id.result_cartypelength));
        detail.findViewById(R.id.result_baojia).performClick();
        Intent quote = shadowOf(detail).getNextStartedActivity();
        // The quote button must open OrderAty, and the request id must go with it as a string
        // extra.
        assertEquals(OrderAty.class.getName(), quote.getComponent().getClassName());
        assertEquals(request.getString("id"), quote.getStringExtra("id"));
    }

    @Test
    public void aQuoteWithCarAndOilCardIsStored() throws Exception {
        // The quote screen is built directly with the same "id" extra the detail button sends, so
        // this test does not depend on the list.
        Intent intent = new Intent().putExtra("id", request.getString("id"));
        OrderAty order = Robolectric.buildActivity(OrderAty.class, intent).setup().get();
        // Submitting before any car is chosen must only toast and store nothing.
        order.findViewById(R.id.order_message_ok).performClick();
        waitForToast("请选择车辆");

        order.findViewById(R.id.order_che).performClick();
        // The car picker is started for a result with "where" set to "1", and the test answers it
        // with result code 100 and the chosen car's plate and phone.
        ShadowActivity.IntentForResult cars = shadowOf(order).getNextStartedActivityForResult();
        assertEquals("1", cars.intent.getStringExtra("where"));
        Intent car = new Intent().putExtra("carNum", "粤A12345").putExtra("provideUserPhone", MOBILE);
        shadowOf(order).receiveResult(cars.intent, 100, car);
        type(order, R.id.order_baojia, "2800");
        type(order, R.id.order_beizhu, "走高速");
        order.findViewById(R.id.order_oil).performClick();
        // The picker counts as open once the latest dialog holds a 确定 button. confirmPicker then
        // accepts its current choice, which must show as 中国石油.
        waitFor("the oil card picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && find(latestDialog(), TextView.class, "确定") != null;
            }
        });
        confirmPicker();
        assertEquals("中国石油", text(order, R.id.order_oil));
        order.findViewById(R.id.order_message_ok).performClick();
        waitForToast("报价成功");

        // Each field typed or picked must reach the first stored quote. requireId is compared as
        // an int, so the request id has to be numeric.
        JSONObject p = server.store().provides.get(0);
        assertEquals(request.getIntValue("id"), p.getIntValue("requireId"));
        assertEquals("粤A12345", p.getString("carNum"));
        assertEquals("2800", p.getString("quotedPrice"));
        assertEquals("走高速", p.getString("memo"));
        assertEquals("1000113200001234", p.getString("oilNum"));
    }
}
