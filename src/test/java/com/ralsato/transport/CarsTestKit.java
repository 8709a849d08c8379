package com.ralsato.transport;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.bean.CarLengthCache;
import com.ralsato.transport.bean.CarTypeCache;
import com.ralsato.transport.bean.RequireTypeCache;
import com.ralsato.transport.greendao.GreenDaoManager;
import com.ralsato.transport.greendao.gen.DaoSession;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the car and familiar-driver tests share: a signed-in user, the dictionary cache, waiting for the server's answers, picked photos. */
public final class CarsTestKit {
    private CarsTestKit() {
    }

    /** Registers the mobile on the server and signs the app in as that user. */
    public static void signIn(StubServer server, String mobile) {
        JSONObject u = server.register(mobile, "123456");
        AppContext app = AppContext.getInstance();
        app.setProperty("mobile", mobile);
        app.setProperty("token", u.getString("token"));
        app.setProperty("id", u.getString("id"));
    }

    /** The dictionary cache as the launcher leaves it after dictionary/getDic.do. */
    public static void cacheDictionary(StubServer server) {
        DaoSession dao = GreenDaoManager.getInstance().getDaoSession();
        for (Object o : server.store().dictionary) {
            JSONObject e = (JSONObject) o;
            JSONObject entry = new JSONObject(true);
            entry.put("code", e.getString("code"));
            entry.put("modifyTime", e.getLongValue("modifyTime"));
            entry.put("jsonValue", JSON.toJSONString(e.getJSONObject("jsonValue")));
            String content = entry.toJSONString();
            if (e.getString("code").equals("car_length")) {
                dao.getCarLengthCacheDao().insertOrReplace(new CarLengthCache(1L, content));
            } else if (e.getString("code").equals("car_type")) {
                dao.getCarTypeCacheDao().insertOrReplace(new CarTypeCache(1L, content));
            } else if (e.getString("code").equals("require_type")) {
                dao.getRequireTypeCacheDao().insertOrReplace(new RequireTypeCache(1L, content));
            }
        }
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    public static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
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
        FileOutputStream out = new FileOutputStream(f);
        out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        out.close();
        return f;
    }
}
