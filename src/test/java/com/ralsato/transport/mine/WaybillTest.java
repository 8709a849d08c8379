/*
 * Tests the waybill list and detail screens on a Freight setup advanced to a chosen step through
 * the server's tracking updates. openDetail signs in as one side, checks the only row and builds
 * the detail that the row starts. sendStatus sets the device's location, then goes through the
 * status dialog: it must show the resolved address, refuse to send without a photo, take one
 * camera photo and send. The later tests cover a problem report and the track map, the location
 * listener's lifetime, unreadable server replies, and the settlement paths after unloading: cash
 * to a bank card, cash with no card, and a mailed receipt.
 */
package com.ralsato.transport.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.map.MapsMainAty;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.Store;

/** J39-J44: a driver's waybill listed, advanced to unloaded with a located address and photos, reported, settled, tracked. */
@RunWith(RobolectricTestRunner.class)
public class WaybillTest extends ScreenTest {
    /** The address the location stand-in gives for the device's fix: the nearest place of the table. */
    private static final String PLACE = "北京市朝阳区";
    /**
     * Builds each test's Freight on the server ScreenTest provides; the tests choose how far to
     * advance it.
     */
    private Freight f;
    /**
     * Kept after openDetail so a test can take the detail through pause, stop and destroy.
     */
    private ActivityController<YunDanDetialActivity> detail;

