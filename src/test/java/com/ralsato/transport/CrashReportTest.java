/*
 * Robolectric test of the crash handler that AppContext installs. It calls the handler's private
 * handleException through reflection, then checks the local log file, the toast and the crash
 * record stored by the server fixture. The report arrives asynchronously, so the test reads the
 * server's store under its lock and polls it with waitFor.
 */
package com.ralsato.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.util.DirectoryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends ScreenTest {
    @Test
    public void crashShowsToastWritesLogAndReachesTheServer() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue("AppContext installs the crash handler", handler instanceof AppException);
        // The stored mobile number is expected to appear as the report's caller and inside its
        // detail.
        AppContext.getInstance().setProperty("mobile", "13800000000");

        // uncaughtException() ends the process once this has run: call the report part alone
        Method report = AppException.class.getDeclaredMethod("handleException", Throwable.class);
        report.setAccessible(true);
        assertEquals(true, report.invoke(handler, new IllegalStateException("boom")));

        String log = new String(Files.readAllBytes(new File(DirectoryUtils.getMyLogDir(), "wuliu.log").toPath()), "UTF-8");
        // The "OS Version: " line shows that the device facts were written along with the stack
        // trace.
        assertTrue(log, log.contains("IllegalStateException: boom") && log.contains("OS Version: "));

        waitFor("the crash log and the toast", 5000, () -> {
            synchronized (server) {
                return !server.store().crashLogs.isEmpty() && ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("很抱歉，程序出现异常，即将退出。", ShadowToast.getTextOfLatestToast());
        JSONObject crash;
        synchronized (server) {
            crash = server.store().crashLogs.get(0);
        }
        assertEquals("1", crash.getString("systemType"));
        assertEquals("13800000000", crash.getString("caller"));
        String detail = crash.getString("crashDetail");
        assertTrue(detail, detail.contains("13800000000") && detail.contains("IllegalStateException: boom"));
    }
}
