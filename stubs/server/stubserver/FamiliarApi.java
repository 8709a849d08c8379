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
 * the driver's waybills: each unloaded waybill counts as a comment, a praising one (nothing in the
 * app lets a shipper complain). The place filters match the routes of the driver's waybills.
 */
public class FamiliarApi {
    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("familiarDriver/queryFamiliarDriverByPage.do", q -> queryDrivers(s, q, null));
        r.put("familiarDriver/queryMyFamiliarDriverByPage.do", q -> queryDrivers(s, q, s.familiar.getOrDefault(q.s("mobile") == null ? q.caller : q.s("mobile"), new ArrayList<>())));
        r.put("familiarDriver/queryDriverDetail.do", q -> queryDriverDetail(s, q));
        r.put("familiarDriver/addFamiliarDriver.do", q -> addFamiliarDriver(s, q));
    }

    /** All drivers (only), or the given ones when only is not null; one row a driver. */
    static Reply queryDrivers(Store s, Req q, List<String> only) {
        List<JSONObject> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JSONObject c : s.cars) {
            String driver = c.getString("driverPhone");
            if (seen.contains(driver) || only != null && !only.contains(driver)) continue;
            c = s.carOf(driver);
            if (!matches(q.s("carLength"), c.getString("carLength")) || !matches(q.s("carType"), c.getString("carType"))) continue;
            if (!runs(s, driver, q.s("startPlace"), q.s("endPlace"))) continue;
            seen.add(driver);
            JSONObject o = new JSONObject(true);
            JSONObject u = s.user(driver);
            o.put("mobile", driver);
            o.put("userName", s.nameOf(driver));
            if (u != null && u.getString("pic") != null) o.put("userPic", u.getString("pic"));
            o.put("carNum", c.getString("carNum"));
            o.put("carLengthText", s.label("car_length", c.get("carLength")));
            o.put("carTypeText", s.label("car_type", c.get("carType")));
            int done = done(s, driver).size();
            o.put("commentNum", done);
            o.put("praiseCommentNum", done);
            o.put("distance", 0);
            rows.add(o);
        }
        if (rows.isEmpty()) return Reply.fail("暂无数据");
        return Reply.ok(Store.page(rows, q.i("currentPage"), q.i("limit")));
    }

    private static boolean matches(String want, String have) {
        return want == null || want.isEmpty() || want.equals("0") || want.equals(have);
    }

    /** Whether the driver has a waybill on the searched route (any route when both places are "whole country"). */
    private static boolean runs(Store s, String driver, String from, String to) {
        if (Store.inRegion("", from) && Store.inRegion("", to)) return true;
        for (JSONObject t : s.trackings) {
            if (!driver.equals(t.getString("driver_phone"))) continue;
            JSONObject r = require(s, t.getIntValue("require_id"));
            if (Store.inRegion(r.getString("startPlace"), from) && Store.inRegion(r.getString("endPlace"), to)) return true;
        }
        return false;
    }

    private static JSONObject require(Store s, int id) {
        for (JSONObject r : s.requires) if (r.getIntValue("id") == id) return r;
        return null;
    }

    /** The driver's unloaded waybills, newest first. */
    private static List<JSONObject> done(Store s, String driver) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = s.trackings.size() - 1; i >= 0; i--) {
            JSONObject t = s.trackings.get(i);
            if (driver.equals(t.getString("driver_phone")) && t.getIntValue("state") >= 6) list.add(t);
        }
        return list;
    }

    /** An unknown driver is success with no data (the app shows "不存在该司机"). */
    static Reply queryDriverDetail(Store s, Req q) {
        String driver = q.s("driverMobile");
        JSONObject c = driver == null ? null : s.carOf(driver);
        if (c == null || !c.getString("driverPhone").equals(driver)) return Reply.ok("不存在该司机", null);
        JSONObject u = s.user(driver);
        JSONObject o = new JSONObject(true);
        o.put("userId", s.idOf(driver));
        o.put("userName", s.nameOf(driver));
        if (u != null && u.getString("pic") != null) o.put("userPhoto", u.getString("pic"));
        o.put("mobile", driver);
        o.put("carId", c.getIntValue("id"));
        o.put("carNum", c.getString("carNum"));
        o.put("carLength", Store.num(c.getString("carLength")));
        o.put("carLengthStr", s.label("car_length", c.get("carLength")));
        o.put("carType", Store.num(c.getString("carType")));
        o.put("carTypeStr", s.label("car_type", c.get("carType")));
        long since = u == null ? System.currentTimeMillis() : u.getLongValue(u.containsKey("verifiedTime") ? "verifiedTime" : "registerTime");
        o.put("certificationDay", (int) ((System.currentTimeMillis() - since) / 86400000L));
        List<JSONObject> done = done(s, driver);
        o.put("commentNum", done.size());
        o.put("praiseCommentNum", done.size());
        int all = 0;
        JSONArray codes = new JSONArray(), names = new JSONArray(), top = new JSONArray();
        for (JSONObject t : s.trackings) {
            if (!driver.equals(t.getString("driver_phone"))) continue;
            all++;
            String end = require(s, t.getIntValue("require_id")).getString("endPlace");
            if (!codes.contains(Store.num(end))) {
                codes.add(Store.num(end));
                names.add(s.place(end));
            }
        }
        for (JSONObject t : done.subList(0, Math.min(5, done.size()))) {
            JSONObject r = require(s, t.getIntValue("require_id"));
            JSONObject x = new JSONObject(true);
            x.put("tracking_id", t.getIntValue("id"));
            x.put("require_id", r.getIntValue("id"));
            x.put("start_place", Store.num(r.getString("startPlace")));
            x.put("start_place_text", s.place(r.getString("startPlace")));
            x.put("end_place", Store.num(r.getString("endPlace")));
            x.put("end_place_text", s.place(r.getString("endPlace")));
            x.put("goods_type", Store.num(r.getString("goodsType")));
            x.put("goods_type_text", s.label("goods_type", r.get("goodsType")));
            x.put("goods_weight", r.getString("goodsWeight"));
            x.put("score", 5);
            x.put("create_time", t.getIntValue("create_time"));
            x.put("tracking_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(t.getLongValue("create_time") * 1000)));
            top.add(x);
        }
        o.put("trackingNum", all);
        o.put("topNTracking", top);
        o.put("trackingPositionCode", codes);
        o.put("trackingPositionStr", names);
        return Reply.ok(o);
    }

    static Reply addFamiliarDriver(Store s, Req q) {
        String user = q.s("userMobile") == null ? q.caller : q.s("userMobile");
        String driver = q.s("driverMobile");
        JSONObject c = driver == null ? null : s.carOf(driver);
        if (s.user(user) == null) return Reply.fail("用户不存在");
        if (c == null || !c.getString("driverPhone").equals(driver)) return Reply.fail("不存在该司机");
        if (driver.equals(user)) return Reply.fail("不能添加自己为熟车");
        List<String> list = s.familiar.computeIfAbsent(user, k -> new ArrayList<>());
        if (!list.contains(driver)) list.add(driver);
        return Reply.ok("添加成功", null);
    }
}
