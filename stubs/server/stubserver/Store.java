// Stand-in for the app's backend, which can't be had: the server's state, kept in memory, and the data it ships with.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Everything the server holds; records are fastjson objects keyed as the app names them. */
public class Store {
    /** By mobile: users {id, mobile, password (MD5 as sent), token, state, ...}, companies, bank cards. */
    public final Map<String, JSONObject> users = new HashMap<>(), companies = new HashMap<>(), bankcards = new HashMap<>();
    /** purpose ("login", "register", "driver:" + carNum) + "|" + mobile -> code; mobile -> the last code issued; account -> push device. */
    public final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>(), devices = new HashMap<>();
    public final Map<String, byte[]> pics = new HashMap<>();
    public final List<JSONObject> requires = new ArrayList<>(), provides = new ArrayList<>(), trackings = new ArrayList<>(), cars = new ArrayList<>();
    /** trackPoints {car_num, time (s), address, state, lng, lat} are recorded by updateTracking; fees are settlement applications. */
    public final List<JSONObject> messages = new ArrayList<>(), trackPoints = new ArrayList<>(), fees = new ArrayList<>(), crashLogs = new ArrayList<>();
    /** By mobile: familiar drivers' mobiles, oil cards. */
    public final Map<String, List<String>> familiar = new HashMap<>();
    public final Map<String, List<JSONObject>> oilCards = new HashMap<>();

    public final JSONArray dictionary = (JSONArray) JSON.parse(text("dictionary.json"), Feature.OrderedField);
    public final JSONArray express = JSON.parseArray(text("express.json"));
    public final JSONObject ads = JSON.parseObject(text("ads.json"), Feature.OrderedField);
    public final JSONObject version = JSON.parseObject(text("version.json"), Feature.OrderedField);
    public final List<String[]> bins = csv("bins.csv");
    public final Map<String, String> regions = new HashMap<>();

    /** Request field, dictionary code, waybill field of the four dictionary-coded properties. */
    static final String[][] DICT = {{"type", "require_type", "type"}, {"carLength", "car_length", "car_length"},
            {"carType", "car_type", "car_type"}, {"goodsType", "goods_type", "goods_type"}};

    private int nextId = 1;
    private long lastSendTime;
    private final Random random = new Random();

    public Store() {
        for (String[] row : csv("regions.csv")) regions.put(row[0], row[1]);
        for (String name : new String[] {"ad_splash.png", "ad_banner1.png", "ad_banner2.png"}) pics.put(name, bytes(name));
    }

    public int newId() {
        return nextId++;
    }

    public static long now() { // seconds
        return System.currentTimeMillis() / 1000;
    }

    /** Issues a six-digit code for a mobile and prints it (there is no SMS gateway). */
    public void issueCode(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + "|" + mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("code for " + mobile + ": " + code + " (" + purpose + ")");
    }

    /** True when the code matches the one issued; a matched code is used up. */
    public boolean takeCode(String purpose, String mobile, String code) {
        return code != null && codes.remove(purpose + "|" + mobile, code);
    }

    public JSONObject user(String mobile) {
        return mobile == null ? null : users.get(mobile);
    }

    public JSONObject newUser(String mobile) {
        JSONObject u = obj("id", newId(), "mobile", mobile, "state", 0, "level", 1, "registerTime", System.currentTimeMillis(), "token", newToken());
        users.put(mobile, u);
        return u;
    }

    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    /** The name shown for a mobile: the user's name, else their company, else the mobile itself. */
    public String nameOf(String mobile) {
        JSONObject u = user(mobile), c = mobile == null ? null : companies.get(mobile);
        if (u != null && !empty(u.getString("name"))) return u.getString("name");
        return c != null ? c.getString("companyName") : mobile == null ? "" : mobile;
    }

    public int idOf(String mobile) {
        JSONObject u = user(mobile);
        return u == null ? 0 : u.getIntValue("id");
    }

