/*
 * Tests of logging in by SMS code or password on NewLoginAty, registering on RegisterAty, the
 * agreement dialogs, the older LoginAty and logging out from the mine tab. All run against the
 * stub server from ScreenTest. awaitCode and fillRegistration drive the shared steps.
 * assertLoggedIn checks everything a successful login leaves behind: stored session properties,
 * the push account and device, the synced dictionary, the started location service and the next
 * screen. Some tests replace single endpoints with answer so the server fails. Others show that
 * bad input is refused before any request is sent.
 */
package com.ralsato.transport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.MainActivity;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.greendao.GreenDaoManager;
import com.ralsato.transport.map.LocationService;
import com.ralsato.transport.newfragment.NewMainAty;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;
import stubserver.StubServer;

/** Logging in by code or password, registering, the agreements, logging out, and what follows a login (J3-J8). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ScreenTest {

    /**
     * The toast record is cleared first, so the awaited 短信发送成功 comes from this send and not from
     * an earlier one.
     */
    private void awaitCode(Activity aty, int phone, int button) throws Exception {
        ShadowToast.reset();
        type(aty, phone, MOBILE);
        click(aty, button);
        // The countdown label shows right after the click, before the server has answered.
        assertEquals("60S后重新发送", text(aty, button));
        waitForToast("短信发送成功");
    }

    /** Binds the push account as a past login left it. */
    static void bindPush() {
        // Both callbacks ignore the outcome; only the binding itself matters to the tests that
        // call this.
        PushServiceFactory.getCloudPushService().bindAccount(MOBILE, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
    }

    /** The push account bound, or null. */
    static String pushAccount() {
        // Mode 0 is Context.MODE_PRIVATE. The method gives null when no "account" is stored in the
        // "cloud_push" preferences.
        return AppContext.getInstance().getSharedPreferences("cloud_push", 0).getString("account", null);
    }

    /** J6: the session stored, the push account and device bound, the dictionary synced, the location service started, the next screen. */
    private void assertLoggedIn(Activity login, String next) throws Exception {
        // awaitScreen supplies the next started intent, and the login screen must be finishing
        // once that screen starts.
        assertEquals(next, awaitScreen().getComponent().getClassName());
        assertTrue(login.isFinishing());
        AppContext app = AppContext.getInstance();
        assertEquals(MOBILE, app.getProperty("mobile"));
        assertEquals(server.user(MOBILE).getString("token"), app.getProperty("token"));
        assertEquals(server.user(MOBILE).getString("id"), app.getProperty("id"));
        assertEquals(MOBILE, pushAccount());
        assertNotNull(app.getProperty("PushDeviceId"));
        // The device id stored locally must equal the one the server recorded for this mobile,
        // which is read under the server's monitor.
        synchronized (server) {
            assertEquals(app.getProperty("PushDeviceId"), server.store().devices.get(MOBILE));
        }
        assertNotNull(app.getProperty("getDicModifyTime"));
        // A cached car type with key 1 shows that the synced dictionary was written to the
        // database.
        assertNotNull(GreenDaoManager.getInstance().getDaoSession().getCarTypeCacheDao().load(1L));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logInWithTheIssuedCode() throws Exception {
        NewLoginAty aty = Robolectric.buildActivity(NewLoginAty.class).setup().get();
        awaitCode(aty, R.id.login_apped_phone, R.id.login_tv_code);
        // The code button stays disabled while it counts down.
        assertFalse(aty.findViewById(R.id.login_tv_code).isEnabled());
        type(aty, R.id.login_apped_code, server.codeFor(MOBILE));
        click(aty, R.id.login_tv_login);
        assertLoggedIn(aty, NewMainAty.class.getName());

        // Advancing the main looper 62 seconds, past the 60-second countdown, must restore the
        // button's label.
        shadowOf(Looper.getMainLooper()).idleFor(62, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(aty, R.id.login_tv_code));
    }

    @Test
    public void registerThenLogInWithThePassword() throws Exception {
        NewLoginAty login = Robolectric.buildActivity(NewLoginAty.class).setup().get();
        click(login, R.id.login_goregis);
        RegisterAty aty = Robolectric.buildActivity(RegisterAty.class, nextStarted()).setup().get();
        awaitCode(aty, R.id.register_apped_phone, R.id.register_tv_code);
        // The first countdown is run out so that a second code can be requested.
        shadowOf(Looper.getMainLooper()).idleFor(62, TimeUnit.SECONDS);
        awaitCode(aty, R.id.register_apped_phone, R.id.register_tv_code); // a second code counts down again
        fillRegistration(aty);
        click(aty, R.id.register_tv_register);
        // Without the agreement ticked, registration only toasts. After ticking it, the same
        // button completes the registration.
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) aty.findViewById(R.id.login_check)).setChecked(true);
        click(aty, R.id.register_tv_register);
        assertLoggedIn(aty, NewMainAty.class.getName());

        // Removing mobile and token leaves the app logged out, so the still-open login screen can
        // log in again with the password registered above.
        AppContext.getInstance().removeProperty("mobile", "token");
        click(login, R.id.login_liner_passlogin);
        type(login, R.id.login_apped_phone, MOBILE);
        type(login, R.id.login_apped_password, "secret1");
        click(login, R.id.login_tv_login);
        assertLoggedIn(login, NewMainAty.class.getName());
    }

    private void fillRegistration(RegisterAty aty) {
        type(aty, R.id.register_apped_code, server.codeFor(MOBILE));
        type(aty, R.id.register_apped_password, "secret1");
        type(aty, R.id.register_apped_qrpassword, "secret1");
    }

    /** A registration whose version check fails, then one whose device binding gets a page that is no JSON. */
    @Test
    public void aFailedVersionCheckOrAnUnreadableBindingStopsTheRegistration() throws Exception {
        // The arrays are paired by index. Pass 0 answers the version check with a failure reply
        // and expects 服务器异常. Pass 1 answers the device binding with an HTML 502 page and expects
        // 推送绑定失败.
        String[] paths = {"common/getVersion.do", "pushMsg/bindDevice.do"}, toasts = {"服务器异常", "推送绑定失败"};
        StubServer.Endpoint[] answers = {q -> Reply.fail("系统维护中"), q -> Reply.bytes(502, "text/html", "<html>502 Bad Gateway</html>".getBytes())};
        for (int i = 0; i < 2; i++) {
            server.reset(); // a new account each time
            answer(paths[i], answers[i]);
            RegisterAty aty = Robolectric.buildActivity(RegisterAty.class).setup().get();
            awaitCode(aty, R.id.register_apped_phone, R.id.register_tv_code);
            fillRegistration(aty);
            ((CheckBox) aty.findViewById(R.id.login_check)).setChecked(true);
            click(aty, R.id.register_tv_register);
            waitForToast(toasts[i]);
            // Pending requests are let finish before checking that no screen was started.
            awaitAnswers();
            assertNull(nextStarted());
        }
    }

    @Test
    public void aWrongPasswordAndADeletedAccountAreRefused() throws Exception {
        server.register(MOBILE, "secret1");
        NewLoginAty aty = Robolectric.buildActivity(NewLoginAty.class).setup().get();
        click(aty, R.id.login_liner_passlogin);
        type(aty, R.id.login_apped_phone, MOBILE);
        type(aty, R.id.login_apped_password, "secret2");
        click(aty, R.id.login_tv_login);
        waitForToast("用户名或密码错误");
        assertNull(AppContext.getInstance().getProperty("mobile"));

        // With the account's state set to 5, the correct password must be refused with 该账号已删除.
        server.setState(MOBILE, 5);
        type(aty, R.id.login_apped_password, "secret1");
        click(aty, R.id.login_tv_login);
        waitForToast("该账号已删除");
        // The pause and the idle give any late reply time to arrive. After that, no screen may
        // start, the login screen may not finish and no device may be bound.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertFalse(aty.isFinishing());
        synchronized (server) {
            assertNull(server.store().devices.get(MOBILE));
        }
    }

    @Test
    public void theLoginChecksComeBeforeAnyRequest() throws Exception {
        NewLoginAty aty = Robolectric.buildActivity(NewLoginAty.class).setup().get();
        // With an empty phone, the code button sets an error on the field, while the login button
        // toasts instead.
        click(aty, R.id.login_tv_code);
        assertEquals("手机号不能为空", ((EditText) aty.findViewById(R.id.login_apped_phone)).getError().toString());
        click(aty, R.id.login_tv_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // A seven-digit number is refused by both buttons, and the countdown never starts.
        type(aty, R.id.login_apped_phone, "1380000");
        click(aty, R.id.login_tv_code);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(aty, R.id.login_tv_code));
        // The toast record is cleared so the next assertion shows that the login button toasted
        // again on its own.
        ShadowToast.reset();
        click(aty, R.id.login_tv_login);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        type(aty, R.id.login_apped_phone, MOBILE);
        click(aty, R.id.login_tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Switching to password login changes which missing field is reported.
        click(aty, R.id.login_liner_passlogin);
        click(aty, R.id.login_tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No code was ever issued for the short number, and no screen was started.
        assertNull(server.codeFor("1380000"));
        assertNull(nextStarted());
    }

    @Test
    public void registrationChecksItsFieldsInOrder() throws Exception {
        RegisterAty aty = Robolectric.buildActivity(RegisterAty.class).setup().get();
        click(aty, R.id.register_tv_register);
        // The fields are checked in order: phone, then code, then the two passwords. A mismatch
        // sets the error on the first password field and focuses it, and no account is created.
        assertEquals("手机号不能为空", ((EditText) aty.findViewById(R.id.register_apped_phone)).getError().toString());
        type(aty, R.id.register_apped_phone, MOBILE);
        click(aty, R.id.register_tv_register);
        assertEquals("验证码不能为空", ((EditText) aty.findViewById(R.id.register_apped_code)).getError().toString());

        type(aty, R.id.register_apped_code, "123456");
        type(aty, R.id.register_apped_password, "secret1");
        type(aty, R.id.register_apped_qrpassword, "secret2");
        click(aty, R.id.register_tv_register);
        EditText password = (EditText) aty.findViewById(R.id.register_apped_password);
        assertEquals("两次输入密码不一致", password.getError().toString());
        assertTrue(password.hasFocus());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.user(MOBILE));
        assertNull(nextStarted());
    }

    @Test
    public void theAgreementsOpenInTheirDialogs() {
        RegisterAty aty = Robolectric.buildActivity(RegisterAty.class).setup().get();
        // Each title and page suffix is paired by index with the link that opens it. The URL is
        // checked only by how it ends.
        String[][] agreements = {{"用户服务协议", "register.html"}, {"用户隐私协议", "privacy.html"}};
        int[] links = {R.id.login_tv_f, R.id.login_tv_y};
        for (int i = 0; i < 2; i++) {
            click(aty, links[i]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(agreements[i][0], text(dialog, R.id.dialog_login_title));
            assertTrue(shadowOf((WebView) dialog.findViewById(R.id.dialog_login_web)).getLastLoadedUrl().endsWith(agreements[i][1]));
            dialog.findViewById(R.id.dialog_login_iv_close).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void logOutFromMine() throws Exception {
        logIn(2);
        bindPush();
        String token = AppContext.getInstance().getProperty("token");
        NewMainAty main = startMain();
        // The home screen shows a dialog first, so the test waits for it before tapping the mine
        // tab.
        waitFor("the home screen's car prompt", () -> ShadowDialog.getLatestDialog() != null);
        click(main, R.id.home_tab_mine);
        click(main, R.id.me_tv_loginout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(NewLoginAty.class.getName(), awaitScreen().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("退出登录成功!", ShadowToast.getTextOfLatestToast());
        AppContext app = AppContext.getInstance();
        assertNull(app.getProperty("mobile"));
        // Logging out clears the mobile and the push account but keeps the local token, while the
        // server issues the user a new one.
        assertEquals(token, app.getProperty("token"));
        assertNull(pushAccount());
        assertNotEquals(token, server.user(MOBILE).getString("token"));
    }

    @Test
    public void theOldLoginWantsTheAgreementTicked() throws Exception {
        // The older login screen uses its own view ids and goes to MainActivity. It refuses a
        // correct code until the agreement box is ticked.
        LoginAty aty = Robolectric.buildActivity(LoginAty.class).setup().get();
        awaitCode(aty, R.id.et_username, R.id.et_verification);
        type(aty, R.id.et_verification_code, server.codeFor(MOBILE));
        click(aty, R.id.btn_login);
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        ((CheckBox) aty.findViewById(R.id.login_check)).setChecked(true);
        click(aty, R.id.btn_login);
        assertLoggedIn(aty, MainActivity.class.getName());
    }
}
