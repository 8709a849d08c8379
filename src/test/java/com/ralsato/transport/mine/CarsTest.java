/*
 * Drives the owner's car screens end to end: adding a car with photos and a licence, listing it,
 * opening its detail, changing its driver with an SMS code, picking it for a quote, and the add
 * form's checks in order. Before each test the owner is logged in and the dictionary cached, so
 * every screen is built with both in place. Tests either fill the server's store directly through
 * seedCar or go through the add screen, then check the store and the screens. The choose, answer
 * and childCount helpers open dialogs, deliver activity results and build wait conditions, because
 * lists and dialogs fill after the action that triggers them.
 */
package com.ralsato.transport.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cars (J36), adding one with its photos (J37, J55), its detail and a new driver (J38). */
@RunWith(RobolectricTestRunner.class)
public class CarsTest extends ScreenTest {
    /**
     * OWNER is the signed-in user in every test; DRIVER is the phone typed as the car's driver on
     * the add screen and the one seedCar registers and stores as the seeded car's driver.
     */
    private static final String OWNER = "13800000001", DRIVER = "13900000001";

    @Before
    public void setUp() {
        // Runs before each test, so every activity built afterwards sees the owner's session.
        logIn(OWNER, 0);
        cacheDictionary();
    }

    @Test
    public void carAddedWithPhotosIsListedAndShown() throws Exception {
        // The photo list holds one tile that opens the picker, and each pick adds the chosen
        // photos before it. Its size goes 1, then 2 after one photo, then 4 after two more, so the
        // tile is always the last child clicked.
        final AddCarAty add = Robolectric.buildActivity(AddCarAty.class).setup().get();
        final RecyclerView photos = add.findViewById(R.id.recycler);
        waitFor("1 items", childCount(photos, 1));
        photos.getChildAt(0).performClick();
        // Request code 188 is the car-photo pick; the licence pick at 189 is checked separately,
        // so delivering the wrong result fails the assertion inside answer.
        answer(add, 188, picked(photo("car1")));
        waitFor("2 items", childCount(photos, 2));
        photos.getChildAt(1).performClick();
        answer(add, 188, picked(photo("car2"), photo("car3")));
        waitFor("4 items", childCount(photos, 4));
        add.findViewById(R.id.layout_driving).performClick();
        answer(add, 189, picked(photo("licence")));
        // Item 0 of each dialog is the one whose texts the next two lines expect.
        choose(add, R.id.addcar_rely_carLength, 0);
        choose(add, R.id.addcar_rely_carType, 0);
        assertEquals("4.2米", text(add, R.id.addcar_tv_carLength).trim());
        assertEquals("厢式", text(add, R.id.addcar_tv_carType).trim());
        type(add, R.id.addcar_ed_num, "京A12345");
        type(add, R.id.addcar_ed_driver, DRIVER);
        // The code is requested only after the driver phone is typed, and codeFor is read only
        // after the send toast, so the server has already issued a code for DRIVER.
        add.findViewById(R.id.addcar_tv_hq).performClick();
        waitForToast("短信发送成功");
        type(add, R.id.addcar_ed_code, server.codeFor(DRIVER));
        add.findViewById(R.id.addcar_tv_save).performClick();
        waitForToast("车辆添加成功");
        // A successful save finishes the add screen, so no further clicks go to it.
        assertTrue(add.isFinishing());

        JSONObject car = server.store().car("京A12345");
        assertEquals(DRIVER, car.getString("driverPhone"));
        // The licence photo counts as uploaded only if the picture id saved on the car is a key in
        // the server's picture map.
        assertTrue(server.store().pics.containsKey(car.getString("licencePic")));
        JSONArray imgs = JSON.parseArray(car.getString("carImgs"));
        // carImgs is a JSON array held as a string. It has 3 entries from the two car picks (1 +
        // 2), and the licence photo is not among them.
        assertEquals(3, imgs.size());
        assertTrue(server.store().pics.containsKey(imgs.getString(0)));

        // Built without a "where" extra, so tapping a row opens the detail instead of returning a
        // result as in carChosenForAQuoteGoesBackWithItsDriver.
        CarAty list = Robolectric.buildActivity(CarAty.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.RecyclerView);
        waitFor("1 items", childCount(rows, 1));
        assertEquals("京A12345", text(rows.getChildAt(0), R.id.cheliang_item_carid));
        // The info line joins type and length with three spaces between them.
        assertEquals("厢式   4.2米", text(rows.getChildAt(0), R.id.cheliang_item_info));
        rows.getChildAt(0).findViewById(R.id.layout).performClick();
        // The intent the tap started is reused to build the detail, so the detail gets the row's
        // extras as the list sent them.
        Intent open = shadowOf(list).getNextStartedActivity();
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, open).setup().get();
        assertEquals("京A12345", text(detail, R.id.addcardetail_ed_num));
        assertEquals("4.2米", text(detail, R.id.addcardetail_tv_carLength));
        assertEquals("厢式", text(detail, R.id.addcardetail_tv_carType));
        assertEquals(DRIVER, text(detail, R.id.addcardetail_ed_driver));
    }

    @Test
    public void driverChangesOnlyWithTheIssuedCode() {
        seedCar();
        // The detail reads its fields from a HashMap put under "data", built here in the shape the
        // list passes; the texts shown come from this map and not from the server.
        HashMap<String, String> row = new HashMap<>();
        row.put("carNum", "京A12345");
        row.put("driverName", DRIVER);
        row.put("carLengthText", "4.2米");
        row.put("carTypeText", "厢式");
        Intent open = new Intent().putExtra("data", row);
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, open).setup().get();
        EditText driver = detail.findViewById(R.id.addcardetail_ed_driver);
        // The driver field stays locked until the edit button is pressed, and the code button
        // appears with it.
        assertFalse(driver.isEnabled());
        detail.findViewById(R.id.addcardetail_tv_xiugai).performClick();
        assertTrue(driver.isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.addcardetail_tv_hq).getVisibility());
        type(detail, R.id.addcardetail_ed_driver, "13700000007");
        detail.findViewById(R.id.addcardetail_tv_hq).performClick();
        waitForToast("短信发送成功");
        // Appending a digit makes a code that differs from the issued one; the save must fail and
        // the stored driver must stay DRIVER.
        type(detail, R.id.addcardetail_ed_code, server.codeFor("13700000007") + "9");
        detail.findViewById(R.id.addcardetail_tv_save).performClick();
        waitForToast("数据异常!");
        assertEquals(DRIVER, server.store().car("京A12345").getString("driverPhone"));
        type(detail, R.id.addcardetail_ed_code, server.codeFor("13700000007"));
        detail.findViewById(R.id.addcardetail_tv_save).performClick();
        waitForToast("修改成功");
        // The save is accepted only with the exact issued code, and the detail then finishes.
        assertEquals("13700000007", server.store().car("京A12345").getString("driverPhone"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void carChosenForAQuoteGoesBackWithItsDriver() {
        seedCar();
        // "where" set to "1" turns the list into a picker: a tap finishes it with result code 100
        // instead of opening the detail.
        CarAty list = Robolectric.buildActivity(CarAty.class, new Intent().putExtra("where", "1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.RecyclerView);
        waitFor("1 items", childCount(rows, 1));
        rows.getChildAt(0).findViewById(R.id.layout).performClick();
        ShadowActivity shadow = shadowOf(list);
        assertEquals(100, shadow.getResultCode());
        assertEquals("京A12345", shadow.getResultIntent().getStringExtra("carNum"));
        assertEquals(DRIVER, shadow.getResultIntent().getStringExtra("provideUserPhone"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void addCarChecksItsFieldsInOrder() throws Exception {
        AddCarAty add = Robolectric.buildActivity(AddCarAty.class).setup().get();
        // Each step fixes only the field the previous toast asked for. The screen reports one
        // missing field at a time, in the order plate, licence photo, length, type, driver phone,
        // phone format, code.
        add.findViewById(R.id.addcar_tv_hq).performClick();
        waitForToast("车牌号不能为空");
        View save = add.findViewById(R.id.addcar_tv_save);
        save.performClick();
        waitForToast("请输入车牌号");
        type(add, R.id.addcar_ed_num, "京A12345");
        save.performClick();
        waitForToast("行驶证照片不能为空");
        add.findViewById(R.id.layout_driving).performClick();
        answer(add, 189, picked(photo("licence")));
        save.performClick();
        waitForToast("请选择车长");
        add.findViewById(R.id.addcar_rely_carLength).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK with no length selected leaves the dialog open and repeats the prompt, so
        // the test dismisses it before choose opens a fresh one.
        dialog.findViewById(R.id.ok).performClick();
        waitForToast("请选择车长");
        dialog.dismiss();
        choose(add, R.id.addcar_rely_carLength, 1);
        save.performClick();
        waitForToast("请选择车型");
        choose(add, R.id.addcar_rely_carType, 1);
        save.performClick();
        waitForToast("驾驶员手机号不能为空");
        // Seven digits is too short to count as a phone number and gets the format toast.
        type(add, R.id.addcar_ed_driver, "1390000");
        save.performClick();
        waitForToast("请输入正确的手机号");
        type(add, R.id.addcar_ed_driver, DRIVER);
        save.performClick();
        waitForToast("请输入与验证码");
        // None of the failed saves reached the server's car list.
        assertTrue(server.store().cars.isEmpty());
    }

    private void seedCar() {
        server.register(DRIVER, "123456");
        // Written straight into the store without going through the add screen. The ordered
        // JSONObject keeps keys in insertion order, and carImgs is an empty JSON array string,
        // like the ones the add flow stores.
        server.store().cars.add(new JSONObject(true).fluentPut("id", 1).fluentPut("carNum", "京A12345").fluentPut("ownerPhone", OWNER)
                .fluentPut("driverPhone", DRIVER).fluentPut("carLength", "1").fluentPut("carType", "1")
                .fluentPut("licencePic", "").fluentPut("carImgs", "[]"));
    }

    /** Picks item i in the length or type dialog that the row opens. */
    private static void choose(Activity a, int row, int i) {
        // The grid fills after the dialog opens, so choose waits for i + 1 children before
        // clicking item i (for i = 1, two items). It then waits for the dialog to close so the
        // next getLatestDialog returns a new dialog.
        a.findViewById(row).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final RecyclerView grid = dialog.findViewById(R.id.recyclerview_cartlength);
        waitFor((i + 1) + " items", childCount(grid, i + 1));
        grid.getChildAt(i).findViewById(R.id.tv_content).performClick();
        dialog.findViewById(R.id.ok).performClick();
        waitFor("the dialog to close", new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
    }

    private static void answer(Activity a, int request, Intent data) {
        // Takes the next activity started for a result, checks its request code and feeds back
        // RESULT_OK with the picked data. The call consumes that launch, so the calls must follow
        // the order in which the screen starts pickers.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    private static Callable<Boolean> childCount(final RecyclerView rv, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // At least n, not exactly n, so the condition still holds if the list has grown
                // past n by the time it is polled.
                return rv.getChildCount() >= n;
            }
        };
    }
}
