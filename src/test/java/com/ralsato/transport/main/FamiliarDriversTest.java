/*
 * Drives the familiar-driver screens against the in-process server inherited from ScreenTest. Each
 * test starts from the same state: a logged-in shipper, the cached dictionary, and two drivers
 * that the driver helper registers with one car each. Screens are built one at a time with
 * Robolectric, because a click only records the intent it would start. Results pass between
 * screens through receiveResult. Asynchronous loads are awaited with waitFor, using the rowCount
 * and pick conditions, which check the adapter's count and the rows actually laid out.
 */
package com.ralsato.transport.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.bean.FamilarBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car source (J24), drivers with filters (J25, J27), a driver's detail (J28), adding a familiar driver picked from the contacts (J26, J29), calling one (J30). */
@RunWith(RobolectricTestRunner.class)
public class FamiliarDriversTest extends ScreenTest {
    /**
     * ME is the logged-in account; LI and WANG are the two drivers that every test finds
     * registered, and their car codes tell them apart.
     */
    private static final String ME = "13800000001", LI = "13900000002", WANG = "13900000003";

    @Before
    public void setUp() {
        logIn(ME, 0);
        cacheDictionary();
        // Length code "1" and type code "1" are expected to show as "4.2米/厢式", while WANG's codes
        // "6" and "2" show as "9.6米" and "平板" in the detail test; the filter test relies on these
        // codes differing.
        driver(LI, "李师傅", "京B11111", "1", "1");
        driver(WANG, "王师傅", "京B22222", "6", "2");
    }

