// Stand-in for the app's backend, which can't be had: one request as HttpUtil and Glide send it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: its path under /transport/, its query, and its body read by kind (a JSON object,
 * a JSON array, a url-encoded form, or multipart parts of any subtype, mixed included).
 */
public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final byte[] body;
    public final String contentType;
    /** The caller's mobile from the Custom-Flag header (Base64), null when unsigned. */
    public final String caller;
    public JSONObject json = new JSONObject(true);
    public JSONArray array;
    public final List<Part> parts = new ArrayList<>();

    /** One multipart part. */
    public static class Part {
        public String name;
        public String filename;
        public byte[] data;
    }

    public Req(String method, String path, String rawQuery, String contentType, String flag, byte[] body) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.contentType = contentType == null ? "" : contentType.toLowerCase();
        this.caller = decodeFlag(flag);
        form(rawQuery, query);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (this.contentType.startsWith("multipart/")) {
            multipart(contentType);
        } else if (text.startsWith("{")) {
            json = JSON.parseObject(text, Feature.OrderedField);
        } else if (text.startsWith("[")) {
            array = JSON.parseArray(text);
        } else if (!text.isEmpty()) {
            Map<String, String> f = new LinkedHashMap<>();
            form(text, f);
            json.putAll(f);
        }
        for (Map.Entry<String, String> e : query.entrySet()) json.putIfAbsent(e.getKey(), e.getValue());
    }

    /** A body or query value as text, null when absent. */
    public String s(String key) {
        Object v = json.get(key);
        return v == null ? null : v.toString().trim();
    }

    /** A body or query value as an int (0 when absent or not a number). */
    public int i(String key) {
        String v = s(key);
        try {
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double d(String key) {
        String v = s(key);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decodeFlag(String flag) {
        if (flag == null || flag.isEmpty()) return null;
        try {
            return new String(Base64.getMimeDecoder().decode(flag.trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private void multipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attr(head, "name");
            p.filename = attr(head, "filename");
            int end = next - 2;
            p.data = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, p.data, 0, p.data.length);
            parts.add(p);
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        for (String piece : head.split(";|\r\n")) {
            String t = piece.trim();
            if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
        }
        return null;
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
