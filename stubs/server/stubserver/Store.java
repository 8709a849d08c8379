// Stand-in for the app's backend, which can't be had: the server's state, kept in memory, and the data it ships with.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Everything the server holds. Records are fastjson objects keyed as the app names them; a test
 * may read them (under {@code synchronized (store)}) to assert on what the app sent.
 */
public class Store {
    /** mobile -> user {id, mobile, password (MD5 as sent), token, state, level, registerTime, name, pic, ...}. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** purpose ("login", "register", "driver:" + carNum) + "|" + mobile -> code. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** mobile -> the last code issued for it, whatever the purpose. */
    public final Map<String, String> lastCodes = new LinkedHashMap<>();
    /** push account -> device id. */
    public final Map<String, String> devices = new LinkedHashMap<>();
    /** userPhone -> company {companyName, licenseNum, licensePic, companyAddress}. */
    public final Map<String, JSONObject> companies = new LinkedHashMap<>();
    /** picture name -> bytes. */
    public final Map<String, byte[]> pics = new LinkedHashMap<>();
    public final List<JSONObject> requires = new ArrayList<>();
    public final List<JSONObject> provides = new ArrayList<>();
    public final List<JSONObject> trackings = new ArrayList<>();
    /** track points {car_num, time (s), address, lat, lng}, appended by updateTracking. */
    public final List<JSONObject> trackPoints = new ArrayList<>();
    public final List<JSONObject> fees = new ArrayList<>();
    public final List<JSONObject> messages = new ArrayList<>();
    public final List<JSONObject> cars = new ArrayList<>();
    /** userMobile -> driver mobiles. */
    public final Map<String, List<String>> familiar = new LinkedHashMap<>();
    /** userPhone -> bank card. */
    public final Map<String, JSONObject> bankcards = new LinkedHashMap<>();
    /** mobile -> oil cards (at most two). */
    public final Map<String, List<JSONObject>> oilCards = new LinkedHashMap<>();
    public final List<JSONObject> crashLogs = new ArrayList<>();

    /** Shipped data: the four dictionary entries, express companies, ads, app version, card BINs, regions. */
    public final JSONArray dictionary;
    public final JSONArray express;
    public final JSONObject ads;
    public final JSONObject version;
    public final List<String[]> bins = new ArrayList<>();
    public final Map<String, String> regions = new LinkedHashMap<>();

    private int nextId = 1;
    private long lastSendTime;
    private final Random random = new Random();

    public Store() {
        dictionary = (JSONArray) JSON.parse(text("dictionary.json"), Feature.OrderedField);
        express = JSON.parseArray(text("express.json"));
        ads = JSON.parseObject(text("ads.json"), Feature.OrderedField);
        version = JSON.parseObject(text("version.json"), Feature.OrderedField);
        for (String[] row : csv("bins.csv")) bins.add(row);
        for (String[] row : csv("regions.csv")) regions.put(row[0], row[1]);
        for (String name : new String[] {"ad_splash.png", "ad_banner1.png", "ad_banner2.png"}) pics.put(name, bytes(name));
    }

    // ---- ids, codes, times

    public synchronized int newId() {
        return nextId++;
    }

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** Issues a six-digit code for a mobile and prints it (there is no SMS gateway). */
    public String issueCode(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + "|" + mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("code for " + mobile + ": " + code + " (" + purpose + ")");
        return code;
    }

