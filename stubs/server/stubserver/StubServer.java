// Stand-in for the app's backend (/transport/*.do at 203.0.113.1 and 203.0.113.10, port 8080), which can't be had.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server. The app reaches it as its HTTP proxy: requests arrive in proxy form
 * ({@code POST http://203.0.113.10:8080/transport/user/login.do}) and are routed by the path under
 * {@code /transport/}, whatever the host. Answers are HTTP 200 with {@code {"success":..,"msg":..,"data":..}},
 * pictures aside. State is in memory ({@link Store}); codes are printed as {@code code for <mobile>: <code>}.
 *
 * <p>Command: {@code java -cp <fastjson jar>:<classes and data files> stubserver.StubServer [port]}
 * listens on 127.0.0.1 (port 8080 by default).
 *
 * <p>Test API (requests are handled under the server's lock: read the store under {@code synchronized (server)}):
 * <pre>
 * StubServer server = StubServer.start();   // a free port; http.proxyHost/http.proxyPort point at it
 * server.stop();                            // puts back the proxy properties start() replaced
 * server.reset();                           // fresh state, same port
 * server.codeFor("13800000000");            // the code last issued for that mobile
 * JSONObject u = server.register("13800000000", "123456");  // a user (state 0); u.getString("token")
 * server.setState("13800000000", 2);        // 2 verified person, 4 verified company, 5 deleted ...
 * server.store();                           // users, requires, provides, trackings, cars, messages ...
 * </pre>
 */
public class StubServer {
    /** One endpoint. */
    public interface Endpoint {
        Reply handle(Req q);
    }

    private Store store;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer http;
    private String[] oldProxy;
    /** Print one line a request. */
    public boolean log = true;

    public StubServer() {
        reset();
    }

    public static void main(String[] args) {
        StubServer server = new StubServer();
        server.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server: " + server.routes.size() + " endpoints under /transport/ on 127.0.0.1:" + server.port()
                + "\nthe app reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port()
                + "\nverification codes are printed here as: code for <mobile>: <code>");
    }

    /** Starts on a free port of 127.0.0.1 and makes it this JVM's HTTP proxy. */
    public static StubServer start() {
        StubServer server = new StubServer();
        server.listen(0);
        server.oldProxy = new String[] {System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        http.createContext("/", this::exchange);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (oldProxy != null && String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            String[] keys = {"http.proxyHost", "http.proxyPort"};
            for (int i = 0; i < 2; i++) {
                if (oldProxy[i] == null) System.clearProperty(keys[i]);
                else System.setProperty(keys[i], oldProxy[i]);
            }
        }
    }

    /** Drops all state and starts again from the shipped data. */
    public synchronized void reset() {
        store = new Store();
        routes.clear();
        UserApi.install(routes, store);
        DictApi.install(routes, store);
        PicApi.install(routes, store);
        GoodsApi.install(routes, store);
        CarApi.install(routes, store);
        MoneyApi.install(routes, store);
        FamiliarApi.install(routes, store);
        CompanyApi.install(routes, store);
    }

    public synchronized Store store() {
        return store;
    }

    public synchronized String codeFor(String mobile) {
        return store.lastCodes.get(mobile);
    }

    /** A registered user with this password, as RegisterAty leaves it; the record holds its token. */
    public synchronized JSONObject register(String mobile, String password) {
        JSONObject u = store.user(mobile) != null ? store.user(mobile) : store.newUser(mobile);
        u.put("password", Store.md5(mobile + "#" + password));
        return u;
    }

    public synchronized JSONObject user(String mobile) {
        return store.user(mobile);
    }

    public synchronized void setState(String mobile, int state) {
        store.user(mobile).put("state", state);
    }

    /** Handles one request; unknown paths answer "未实现". */
    public synchronized Reply handle(Req q) {
        Endpoint e = routes.get(q.path);
        try {
            return e == null ? Reply.fail("未实现") : e.handle(q);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return Reply.fail("服务器错误: " + ex);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        path = path.substring(path.indexOf("/transport/") + 1).replaceFirst("^transport/", "");
        Reply r;
        try {
            Req q = new Req(ex.getRequestMethod(), path, uri.getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestHeaders().getFirst("Custom-Flag"), ex.getRequestBody().readAllBytes());
            r = handle(q);
            if (log) {
                String in = q.parts.isEmpty() ? new String(q.body, "UTF-8") : q.parts.size() + " parts";
                System.out.println(q.method + " " + path + (uri.getRawQuery() == null ? " " : "?" + uri.getRawQuery() + " ") + cut(in) + " -> " + cut(r.text()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = Reply.fail("请求无法解析");
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private static String cut(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }
}
