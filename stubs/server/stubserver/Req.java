// Stand-in for the app's backend, which can't be had: one request as HttpUtil and Glide send it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** A request: its path under /transport/, and its query and body (a JSON object or array, a form, or multipart parts of any subtype). */
public class Req {
    public final String method, path, caller;
    public final byte[] body;
    /** The body's and the query's values. */
    public JSONObject json = new JSONObject(true);
    public JSONArray array;
    public final List<Part> parts = new ArrayList<>();

    /** One multipart part. */
    public static class Part {
        public String name;
        public byte[] data;
    }

    /** flag is the Custom-Flag header (Base64 of the caller's mobile), or null. */
    public Req(String method, String path, String query, String contentType, String flag, byte[] body) {
        this.method = method;
        this.path = path;
        this.body = body;
        String mobile = null;
        try {
            mobile = flag == null ? null : new String(Base64.getMimeDecoder().decode(flag.trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            // not a caller
        }
        caller = mobile;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) multipart(contentType);
        else if (text.startsWith("{")) json = JSON.parseObject(text, Feature.OrderedField);
        else if (text.startsWith("[")) array = JSON.parseArray(text);
        else form(text);
        form(query);
    }

    /** A value as text, null when absent. */
    public String s(String key) {
        Object v = json.get(key);
        return v == null ? null : v.toString().trim();
    }

    /** A value, else the caller's mobile. */
    public String who(String key) {
        return s(key) == null ? caller : s(key);
    }

    /** A value as an int (0 when absent or not a number). */
    public int i(String key) {
        return Store.num(s(key));
    }

    public double d(String key) {
        try {
            return Double.parseDouble(s(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            json.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private void multipart(String type) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        for (int at = indexOf(data, delim, 0), next; at >= 0; at = next) {
            int head = at + delim.length + 2, blank = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            next = indexOf(data, delim, head);
            if (next < 0 || blank < 0 || blank > next) break;
            Part p = new Part();
            String headers = new String(data, head, blank - head, StandardCharsets.UTF_8);
            p.name = headers.replaceAll("(?s).*[^e]name=\"([^\"]*)\".*", "$1");
            p.data = Arrays.copyOfRange(data, blank + 4, next);
            parts.add(p);
        }
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
