package com.ralsato.transport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.bean.CarLengthCache;
import com.ralsato.transport.bean.CarTypeCache;
import com.ralsato.transport.bean.GoodsTypeCache;
import com.ralsato.transport.bean.RequireTypeCache;
import com.ralsato.transport.greendao.GreenDaoManager;
import com.ralsato.transport.greendao.gen.DaoSession;
import com.ralsato.transport.newfragment.NewMainAty;
import com.ralsato.transport.util.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * What the screen tests share: the stand-in server (started before each test, stopped after), a session stored
 * as a login stores it, the dictionary cache, waiting on the main looper for the server's answers, toasts,
 * started screens, dialogs, views and picked photos.
 */
public abstract class ScreenTest {
    protected static final String MOBILE = "13800000001";
    protected StubServer server;

    @Before
    public void startServer() {
        // a test that clicked a ButterKnife view and ended before its looper ran leaves clicks off for the next
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server = StubServer.start();
        server.log = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers MOBILE with that state and stores the session a login stores. */
    protected void logIn(int state) {
        logIn(MOBILE, state);
    }

    /** Registers the mobile with that state and stores the session a login stores. */
    protected void logIn(String mobile, int state) {
        server.register(mobile, "123456");
        server.setState(mobile, state);
        session(mobile);
    }

    /** The session a login stores (J6) for a user the server knows. */
    protected void session(String mobile) {
        JSONObject u = server.user(mobile);
        AppContext app = AppContext.getInstance();
        app.setProperty("mobile", mobile);
        app.setProperty("token", u.getString("token"));
        app.setProperty("id", u.getString("id"));
        app.setProperty("state", u.getString("state"));
        app.setProperty("point", u.getString("point"));
    }

    /** The dictionary cache as the launcher leaves it after dictionary/getDic.do. */
    protected void cacheDictionary() {
        DaoSession dao = GreenDaoManager.getInstance().getDaoSession();
        for (Object o : server.store().dictionary) {
            JSONObject e = (JSONObject) o;
            JSONObject entry = new JSONObject(true);
            entry.put("code", e.getString("code"));
            entry.put("modifyTime", e.getLongValue("modifyTime"));
            entry.put("jsonValue", JSON.toJSONString(e.getJSONObject("jsonValue")));
            String content = entry.toJSONString();
            switch (e.getString("code")) {
                case "car_length":
                    dao.getCarLengthCacheDao().insertOrReplace(new CarLengthCache(1L, content));
                    break;
                case "car_type":
                    dao.getCarTypeCacheDao().insertOrReplace(new CarTypeCache(1L, content));
                    break;
                case "require_type":
                    dao.getRequireTypeCacheDao().insertOrReplace(new RequireTypeCache(1L, content));
                    break;
                default:
                    dao.getGoodsTypeCacheDao().insertOrReplace(new GoodsTypeCache(1L, content));
            }
        }
    }

    /** A request as the server stores a published one. */
    protected JSONObject require(String owner, String start, String end, long departure, String startPosition) {
        JSONObject r = new JSONObject(true);
        r.put("id", server.store().newId());
        r.put("requireUserId", owner);
        r.put("type", "1");
        r.put("carLength", "3");
        r.put("carType", "1");
        r.put("startPlace", start);
        r.put("endPlace", end);
        r.put("goodsType", "3");
        r.put("goodsWeight", "12吨");
        r.put("planAmount", "3000");
        r.put("departureTime", departure);
        r.put("createTime", departure - 3600);
        r.put("startPosition", startPosition);
        r.put("endPosition", "116.443108,39.921506");
        r.put("isUrgent", 0);
        r.put("state", 0);
        synchronized (server) {
            server.store().requires.add(r);
        }
        return r;
    }

    /** Runs the main looper until the condition holds (server answers arrive on OkHttp's threads), for up to 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        waitFor(what, 10000, condition);
    }

    public static void waitFor(String what, long millis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitForToast(final String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the requests in flight get their answers, and runs what the answers hand to the main thread. */
    public static void awaitAnswers() {
        OkHttpClient http = ReflectionHelpers.getStaticField(HttpUtil.class, "mOkHttpClient");
        waitFor("the answers", () -> {
            synchronized (http.dispatcher()) {
                return http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From now on the server answers that path with this endpoint; gives the one it replaced. */
    protected StubServer.Endpoint answer(String path, StubServer.Endpoint endpoint) {
        synchronized (server) {
            Map<String, StubServer.Endpoint> routes = ReflectionHelpers.getField(server, "routes");
            return routes.put(path, endpoint);
        }
    }

    /** The next activity started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the looper until a screen is started, and that screen. */
    public static Intent awaitScreen() {
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The home screen, the permission request it starts first taken. */
    protected static NewMainAty startMain() {
        NewMainAty aty = Robolectric.buildActivity(NewMainAty.class).setup().get();
        while (nextStarted() != null) {
            // the permission request
        }
        return aty;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view, then runs the looper (which lets ButterKnife take the next click). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The first view under root of that type, or a TextView of that type with that text. */
    public static <V extends View> V find(View root, Class<V> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The view of the dialog last shown, once the looper has run. */
    public static View latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The names the shown address list offers. */
    public static String names(ListView list) {
        StringBuilder b = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            b.append(i == 0 ? "" : ",").append(((TextView) a.getView(i, null, list)).getText());
        }
        return b.toString();
    }

    /** Taps the rows with these names in the open address selector, level by level. */
    public static void pickAddress(String... path) {
        ListView list = find(latestDialog(), ListView.class, null);
        assertNotNull(list);
        for (String name : path) {
            ListAdapter a = list.getAdapter();
            int found = -1;
            for (int i = 0; i < a.getCount() && found < 0; i++) {
                if (name.equals(((TextView) a.getView(i, null, list)).getText().toString())) {
                    found = i;
                }
            }
            if (found < 0) {
                fail(name + " not among " + names(list));
            }
            list.performItemClick(a.getView(found, null, list), found, found);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the date and time picker that is showing, at its preset time. */
    public static void confirmPicker() {
        find(latestDialog(), TextView.class, "确定").performClick();
    }

    /** A gallery's answer holding the given pictures, as files. */
    public static Intent picked(File... files) {
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        data.setClipData(clip);
        return data;
    }

    /** A small PNG picture file. */
    public static File photo(String name) throws IOException {
        File f = File.createTempFile(name, ".png");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        out.close();
        return f;
    }
}
