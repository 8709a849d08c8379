// Stand-in for the AMap search SDK's internal HTTP connection: plain HttpURLConnection.
package com.amap.api.services.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Protocols: 1 = the URL's own https, no retry; 2 = http on a kept-alive connection, retried with
 * 3 = http on a fresh connection that is closed after the answer.
 */
public class dc {
    private final int connectTimeout;
    private final int readTimeout;
    private final Proxy proxy;
    private final boolean isPost;

    public dc(int connectTimeout, int readTimeout, Proxy proxy, boolean isPost) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.proxy = proxy;
        this.isPost = isPost;
    }

    /** The protocol for the request: 1 for an https URL, else def. */
    public static int a(int def, de request) {
        return request.i().startsWith("https:") ? 1 : def;
    }

    /** Whether a failed or empty answer on this protocol may be retried with protocol 3. */
    public static boolean a(int protocol) {
        return protocol == 2;
    }

    public dg a(String url, boolean followRedirects, String host, byte[] entity,
                Map<String, String> headers, Map<String, String> params, boolean useCaches, int protocol) throws bf {
        HttpURLConnection con = null;
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            if (!isPost && query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            URL u = new URL(url);
            con = (HttpURLConnection) (proxy == null ? u.openConnection() : u.openConnection(proxy));
            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(readTimeout);
            con.setInstanceFollowRedirects(followRedirects);
            con.setRequestMethod(isPost ? "POST" : "GET");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                con.setRequestProperty(h.getKey(), h.getValue());
            }
            if (host != null) {
                con.setRequestProperty("Host", host);
            }
            con.setUseCaches(useCaches);
            if (protocol == 3) {
                con.setRequestProperty("Connection", "close");
            }
            if (isPost) {
                if (entity == null) {
                    entity = query.toString().getBytes("UTF-8");
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                }
                con.setDoOutput(true);
                OutputStream out = con.getOutputStream();
                out.write(entity);
                out.close();
            }
            int code = con.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new bf("http连接失败 - ConnectionException " + code);
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            dg response = new dg();
            response.a = body.toByteArray();
            response.b = new HashMap<String, List<String>>(con.getHeaderFields());
            response.b.remove(null);
            return response;
        } catch (SocketTimeoutException e) {
            throw new bf("socket 连接超时 - SocketTimeoutException");
        } catch (IOException e) {
            throw new bf("IO 操作异常 - IOException");
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
