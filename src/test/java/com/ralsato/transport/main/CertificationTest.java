/*
 * Tests of the personal and company certification forms on InfomationAty, run for a logged-in user
 * whose state starts at "0". Before each test, shipped records how many pictures the store already
 * holds, and later counts are compared against it. pick answers a photo picker with small files
 * written to the app's files directory. submit taps a form's button, confirms the dialog and idles
 * the main looper. The tests check the uploaded pictures, the server's user and company records
 * and the local "state" property, including a screen destroyed while its uploads are still
 * pending.
 */
package com.ralsato.transport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.map.MapSearchAty;
import com.ralsato.transport.newfragment.NewMainAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.Reply;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends ScreenTest {
    /**
     * The controller is kept so a test can pause, stop and destroy the screen.
     */
    private ActivityController<InfomationAty> controller;
    private InfomationAty aty;
    private int shipped;

    @Before
    public void open() {
        logIn(0);
        AppContext.getInstance().setProperty("state", "0");
        controller = Robolectric.buildActivity(InfomationAty.class).setup();
        aty = controller.get();
        // shipped is the baseline of pictures already in the store; the later counts add to it.
        shipped = pics().size();
    }

    private View v(int id) {
        return aty.findViewById(id);
    }

    /** Taps the view that opens the picker and answers it with these photos; gives the picker's request. */
    private Intent pick(View trigger, String... names) throws Exception {
        // Each file's content includes its name, so no two photos are equal. picked builds the
        // result intent, and the picker's request is returned so callers can check its type.
        trigger.performClick();
        ShadowActivity.IntentForResult request = shadowOf(aty).getNextStartedActivityForResult();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(aty.getFilesDir(), names[i]);
            FileOutputStream out = new FileOutputStream(files[i]);
            out.write(("photo " + names[i]).getBytes("UTF-8"));
            out.close();
        }
        shadowOf(aty).receiveResult(request.intent, Activity.RESULT_OK, picked(files));
        return request.intent;
    }

    private void pickIdPhotos(String... names) throws Exception {
        // Idling first lets the grid lay out its items. Its last adapter position is the one
        // tapped to pick ID photos.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) v(R.id.per_recycler);
        pick(grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView, names);
    }

    private void submit(int id) {
        v(id).performClick();
        // Each submit is confirmed through the positive button of the latest alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, byte[]> pics() {
        return server.store().pics;
    }

    private void fillPerson() throws Exception {
        pick(v(R.id.persion_layout_head), "head.jpg");
        v(R.id.tv_other).performClick();
        type(aty, R.id.fg_person_et_name, "张三");
        type(aty, R.id.fg_person_et_idcard, "110101199001011234");
        pickIdPhotos("front.jpg", "back.jpg");
        pick(v(R.id.fg_person_rl_divercard), "licence.jpg");
        type(aty, R.id.fg_person_et_dangan_number, "440100123456");
    }

    private void fillCompany() throws Exception {
        v(R.id.info_company).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(aty, R.id.fg_commpay_et_commpayname, "某某物流");
        type(aty, R.id.fg_commpay_et_zhizhao_number, "91440101MA59ABCDE1");
        assertEquals("image/*", pick(v(R.id.persion_layout_idcard_picture), "company.jpg").getType());
        v(R.id.fg_commpay_rl_address).performClick();
        ShadowActivity.IntentForResult map = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals(MapSearchAty.class.getName(), map.intent.getComponent().getClassName());
        // The map screen answers with result code 101. The address field shows the place's name,
        // and the stored companyAddress becomes "latitude,longitude", here 23.12,113.32.
        shadowOf(aty).receiveResult(map.intent, 101, new Intent().putExtra("latitude", "23.12")
                .putExtra("longitude", "113.32").putExtra("name", "天河路"));
        assertEquals("天河路", ((TextView) v(R.id.fg_commpay_tv_address)).getText().toString());
    }

    @Test
    public void personalCertificationSendsItsPhotosAndSetsTheState() throws Exception {
        fillPerson();
        // answer returns the endpoint it replaced, and that endpoint is put back after the failure
        // so the second submit succeeds.
        StubServer.Endpoint verify = answer("user/verifyUser.do", q -> Reply.fail("系统繁忙"));
        submit(R.id.fg_person_ok);
        waitForToast("认证提交失败");
        answer("user/verifyUser.do", verify);
        submit(R.id.fg_person_ok); // sent again after the refusal

        waitForToast("认证提交成功");
        assertEquals("1", AppContext.getInstance().getProperty("state"));
        assertTrue(aty.isFinishing());
        JSONObject user = server.user(MOBILE);
        assertEquals(1, user.getIntValue("state"));
        assertEquals("张三", user.getString("name"));
        assertEquals("2", user.getString("userType"));
        // The user record keeps the store keys of its photos, so every key it holds must exist
        // among the stored pictures.
        assertEquals(shipped + 8, pics().size()); // two uploads of four
        assertEquals(2, user.getJSONArray("idPic").size());
        for (Object idPic : user.getJSONArray("idPic")) {
            assertTrue(pics().containsKey(idPic));
        }
        assertTrue(pics().containsKey(user.getString("pic")));
        assertTrue(pics().containsKey(user.getString("licensePic")));
        assertNotEquals(user.getString("pic"), user.getString("licensePic"));
    }

    @Test
    public void companyCertificationSendsTheLicenceAndAddress() throws Exception {
        fillCompany();
        submit(R.id.fg_commpay_ok);

        waitForToast("公司认证提交成功");
        assertEquals("3", AppContext.getInstance().getProperty("state"));
        assertTrue(aty.isFinishing());
        JSONObject company = server.store().companies.get(MOBILE);
        assertEquals("23.12,113.32", company.getString("companyAddress"));
        assertTrue(pics().containsKey(company.getString("licensePic")));
        assertEquals(3, server.user(MOBILE).getIntValue("state"));

        // approved at the next start's session check: the company's name heads the mine tab
        Robolectric.setupActivity(StartAty.class);
        waitFor("the approval", () -> "4".equals(AppContext.getInstance().getProperty("state")));
        NewMainAty main = startMain();
        main.findViewById(R.id.home_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("某某物流", text(main, R.id.me_tv_user_info));
    }

    @Test
    public void leavingBeforeTheUploadsAreAnsweredIsQuiet() throws Exception {
        fillPerson();
        fillCompany();
        // While the test holds the monitor, the server cannot answer, so both submits are still
        // pending when the screen is destroyed.
        synchronized (server) { // the server answers once the screen is gone
            submit(R.id.fg_commpay_ok);
            v(R.id.info_person).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            submit(R.id.fg_person_ok);
            controller.pause().stop().destroy();
        }
        awaitAnswers();
        // Five is the four personal photos plus the company licence. State 0 means no
        // certification request followed the uploads.
        assertEquals(shipped + 5, pics().size()); // the uploads stored, nothing asked after them
        assertEquals(0, server.user(MOBILE).getIntValue("state"));
    }

    @Test
    public void aTabTappedWhileTheLastSwitchIsPendingIsShown() {
        v(R.id.info_company).performClick();
        // Tapping a tab while the previous switch is pending must still show the tab tapped last.
        v(R.id.info_person).performClick(); // before the switch to the company has run
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v(R.id.fg_person_ok).isShown());
    }

    @Test
    public void missingNameOrOneIdPhotoIsRefusedAndNothingIsSent() throws Exception {
        pick(v(R.id.persion_layout_head), "head.jpg");
        type(aty, R.id.fg_person_et_idcard, "110101199001011234");
        submit(R.id.fg_person_ok);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        type(aty, R.id.fg_person_et_name, "张三");
        // A single ID photo must be refused just like a missing name.
        pickIdPhotos("front.jpg");
        submit(R.id.fg_person_ok);
        assertEquals("请拍摄或选择身份证正反面", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        // Neither refusal uploaded a picture or changed the state on the server or in the app.
        assertEquals(shipped, pics().size());
        assertEquals(0, server.user(MOBILE).getIntValue("state"));
        assertEquals("0", AppContext.getInstance().getProperty("state"));
    }
}