    /** The user as login and getUserInfo answer it; a company-certified user's name is the company's. */
    public JSONObject userView(JSONObject u) {
        JSONObject car = carOf(u.getString("mobile"));
        return obj("id", u.get("id"), "mobile", u.get("mobile"), "token", u.get("token"), "state", u.get("state"), "level", u.get("level"),
                "registerTime", u.get("registerTime"), "name", companies.containsKey(u.getString("mobile")) ? nameOf(u.getString("mobile")) : u.get("name"),
                "pic", u.get("pic"), "carNum", car == null ? "" : car.get("carNum"));
    }

    public JSONObject car(String carNum) {
        return find(cars, "carNum", carNum);
    }

    public JSONObject require(Object id) {
        return find(requires, "id", id);
    }

    /** The car a mobile drives, else the first one it owns. */
    public JSONObject carOf(String mobile) {
        JSONObject c = find(cars, "driverPhone", mobile);
        return c != null ? c : find(cars, "ownerPhone", mobile);
    }

    /** Leaves a message for an account, as the push service would have delivered it; sendTime (ms) is unique. */
    public void message(String account, String category, String title, String body, JSONObject ext) {
        lastSendTime = Math.max(System.currentTimeMillis(), lastSendTime + 1);
        messages.add(obj("account", account, "sendTime", lastSendTime, "title", title, "body", body, "category", category, "ext", ext, "read", "0"));
    }

    /** The label of a dictionary key, "" if none. */
    public String label(String code, Object key) {
        for (int i = 0; i < dictionary.size(); i++) {
            JSONObject e = dictionary.getJSONObject(i);
            String v = e.getString("code").equals(code) ? e.getJSONObject("jsonValue").getString(String.valueOf(key)) : null;
            if (v != null) return v;
        }
        return "";
    }

    /** Place name of a region code: province, city and county names joined; the code itself if unknown. */
    public String place(String code) {
        if (code == null || !regions.containsKey(code)) return code == null ? "" : code;
        String name = "", last = "";
        for (String k : new String[] {code.substring(0, 2) + "0000", code.substring(0, 4) + "00", code}) {
            String n = regions.get(k);
            if (n != null && !n.equals(last)) name += n;
            if (n != null) last = n;
        }
        return name;
    }

    /** Whether a stored region code lies in a searched one: "000000" is everything, "88" marks "all of", trailing 00 pairs widen. */
    public static boolean inRegion(String stored, String searched) {
        if (empty(searched) || searched.equals("0") || searched.equals("000000")) return true;
        String s = searched.startsWith("88") && searched.length() == 8 ? searched.substring(2) : searched;
        while (s.endsWith("00")) s = s.substring(0, s.length() - 2);
        return stored != null && stored.startsWith(s);
    }

    /** The asked page as the lists read it: {content, currentPage, pageTotal}; an empty list fails with "暂无数据". */
    public static Reply page(List<JSONObject> all, Req q) {
        if (all.isEmpty()) return Reply.fail("暂无数据");
        int limit = q.i("limit") <= 0 ? 10 : q.i("limit"), page = Math.max(q.i("currentPage"), 1);
        int from = Math.min(all.size(), (page - 1) * limit);
        return Reply.ok(obj("content", all.subList(from, Math.min(all.size(), from + limit)), "currentPage", page, "pageTotal", Math.max(1, (all.size() + limit - 1) / limit)));
    }

    // ---- helpers

    /** An ordered object of key, value pairs; null values are left out (the app reads a JSON null as "null"). */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** The first record whose key has this value (compared as text). */
    public static JSONObject find(List<JSONObject> list, String key, Object value) {
        for (JSONObject o : list) if (value != null && String.valueOf(value).equals(o.getString(key))) return o;
        return null;
    }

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
    public static int num(Object v) {
        try {
            return v == null ? 0 : (int) Double.parseDouble(v.toString().trim());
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
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(String resource) {
        return new String(bytes(resource), StandardCharsets.UTF_8);
    }

    /** Rows of a shipped csv file but its header. */
    static List<String[]> csv(String resource) {
        List<String[]> rows = new ArrayList<>();
        String[] lines = text(resource).split("\r?\n");
        for (int i = 1; i < lines.length; i++) if (!lines[i].trim().isEmpty()) rows.add(lines[i].trim().split(","));
        return rows;
    }
}
