// Stand-in for the app's backend, which can't be had: familiarDriver/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Drivers and familiar drivers. A driver is the driver of a car the server holds. Ratings come from
 * the driver's waybills: each unloaded one counts as a comment, a praising one (nothing in the app
 * lets a shipper complain). The place filters match the routes of the driver's waybills.
 */
public class FamiliarApi {
    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("familiarDriver/queryFamiliarDriverByPage.do", q -> queryDrivers(s, q, null));
        r.put("familiarDriver/queryMyFamiliarDriverByPage.do", q -> queryDrivers(s, q, s.familiar.getOrDefault(q.who("mobile"), new ArrayList<>())));
        r.put("familiarDriver/queryDriverDetail.do", q -> queryDriverDetail(s, q));
        r.put("familiarDriver/addFamiliarDriver.do", q -> addFamiliarDriver(s, q));
    }

    /** All drivers, or only the given ones; one row a driver. */
    static Reply queryDrivers(Store s, Req q, List<String> only) {
        List<JSONObject> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JSONObject c : s.cars) {
            String driver = c.getString("driverPhone");
            c = s.carOf(driver);
            boolean ok = !seen.contains(driver) && (only == null || only.contains(driver)) && runs(s, driver, q.s("startPlace"), q.s("endPlace"));
            for (String k : new String[] {"carLength", "carType"}) ok &= q.i(k) == 0 || q.s(k).equals(c.getString(k));
            if (!ok) continue;
            seen.add(driver);
            JSONObject u = s.user(driver);
            int done = done(s, driver).size();
            rows.add(Store.obj("mobile", driver, "userName", s.nameOf(driver), "userPic", u == null ? null : u.get("pic"), "carNum", c.get("carNum"),
                    "carLengthText", s.label("car_length", c.get("carLength")), "carTypeText", s.label("car_type", c.get("carType")),
                    "commentNum", done, "praiseCommentNum", done, "distance", 0));
        }
        return Store.page(rows, q);
    }

    /** Whether the driver has a waybill on the searched route (any route when both places are the whole country). */
    private static boolean runs(Store s, String driver, String from, String to) {
        if (Store.inRegion("", from) && Store.inRegion("", to)) return true;
        for (JSONObject t : s.trackings) {
            JSONObject r = s.require(t.get("require_id"));
            if (driver.equals(t.getString("driver_phone")) && Store.inRegion(r.getString("startPlace"), from) && Store.inRegion(r.getString("endPlace"), to)) {
                return true;
            }
        }
        return false;
    }

    /** The driver's unloaded waybills, newest first. */
    private static List<JSONObject> done(Store s, String driver) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : s.trackings) if (driver.equals(t.getString("driver_phone")) && t.getIntValue("state") >= 6) list.add(0, t);
        return list;
    }

    /** The car this mobile drives, or null. */
    private static JSONObject driverCar(Store s, String mobile) {
        return Store.find(s.cars, "driverPhone", mobile);
    }

    /** An unknown driver is success with no data (the app shows "不存在该司机"). */
    static Reply queryDriverDetail(Store s, Req q) {
        String driver = q.s("driverMobile");
        JSONObject c = driverCar(s, driver), u = s.user(driver);
        if (c == null) return Reply.ok("不存在该司机", null);
        List<JSONObject> done = done(s, driver);
        long since = u == null ? System.currentTimeMillis() : u.getLongValue(u.containsKey("verifiedTime") ? "verifiedTime" : "registerTime");
        JSONObject o = Store.obj("userId", s.idOf(driver), "userName", s.nameOf(driver), "userPhoto", u == null ? null : u.get("pic"),
                "mobile", driver, "carId", c.get("id"), "carNum", c.get("carNum"),
                "carLength", Store.num(c.get("carLength")), "carLengthStr", s.label("car_length", c.get("carLength")),
                "carType", Store.num(c.get("carType")), "carTypeStr", s.label("car_type", c.get("carType")),
                "certificationDay", (int) ((System.currentTimeMillis() - since) / 86400000L), "commentNum", done.size(), "praiseCommentNum", done.size());
        int all = 0;
        JSONArray codes = new JSONArray(), names = new JSONArray(), top = new JSONArray();
        for (JSONObject t : s.trackings) {
            if (!driver.equals(t.getString("driver_phone"))) continue;
            all++;
            String end = s.require(t.get("require_id")).getString("endPlace");
            if (!codes.contains(Store.num(end))) {
                codes.add(Store.num(end));
                names.add(s.place(end));
            }
        }
        for (JSONObject t : done.subList(0, Math.min(5, done.size()))) {
            JSONObject r = s.require(t.get("require_id"));
            top.add(Store.obj("tracking_id", t.get("id"), "require_id", r.get("id"),
                    "start_place", Store.num(r.get("startPlace")), "start_place_text", s.place(r.getString("startPlace")),
                    "end_place", Store.num(r.get("endPlace")), "end_place_text", s.place(r.getString("endPlace")),
                    "goods_type", Store.num(r.get("goodsType")), "goods_type_text", s.label("goods_type", r.get("goodsType")),
                    "goods_weight", r.get("goodsWeight"), "score", 5, "create_time", t.get("create_time"),
                    "tracking_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(t.getLongValue("create_time") * 1000))));
        }
        o.putAll(Store.obj("trackingNum", all, "topNTracking", top, "trackingPositionCode", codes, "trackingPositionStr", names));
        return Reply.ok(o);
    }

    static Reply addFamiliarDriver(Store s, Req q) {
        String user = q.who("userMobile"), driver = q.s("driverMobile");
        if (s.user(user) == null) return Reply.fail("用户不存在");
        if (driverCar(s, driver) == null) return Reply.fail("不存在该司机");
        if (driver.equals(user)) return Reply.fail("不能添加自己为熟车");
        List<String> list = s.familiar.computeIfAbsent(user, k -> new ArrayList<>());
        if (!list.contains(driver)) list.add(driver);
        return Reply.ok("添加成功", null);
    }
}
