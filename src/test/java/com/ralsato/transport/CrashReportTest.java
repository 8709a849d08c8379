package com.ralsato.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.util.DirectoryUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private StubServer server;

    @Before
    public void start() {
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void crashShowsToastWritesLogAndReachesTheServer() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue("AppContext installs the crash handler", handler instanceof AppException);
        AppContext.getInstance().setProperty("mobile", "13800000000");

        // uncaughtException() ends the process once this has run: call the report part alone
        Method report = AppException.class.getDeclaredMethod("handleException", Throwable.class);
        report.setAccessible(true);
        assertEquals(true, report.invoke(handler, new IllegalStateException("boom")));

        String log = new String(Files.readAllBytes(new File(DirectoryUtils.getMyLogDir(), "wuliu.log").toPath()), "UTF-8");
        assertTrue(log, log.contains("IllegalStateException: boom") && log.contains("OS Version: "));

        List<JSONObject> received = null;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (server) {
                received = server.store().crashLogs;
                if (!received.isEmpty() && ShadowToast.getTextOfLatestToast() != null) break;
            }
            Thread.sleep(10);
        }
        assertEquals("很抱歉，程序出现异常，即将退出。", ShadowToast.getTextOfLatestToast());
        JSONObject crash = received.get(0);
        assertEquals("1", crash.getString("systemType"));
        assertEquals("13800000000", crash.getString("caller"));
        String detail = crash.getString("crashDetail");
        assertTrue(detail, detail.contains("13800000000") && detail.contains("IllegalStateException: boom"));
    }
}
