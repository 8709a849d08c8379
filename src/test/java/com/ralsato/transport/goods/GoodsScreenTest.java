package com.ralsato.transport.goods;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.bean.CarLengthCache;
import com.ralsato.transport.bean.CarTypeCache;
import com.ralsato.transport.bean.GoodsTypeCache;
import com.ralsato.transport.bean.RequireTypeCache;
import com.ralsato.transport.greendao.GreenDaoManager;
import com.ralsato.transport.greendao.gen.DaoSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** A logged-in, verified user with the dictionaries cached, and the stand-in server. */
public abstract class GoodsScreenTest {
    protected static final String MOBILE = "13800000002";
    protected StubServer server;

    @Before
    public void logIn() {
        server = StubServer.start();
        server.log = false;
        String token = server.register(MOBILE, "123456").getString("token");
        server.setState(MOBILE, 2);
        AppContext.getInstance().setProperty("mobile", MOBILE);
        AppContext.getInstance().setProperty("token", token);
        AppContext.getInstance().setProperty("state", "2");
        DaoSession dao = GreenDaoManager.getInstance().getDaoSession();
        for (Object o : server.store().dictionary) {
            JSONObject d = (JSONObject) o;
            String content = d.toJSONString();
            switch (d.getString("code")) {
                case "car_length":
                    CarLengthCache l = new CarLengthCache();
                    l.setId(1L);
                    l.setContent(content);
                    dao.getCarLengthCacheDao().insertOrReplace(l);
                    break;
                case "car_type":
                    CarTypeCache t = new CarTypeCache();
                    t.setId(1L);
                    t.setContent(content);
                    dao.getCarTypeCacheDao().insertOrReplace(t);
                    break;
                case "require_type":
                    RequireTypeCache r = new RequireTypeCache();
                    r.setId(1L);
                    r.setContent(content);
                    dao.getRequireTypeCacheDao().insertOrReplace(r);
                    break;
                default:
                    GoodsTypeCache g = new GoodsTypeCache();
                    g.setId(1L);
                    g.setContent(content);
                    dao.getGoodsTypeCacheDao().insertOrReplace(g);
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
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

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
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
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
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
}
