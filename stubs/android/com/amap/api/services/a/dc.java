// Stand-in for the AMap search SDK's internal HTTP connection: plain HttpURLConnection.
package com.amap.api.services.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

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
        String url = request.i();
        return url != null && url.startsWith("https:") ? 1 : def;
    }

    /** Whether a failed or empty answer on this protocol may be retried with protocol 3. */
    public static boolean a(int protocol) {
        return protocol == 2;
    }

    public dg a(String url, boolean followRedirects, String host, byte[] entity,
                Map<String, String> headers, Map<String, String> params, boolean gzip, int protocol) throws bf {
        HttpURLConnection con = null;
        try {
            String query = encode(params);
            boolean post = isPost;
            if (!post && query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            URL u = new URL(url);
            con = (HttpURLConnection) (proxy == null ? u.openConnection() : u.openConnection(proxy));
            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(readTimeout);
            con.setInstanceFollowRedirects(followRedirects);
            con.setUseCaches(false);
            con.setRequestMethod(post ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    con.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (host != null) {
                con.setRequestProperty("Host", host);
            }
            if (gzip) {
                con.setRequestProperty("Accept-Encoding", "gzip");
            }
            if (protocol == 3) {
                con.setRequestProperty("Connection", "close");
            }
            if (post) {
                byte[] body = entity != null ? entity : query.getBytes("UTF-8");
                if (entity == null) {
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                }
                con.setDoOutput(true);
                OutputStream out = con.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = con.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new bf("http连接失败 - ConnectionException " + code);
            }
            InputStream in = con.getInputStream();
            if ("gzip".equalsIgnoreCase(con.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            dg response = new dg();
            response.a = read(in);
            response.b = new HashMap<String, List<String>>();
            for (Map.Entry<String, List<String>> h : con.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    response.b.put(h.getKey(), h.getValue());
                }
            }
            return response;
        } catch (SocketTimeoutException e) {
            throw new bf("socket 连接超时 - SocketTimeoutException");
        } catch (UnknownHostException e) {
            throw new bf("未知主机 - UnKnowHostException");
        } catch (IOException e) {
            throw new bf("IO 操作异常 - IOException");
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