    @Before
    public void freight() {
        f = new Freight(server);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Width exactly 1000 and height at most 2000 give the list a size, so it creates its rows
        // and getChildAt works.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The user's waybill list, its only row checked, and the detail that tapping the row opens. */
    private YunDanDetialActivity openDetail(String mobile) throws Exception {
        session(mobile);
        YunDanActivity aty = Robolectric.setupActivity(YunDanActivity.class);
        RecyclerView list = aty.findViewById(R.id.activity_yundan_rv);
        waitFor("the waybill row", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = laidOut(list).getChildAt(0);
        assertEquals(Freight.CAR, text(row, R.id.adapter_yundan_carid));
        // The row shows start and end as province, city and district, derived from the codes
        // Freight sent.
        assertEquals("广东省广州市天河区-北京市朝阳区", text(row, R.id.adapter_yundan_address));
        row.findViewById(R.id.yundan_item_content_layout).performClick();
        Intent next = shadowOf(aty).getNextStartedActivity();
        detail = Robolectric.buildActivity(YunDanDetialActivity.class, next).setup();
        return detail.get();
    }

    /** The device, at PLACE; its location manager. */
    private static LocationManager located() {
        // Grants fine location, turns GPS on and sets a location at latitude 39.99, longitude
        // 116.48, the same point Freight gives as the request's end position.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.99);
        here.setLongitude(116.48);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        return lm;
    }

    /** The device is located at PLACE; the status dialog opened by button shows it, takes one camera photo and is sent. */
    private void sendStatus(YunDanDetialActivity aty, int button, String title) throws Exception {
        located();
        String before = text(aty, R.id.yundan_detial_status);
        aty.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog, R.id.confirm_title));
        assertEquals(PLACE, text(dialog, R.id.per_tv_address));
        // Sending before a photo is attached only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());

        // The first cell of the dialog's photo list starts the camera for a result; the reply
        // carries a 40 by 30 bitmap under "data", as a camera thumbnail does.
        laidOut((RecyclerView) dialog.findViewById(R.id.per_recycler)).getChildAt(0).performClick();
        Intent capture = shadowOf(aty).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(aty).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        dialog.findViewById(R.id.ok).performClick();
        // The wait ends when the status text differs from the text read before the click, so it
        // fails if the send did not change the status.
        waitFor("the new status", () -> !text(aty, R.id.yundan_detial_status).equals(before));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void bothSidesListTheWaybillAndTheDriverAdvancesItToUnloaded() throws Exception {
        f.waybill(0);
        assertEquals("赶往出发地", text(openDetail(Freight.SHIPPER), R.id.yundan_detial_status));
        YunDanDetialActivity aty = openDetail(Freight.DRIVER);
        // Each row holds the status expected after one send and the label expected on the next
        // button, or null when no label is checked. The loop clicks the loading button while its
        // layout is visible and the unloading button after that.
        String[][] steps = {{"已抵达出发地", "装车"}, {"已装车", "发车"}, {"已发车", null}, {"已到达目的地", "卸车"}, {"已卸车", null}};
        for (String[] step : steps) {
            boolean loading = aty.findViewById(R.id.yundan_detail_zhuangche_layout).getVisibility() == View.VISIBLE;
            sendStatus(aty, loading ? R.id.yundan_detail_zhuangche_content : R.id.yundan_detial_xieche_content, "更新运单状态");
            assertEquals(step[0], text(aty, R.id.yundan_detial_status));
            if (step[1] != null) {
                // The first two labels appear on the loading button. From departure on, the label
                // is on the unloading button, so the check moves there once the status is
                // departure.
                assertEquals(step[1], text(aty, loading && !step[0].equals("已发车") ? R.id.yundan_detail_zhuangche_content : R.id.yundan_detial_xieche_content));
            }
        }
        assertEquals("地点：" + PLACE, text(aty, R.id.yundan_detial_xieche_address));
        assertEquals(View.VISIBLE, aty.findViewById(R.id.yundan_detail_cash_layout).getVisibility());
        synchronized (f.server) {
            JSONObject t = f.server.store().trackings.get(0);
            assertEquals(6, t.getIntValue("state"));
            // unload_pic may be stored as an array or as a JSON string; both forms are read, and
            // the first picture must be among the uploaded ones.
            String pic = t.getJSONArray("unload_pic") != null ? t.getJSONArray("unload_pic").getString(0)
                    : com.alibaba.fastjson.JSON.parseArray(t.getString("unload_pic")).getString(0);
            assertTrue(f.server.store().pics.containsKey(pic));
        }
    }

    @Test
    public void aProblemReportKeepsTheWaybillOnTheRoadItsTrackShowsOnTheMapAndItArrives() throws Exception {
        // Three steps (arrivalStart, loading, departure) leave the waybill on the road.
        f.waybill(3);
        YunDanDetialActivity aty = openDetail(Freight.DRIVER);
        sendStatus(aty, R.id.yundan_detial_yunshu_look_photo, "堵车报备");
        // A problem report keeps the status as it was and adds an entry, with the device's
        // address, to the tracking's problems.
        assertEquals("运输中", text(aty, R.id.yundan_detial_status));
        synchronized (f.server) {
            assertEquals(PLACE, f.server.store().trackings.get(0).getJSONArray("problems").getJSONObject(0).getString("address"));
        }
        aty.findViewById(R.id.yundan_detial_yunshu_look_guiji).performClick();
        Intent it = shadowOf(aty).getNextStartedActivity();
        assertEquals(Freight.CAR, it.getStringExtra("car_num"));
        MapsMainAty map = Robolectric.buildActivity(MapsMainAty.class, it).setup().get();
        MapView view = map.findViewById(R.id.maps_main_map);
        // The map adds its markers after loading, so the test waits for four. The fourth carries
        // the reported address as its title.
        waitFor("4 markers", () -> view.getMap().getMapScreenMarkers().size() == 4);
        assertEquals(PLACE, view.getMap().getMapScreenMarkers().get(3).getTitle());

        assertEquals("到达目的地", text(aty, R.id.yundan_detial_xieche_content));
        sendStatus(aty, R.id.yundan_detial_xieche_content, "更新运单状态");
        assertEquals("已到达目的地", text(aty, R.id.yundan_detial_status));
    }

    @Test
    public void theStatusDialogLocatesOnlyWhileItIsOpen() throws Exception {
        f.waybill(0);
        YunDanDetialActivity aty = openDetail(Freight.DRIVER);
        LocationManager lm = located();
        aty.findViewById(R.id.yundan_detail_zhuangche_content).performClick();
        // Opening the dialog registers a location listener.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the dialog removes it; idling first runs whatever the close posts.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        aty.findViewById(R.id.yundan_detail_zhuangche_content).performClick();
        // Destroying the activity while the dialog is open must also remove the listener.
        detail.pause().stop().destroy(); // left with the dialog open
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void unreadableAnswersToTheExpressListAndTheFeeAreFailures() throws Exception {
        for (String path : new String[] {"dictionary/getExpress.do", "tracking/applyFee.do"}) {
            // Both paths answer 502 with an HTML body, which cannot be read as the app's JSON
            // reply, so each request counts as failed.
            answer(path, q -> Reply.bytes(502, "text/html", "<html>502 Bad Gateway</html>".getBytes()));
        }
        synchronized (f.server) {
            // A bank card is stored, so the fee request is actually sent instead of the app
            // opening the card form.
            f.server.store().bankcards.put(Freight.DRIVER, Store.obj("userPhone", Freight.DRIVER, "accountNumber", "6222020200112233445"));
        }
        f.waybill(5);
        YunDanDetialActivity aty = openDetail(Freight.DRIVER);
        waitForToast("快递公司列表获取失败");
        aty.findViewById(R.id.yundan_detial_pay_cash).performClick();
        aty.findViewById(R.id.yundan_detial_pay_sub).performClick();
        waitForToast("申请失败");
        // After the failed fee request the detail stays open.
        assertFalse(aty.isFinishing());
    }

    private YunDanDetialActivity unloaded() throws Exception {
        f.waybill(5);
        YunDanDetialActivity aty = openDetail(Freight.DRIVER);
        // Waits until the express spinner has entries, so the company list has loaded before any
        // settlement is submitted.
        waitFor("the express companies", () -> ((android.widget.Spinner) aty.findViewById(R.id.yundan_detial_pay_sp_express)).getCount() > 0);
        return aty;
    }

    @Test
    public void cashGoesToTheBankCard() throws Exception {
        synchronized (f.server) {
            f.server.store().bankcards.put(Freight.DRIVER, Store.obj("userPhone", Freight.DRIVER, "accountNumber", "6222020200112233445"));
        }
        YunDanDetialActivity aty = unloaded();
        aty.findViewById(R.id.yundan_detial_pay_sub).performClick();
        // Submitting with no method chosen only asks for one.
        assertEquals("请选择结算方式", ShadowToast.getTextOfLatestToast());
        aty.findViewById(R.id.yundan_detial_pay_cash).performClick();
        aty.findViewById(R.id.yundan_detial_pay_sub).performClick();
        waitForToast("申请成功");
        assertTrue(aty.isFinishing());
        synchronized (f.server) {
            // Cash settlement sets cash_state to 1 and records a fee paid to the stored card's
            // number.
            assertEquals(1, f.server.store().trackings.get(0).getIntValue("cash_state"));
            assertEquals("6222020200112233445", f.server.store().fees.get(0).getString("accountNumber"));
        }
    }

    @Test
    public void cashWithoutABankCardOpensTheCardForm() throws Exception {
        YunDanDetialActivity aty = unloaded();
        aty.findViewById(R.id.yundan_detial_pay_cash).performClick();
        aty.findViewById(R.id.yundan_detial_pay_sub).performClick();
        // The card form starts after the app's request, so the test peeks until an activity
        // appears and then takes it.
        waitFor("the card form", () -> shadowOf(aty).peekNextStartedActivity() != null);
        assertEquals(BlankCardAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        // No fee is recorded when the driver has no card.
        assertEquals(0, f.server.store().fees.size());
    }

    @Test
    public void theReceiptNeedsItsTrackingNumberAndContent() throws Exception {
        YunDanDetialActivity aty = unloaded();
        aty.findViewById(R.id.yundan_detial_pay_Return).performClick();
        // Choosing the receipt shows the tracking-number row. Submit then asks first for the
        // number and then for the content.
        assertEquals(View.VISIBLE, aty.findViewById(R.id.yundan_detial_pay_num_liner).getVisibility());
        aty.findViewById(R.id.yundan_detial_pay_sub).performClick();
        assertEquals("请输入单号", ShadowToast.getTextOfLatestToast());
        type(aty, R.id.yundan_detial_pay_num, "SF1234567890");
        aty.findViewById(R.id.yundan_detial_pay_sub).performClick();
        assertEquals("请选择寄送内容", ShadowToast.getTextOfLatestToast());
        aty.findViewById(R.id.yundan_detial_pay_oilandhuidan).performClick();
        aty.findViewById(R.id.yundan_detial_pay_sub).performClick();
        waitForToast("申请成功");
        synchronized (f.server) {
            JSONObject t = f.server.store().trackings.get(0);
            // The receipt sets sign_state to 1 and leaves cash_state at 0. The fee's sendType is
            // "3" for the content chosen, and its express is the first company, the spinner's
            // default.
            assertEquals(1, t.getIntValue("sign_state"));
            assertEquals(0, t.getIntValue("cash_state"));
            JSONObject fee = f.server.store().fees.get(0);
            assertEquals("SF1234567890", fee.getString("trackingNumber"));
            assertEquals("3", fee.getString("sendType"));
            assertEquals(f.server.store().express.getString(0), fee.getString("express"));
        }
    }
}