    /** True when the code matches the one issued; a matched code is used up. */
    public boolean takeCode(String purpose, String mobile, String code) {
        String key = purpose + "|" + mobile;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    // ---- users

    public JSONObject user(String mobile) {
        return mobile == null ? null : users.get(mobile);
    }

    public JSONObject newUser(String mobile) {
        JSONObject u = new JSONObject(true);
        u.put("id", newId());
        u.put("mobile", mobile);
        u.put("state", 0);
        u.put("level", 1);
        u.put("registerTime", System.currentTimeMillis());
        u.put("token", newToken());
        users.put(mobile, u);
        return u;
    }

    public String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    /** The name shown for a mobile: the user's name, else their company, else the mobile itself. */
    public String nameOf(String mobile) {
        JSONObject u = user(mobile);
        if (u != null && u.getString("name") != null && !u.getString("name").isEmpty()) return u.getString("name");
        JSONObject c = companies.get(mobile);
        if (c != null && c.getString("companyName") != null) return c.getString("companyName");
        return mobile == null ? "" : mobile;
    }

    public int idOf(String mobile) {
        JSONObject u = user(mobile);
        return u == null ? 0 : u.getIntValue("id");
    }

    /** The user as login and getUserInfo answer it (no password, no empty keys). */
    public JSONObject userView(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"id", "mobile", "token", "state", "level", "registerTime", "name", "pic"}) {
            if (u.get(k) != null) o.put(k, u.get(k));
        }
        JSONObject car = carOf(u.getString("mobile"));
        o.put("carNum", car == null ? "" : car.getString("carNum"));
        return o;
    }

    // ---- cars

    public JSONObject car(String carNum) {
        for (JSONObject c : cars) if (c.getString("carNum").equals(carNum)) return c;
        return null;
    }

    /** The car a mobile drives, else the first one it owns. */
    public JSONObject carOf(String mobile) {
        for (JSONObject c : cars) if (c.getString("driverPhone").equals(mobile)) return c;
        for (JSONObject c : cars) if (c.getString("ownerPhone").equals(mobile)) return c;
        return null;
    }

    // ---- messages

    /** Leaves a message for an account, as the push service would have delivered it. */
    public JSONObject message(String account, String category, String title, String body, JSONObject ext) {
        long t = Math.max(System.currentTimeMillis(), lastSendTime + 1);
        lastSendTime = t;
        JSONObject m = new JSONObject(true);
        m.put("account", account);
        m.put("sendTime", t);
        m.put("title", title);
        m.put("body", body);
        m.put("category", category);
        if (ext != null) m.put("ext", ext);
        m.put("read", "0");
        messages.add(m);
        return m;
    }

    // ---- dictionary and regions

    /** The label of a dictionary key (code car_length, car_type, require_type, goods_type), "" if none. */
    public String label(String code, Object key) {
        if (key == null) return "";
        for (int i = 0; i < dictionary.size(); i++) {
            JSONObject e = dictionary.getJSONObject(i);
            if (e.getString("code").equals(code)) {
                String v = e.getJSONObject("jsonValue").getString(String.valueOf(key));
                return v == null ? "" : v;
            }
        }
        return "";
    }

    /** Place name of a region code: province, city and county names joined; the code itself if unknown. */
    public String place(String code) {
        if (code == null || code.isEmpty()) return "";
        if (code.length() != 6 || !regions.containsKey(code)) return code;
        StringBuilder sb = new StringBuilder();
        String[] keys = {code.substring(0, 2) + "0000", code.substring(0, 4) + "00", code};
        String last = "";
        for (String k : keys) {
            String n = regions.get(k);
            if (n != null && !n.equals(last)) sb.append(n);
            if (n != null) last = n;
        }
        return sb.toString();
    }

    /** Whether a stored region code lies in a searched one: "000000" is everything, "88" marks "all of", trailing 00 pairs widen. */
    public static boolean inRegion(String stored, String searched) {
        if (searched == null || searched.isEmpty() || searched.equals("0") || searched.equals("000000")) return true;
        String s = searched.startsWith("88") && searched.length() == 8 ? searched.substring(2) : searched;
        while (s.endsWith("00")) s = s.substring(0, s.length() - 2);
        return stored != null && stored.startsWith(s);
    }

    // ---- paging

    /** A page as the lists read it: {content, currentPage, pageTotal}. */
    public static JSONObject page(List<JSONObject> all, int currentPage, int limit) {
        if (limit <= 0) limit = 10;
        if (currentPage <= 0) currentPage = 1;
        int total = (all.size() + limit - 1) / limit;
        JSONObject p = new JSONObject(true);
        p.put("content", all.subList(Math.min(all.size(), (currentPage - 1) * limit), Math.min(all.size(), currentPage * limit)));
        p.put("currentPage", currentPage);
        p.put("pageTotal", Math.max(total, 1));
        return p;
    }

    // ---- helpers

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A code or amount as an int (0 when absent or not a number). */
    public static int num(String v) {
        try {
            return v == null ? 0 : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static byte[] bytes(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("missing resource stubserver/" + resource);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(String resource) {
        return new String(bytes(resource), StandardCharsets.UTF_8);
    }

    /** Rows of a shipped csv file, the header line and blank lines left out. */
    static List<String[]> csv(String resource) {
        List<String[]> rows = new ArrayList<>();
        String[] lines = text(resource).split("\r?\n");
        for (int i = 1; i < lines.length; i++) if (!lines[i].trim().isEmpty()) rows.add(lines[i].trim().split(","));
        return rows;
    }
}
