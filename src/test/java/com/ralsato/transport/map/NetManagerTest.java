/*
 * Runs dd's calls against a local HttpServer that answers by request path and Connection header
 * and records every request in seen. The synchronous test checks the bytes returned and the order
 * of requests, including a second attempt that closes the connection. The asynchronous test checks
 * which thread runs each df callback. Each test gets a fresh server on a free port, which is
 * stopped afterwards.
 */
package com.ralsato.transport.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.services.a.bf;
import com.amap.api.services.a.dd;
import com.amap.api.services.a.de;
import com.amap.api.services.a.df;
import com.amap.api.services.a.ec;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The AMap search SDK's network manager (dd) against a small HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {
    private HttpServer http;
    /** Per request: "<path> <Connection header>". */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void listen() throws Exception {
        // Port 0 binds a free ephemeral port; request reads the actual port back from the server
        // address.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /body answers "cars"; /empty answers nothing unless the connection is to be closed; /fail answers 500
        http.createContext("/", x -> {
            String path = x.getRequestURI().getPath(), connection = x.getRequestHeaders().getFirst("Connection");
            // The handler runs on the server's thread while the test reads the list, so additions
            // are synchronized.
            synchronized (seen) {
                seen.add(path + " " + connection);
            }
            byte[] body = path.equals("/body") || (path.equals("/empty") && "close".equals(connection)) ? "cars".getBytes() : new byte[0];
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body.
            x.sendResponseHeaders(path.equals("/fail") ? 500 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    @After
    public void close() {
        // Stops at once without waiting for open exchanges.
        http.stop(0);
    }

    private de request(String path) {
        final String url = "http://127.0.0.1:" + http.getAddress().getPort() + path;
        // The anonymous de only supplies the URL through i().
        return new de() {
            @Override
            public String i() {
                return url;
            }
        };
    }

    @Test
    public void syncRequestReturnsTheBodyAndRetriesAnEmptyAnswerWithProtocol3() throws Exception {
        assertArrayEquals("cars".getBytes(), dd.a(true).b(request("/body")));
        // The first attempt carries "keep-alive".
        assertEquals("/body keep-alive", seen.get(0));

        // /empty answers nothing on keep-alive, so the bytes can only come from a repeated request
        // marked close, which the seen list confirms.
        assertArrayEquals("cars".getBytes(), dd.a(true).b(request("/empty")));
        assertEquals(List.of("/body keep-alive", "/empty keep-alive", "/empty close"), seen);

        try {
            // /fail answers 500 on both attempts, and b is expected to throw a bf whose message
            // names the status.
            dd.a(true).b(request("/fail"));
            fail("a failed retry is thrown");
        } catch (bf e) {
            assertTrue(e.getMessage(), e.getMessage().contains("500"));
        }
        // Entries 3 and 4 come after the three requests above: the failing request is also tried
        // twice.
        assertEquals(List.of("/fail keep-alive", "/fail close"), seen.subList(3, 5));
    }

    /** Results of one asynchronous request: [headers-and-body thread, completion thread, error]. */
    private Object[] async(String path) throws Exception {
        final Object[] got = new Object[3];
        ec.a(5).a(dd.a(true), request(path), false, new df() {
            @Override
            public void a() {
                got[1] = Thread.currentThread();
            }

            @Override
            public void a(Map<String, List<String>> headers, byte[] body) {
                assertArrayEquals("cars".getBytes(), body);
                got[0] = Thread.currentThread();
            }

            @Override
            public void a(bf error) {
                got[2] = error;
            }
        });
        // Polls for up to 500 rounds of 10 ms, about five seconds, and stops at completion or
        // error. Each round idles the main looper so callbacks posted to it run on the test
        // thread.
        for (int i = 0; i < 500 && got[1] == null && got[2] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void handlerHandsOnResponsesAndErrorsOnItsLooper() throws Exception {
        Object[] ok = async("/body");
        // The headers-and-body callback runs off the test thread, while completion arrives on the
        // main looper, which under Robolectric is the test thread.
        assertNotSame("headers and body on the requesting thread", Thread.currentThread(), ok[0]);
        assertSame("completion on the handler's looper", Thread.currentThread(), ok[1]);

        Object[] error = async("/fail");
        assertTrue(error[2] instanceof bf);
        // When an error is reported, the completion callback is not called.
        assertEquals(null, error[1]);
    }
}