    @Test
    public void driversListedThenFilteredByCar() {
        CarSource hub = Robolectric.buildActivity(CarSource.class).setup().get();
        // The click only records the intent, so only its class name is checked; the list screen is
        // then built separately.
        hub.findViewById(R.id.carsource_tv_car).performClick();
        assertEquals(FamiliarCarAty.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        FamiliarCarAty cars = Robolectric.buildActivity(FamiliarCarAty.class).setup().get();
        RecyclerView rows = cars.findViewById(R.id.fg_main_datalist);
        // rowCount waits for three adapter items: the two drivers plus the footer.
        waitFor("2 drivers", rowCount(rows, 2));
        assertEquals("李师傅", text(rows.getChildAt(0), R.id.item_familar_tv_name));
        assertEquals("4.2米/厢式", text(rows.getChildAt(0), R.id.item_familar_tv_carlenandstype));
        assertEquals("评价少于3条", text(rows.getChildAt(0), R.id.item_familar_tv_Comment));
        assertEquals("京B22222", text(rows.getChildAt(1), R.id.item_familar_tv_carnum));

        FamilarSearchAcivity search = Robolectric.buildActivity(FamilarSearchAcivity.class).setup().get();
        search.findViewById(R.id.search_layout_chexing).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Item 1 of the car-type grid, item 5 of the length grid and item 0 of the requirement
        // grid make up the summary asserted below; the indices count laid-out children.
        pick(dialog, R.id.recyclerview_cartype, 1);
        pick(dialog, R.id.recyclerview_cartlength, 5);
        pick(dialog, R.id.recyclerview_carrequire, 0);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("平板 9.6米 整车", text(search.getWindow().getDecorView(), R.id.search_tv_chechangchexing_data));
        // Confirming sets a result without starting anything; found keeps the result code and
        // intent so they can be handed back to the list.
        search.findViewById(R.id.search_ok).performClick();
        ShadowActivity found = shadowOf(search);
        assertEquals(Activity.RESULT_OK, found.getResultCode());

        click(cars, R.id.main_search_content);
        // The search screen's result intent is fed back as the answer to the list's request, which
        // reloads the list with the chosen filter. Only WANG's car (平板, 9.6米) matches, so one row
        // is left.
        shadowOf(cars).receiveResult(shadowOf(cars).getNextStartedActivityForResult().intent, Activity.RESULT_OK, found.getResultIntent());
        waitFor("1 drivers", rowCount(rows, 1));
        assertEquals("京B22222", text(rows.getChildAt(0), R.id.item_familar_tv_carnum));
        // Subtracting the footer from the adapter count proves the list holds exactly one driver,
        // not just one laid-out row.
        assertEquals(1, rows.getAdapter().getItemCount() - 1);
    }

    @Test
    public void everyDriverOfTwoPagesIsLaidOutAndReachedByScrolling() {
        // Ten more drivers make twelve in all, more than the ten the first load shows. The loop
        // gives the 11-digit numbers 13900000010 to 13900000019 and the car numbers 京C00010 to
        // 京C00019.
        for (int i = 10; i < 20; i++) {
            driver("139000000" + i, "司机" + i, "京C000" + i, "1", "1");
        }
        FamiliarCarAty cars = Robolectric.buildActivity(FamiliarCarAty.class).setup().get();
        RecyclerView rows = cars.findViewById(R.id.fg_main_datalist);
        waitFor("10 drivers", rowCount(rows, 10));
        // Called directly instead of scrolling, this requests the second page, which must add the
        // remaining two drivers.
        cars.onBottomArrived(); // the scroll view at its bottom
        waitFor("12 drivers", rowCount(rows, 12));
        ScrollView scroll = cars.findViewById(R.id.scrollview);
        // With smooth scrolling off, fullScroll jumps at once, so scrollY is already final when it
        // is read.
        scroll.setSmoothScrollingEnabled(false);
        scroll.fullScroll(View.FOCUS_DOWN);
        // After scrolling to the end, the twelfth row's bottom must lie inside the visible window,
        // so the list is laid out at full height inside the scroll view.
        assertTrue(rows.getChildAt(11).getBottom() <= scroll.getScrollY() + scroll.getHeight());
    }

    @Test
    public void aRowReusedForADriverWithoutPictureDropsTheLastAvatar() {
        // Only LI gets a picture; WANG's stays unset, which is the case the rebinding below
        // checks.
        server.user(LI).put("pic", "ad_banner1.png");
        FamiliarCarAty cars = Robolectric.buildActivity(FamiliarCarAty.class).setup().get();
        RecyclerView rows = cars.findViewById(R.id.fg_main_datalist);
        waitFor("2 drivers", rowCount(rows, 2));
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        ImageView avatar = row.itemView.findViewById(R.id.item_familar_img_headpic);
        // The avatar must load first; otherwise a null drawable after rebinding would prove
        // nothing.
        waitFor("李师傅's avatar", () -> avatar.getDrawable() != null);
        // Binding position 1 into position 0's holder imitates recycling. The adapter must clear
        // the image for a driver without a picture, or LI's avatar would stay on 王师傅's row.
        rows.getAdapter().onBindViewHolder(row, 1); // the row scrolled away and reused for 王师傅
        assertEquals("王师傅", text(row.itemView, R.id.item_familar_tv_name));
        assertNull(avatar.getDrawable());
    }

    @Test
    public void clicksReachTheirCases() {
        // Fails as soon as the generated id of this view differs from the literal value.
        assertEquals(2131624295, R.id.fg_main_goto_familiarcar);
        FamiliarCarAty cars = Robolectric.buildActivity(FamiliarCarAty.class).setup().get();
        ShadowActivity shadow = shadowOf(cars);
        click(cars, R.id.fg_main_goto_familiarcar);
        assertEquals(MyFamiliarCarAty.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(cars, R.id.fg_main_plus);
        assertEquals(AddFamilarAty.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(cars, R.id.main_search_content);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(FamilarSearchAcivity.class.getName(), started.intent.getComponent().getClassName());
        // The list expects the search result under request code 1, which the first test's
        // receiveResult also relies on.
        assertEquals(1, started.requestCode);
        TextView content = cars.findViewById(R.id.main_search_content);
        // Sets a search summary by hand so that clearing has something to reset.
        content.setText("全国 全国");
        click(cars, R.id.main_clean_search);
        assertEquals("点击搜索", content.getText().toString());
    }

    @Test
    public void driverFoundByPhoneIsAddedToMyFamiliarDrivers() {
        // Registers a contacts provider that answers every query with one contact whose number is
        // formatted with a space and a dash.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // MatrixCursor takes the caller's projection, and addRow throws unless that
                // projection has exactly two columns.
                MatrixCursor c = new MatrixCursor(columns);
                c.addRow(new Object[] {"李师傅", "139 0000-0002"});
                return c;
            }

            public boolean onCreate() {
                return true;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        AddFamilarAty add = Robolectric.buildActivity(AddFamilarAty.class).setup().get();
        click(add, R.id.addfamilar_img_contacts);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals("vnd.android.cursor.dir/phone_v2", pick.intent.getType());
        // The picker's answer carries a data row URI, which the screen resolves through the
        // provider registered above.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));
        // The formatted "139 0000-0002" must reach the field stripped down to LI's eleven digits.
        assertEquals(LI, ((EditText) add.findViewById(R.id.addfamilar_ed_phone)).getText().toString());
        // Next looks the phone up on the server; the driver card becomes visible once LI is found.
        click(add, R.id.addfamilar_tv_next);
        final View card = add.findViewById(R.id.addfamilar_liner);
        waitFor("the driver's card", new Callable<Boolean>() {
            public Boolean call() {
                return card.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("李师傅", text(card, R.id.addfamilar_tv_name));
        assertEquals("京B11111", text(card, R.id.iaddfamilar_tv_carnum));
        assertEquals("4.2米/厢式", text(card, R.id.item_familar_tv_carlenandstype));
        // Adding stores LI as one of ME's familiar drivers, which the list built next must show.
        click(add, R.id.addfamilar_tv_add);
        waitForToast("添加成功");

        MyFamiliarCarAty mine = Robolectric.buildActivity(MyFamiliarCarAty.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.fg_main_datalist);
        waitFor("1 drivers", rowCount(rows, 1));
        assertEquals(1, rows.getAdapter().getItemCount() - 1);
        assertEquals("京B11111", text(rows.getChildAt(0), R.id.item_familar_tv_carnum));

        // With the permission already granted, the call goes ahead instead of waiting on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rows.getChildAt(0).findViewById(R.id.item_familar_img_phone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call intent is started only after the confirm button's posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + LI, call.getDataString());
    }

    @Test
    public void phoneIsCheckedAndAnUnknownOneIsNoDriver() {
        // Next is pressed three times, in order: with an empty field, with a seven-digit number,
        // then with an eleven-digit number nobody registered.
        AddFamilarAty add = Robolectric.buildActivity(AddFamilarAty.class).setup().get();
        EditText phone = add.findViewById(R.id.addfamilar_ed_phone);
        click(add, R.id.addfamilar_tv_next);
        waitForToast("请输入要添加熟车的手机号");
        phone.setText("1390000");
        click(add, R.id.addfamilar_tv_next);
        waitForToast("请输入正确的手机号");
        phone.setText("13912345678");
        click(add, R.id.addfamilar_tv_next);
        waitForToast("不存在该司机");
        // An unknown number never shows the driver card.
        assertEquals(View.GONE, add.findViewById(R.id.addfamilar_liner).getVisibility());
    }

    @Test
    public void driverDetailShowsCarPlacesAndTrades() {
        // Adds one requirement from place code 110101 to 310101, which WANG's three trackings
        // below refer to.
        server.store().requires.add(new JSONObject(true).fluentPut("id", 900).fluentPut("startPlace", "110101")
                .fluentPut("endPlace", "310101").fluentPut("goodsType", "1").fluentPut("goodsWeight", "10吨"));
        for (int id = 901; id <= 903; id++) {
            // create_time is given in seconds, so all three trades are dated now.
            server.store().trackings.add(new JSONObject(true).fluentPut("id", id).fluentPut("require_id", 900)
                    .fluentPut("driver_phone", WANG).fluentPut("car_num", "京B22222").fluentPut("state", 6)
                    .fluentPut("create_time", (int) (System.currentTimeMillis() / 1000)));
        }
        // The bean carries only the phone and the name, so the car, certification and trades must
        // come from the server.
        FamilarBean bean = new FamilarBean();
        bean.setMobile(WANG);
        bean.setUserName("王师傅");
        FamilarDetail detail = Robolectric.buildActivity(FamilarDetail.class,
                new Intent().putExtra("FamilarBean", bean)).setup().get();
        final View root = detail.getWindow().getDecorView();
        // A non-empty car number marks the detail as loaded.
        waitFor("the car number", new Callable<Boolean>() {
            public Boolean call() {
                return text(root, R.id.familardet_tv_carNum).length() > 0;
            }
        });
        // The middle four digits of 13900000003 are masked.
        assertEquals("139****0003", text(root, R.id.familardet_tv_mobile));
        assertEquals("京B22222", text(root, R.id.familardet_tv_carNum));
        assertEquals("9.6米", text(root, R.id.familardet_tv_carLengthStr));
        assertEquals("平板", text(root, R.id.familardet_tv_carTypeStr));
        assertEquals("已认证0天", text(root, R.id.familardet_tv_certificationDay));
        // WANG's three trackings give a count of three, shown both in the header and in the list
        // title.
        assertEquals("交易数  3", text(root, R.id.familardet_tv_trackingNum));
        assertEquals("近期交易记录(3)", text(root, R.id.familardet_jynum));
        // The grid lists the requirement's end place, with 310101 shown as 上海市黄浦区.
        assertEquals("上海市黄浦区", ((GridView) root.findViewById(R.id.familardet_grid)).getAdapter().getItem(0));
        final RecyclerView trades = root.findViewById(R.id.familardet_RecyclerView);
        waitFor("3 trades", new Callable<Boolean>() {
            public Boolean call() {
                return trades.getChildCount() == 3;
            }
        });
        // Each trade row shows the start place, with 110101 shown as 北京市东城区, and shows goods type
        // "1" by name.
        assertEquals("北京市东城区", text(trades.getChildAt(0), R.id.familarrely_startplace));
        assertEquals("普通货物", text(trades.getChildAt(0), R.id.familarrely_goodsname));
    }

    private void driver(String mobile, String name, String carNum, String length, String type) {
        server.register(mobile, "123456").put("name", name);
        // JSONObject(true) keeps insertion order. The car uses the same phone for owner and
        // driver, has no licence picture and an empty image list, and gives its length and type as
        // dictionary codes.
        server.store().cars.add(new JSONObject(true).fluentPut("id", server.store().newId()).fluentPut("carNum", carNum)
                .fluentPut("ownerPhone", mobile).fluentPut("driverPhone", mobile).fluentPut("carLength", length)
                .fluentPut("carType", type).fluentPut("licencePic", "").fluentPut("carImgs", "[]"));
    }

    private static void pick(Dialog dialog, int grid, final int i) {
        final RecyclerView rv = dialog.findViewById(grid);
        // The grid fills asynchronously, so the click waits until child i is laid out.
        waitFor((i + 1) + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return rv.getChildCount() > i;
            }
        });
        rv.getChildAt(i).findViewById(R.id.tv_content).performClick();
    }

    /** The list shows n drivers (its adapter adds a footer row). */
    private static Callable<Boolean> rowCount(final RecyclerView rv, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A null adapter before the first load gives false instead of throwing. Requiring
                // at least n laid-out children keeps getChildAt valid up to n - 1 afterwards.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n + 1 && rv.getChildCount() >= n;
            }
        };
    }
}
