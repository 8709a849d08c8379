// Stand-in for the app's backend, which can't be had: require/*, provide/* and tracking/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Goods requests, quotes and waybills. A quote leaves the request's owner a message of category "8"
 * carrying the amounts; confirming it makes the waybill (state 0) and closes the request; cancelling
 * closes the quote. A waybill moves to the state its operation names (OPERATIONS), only forward:
 * 0, 1, 2, 3 (4 after a problem report), 5, 6; the receipt settlement moves 6 to 7, a payment to 8.
 */
public class GoodsApi {
    static final String[] REQUIRE_KEYS = {"type", "carLength", "carType", "startPlace", "endPlace", "middlePlace", "goodsType",
            "goodsWeight", "planAmount", "startPosition", "endPosition", "logisticsName", "transLimitation"};
    /** The state each operation moves a waybill to, at its index + 1 (a problem report gives 4, the receipt 7). */
    static final List<String> OPERATIONS = Arrays.asList("arrivalStart", "loading", "departure", "", "arrivalEnd", "unload", "", "pay");
    /** The time and picture keys that each state reached (1 to 6) sets. */
    static final String[] STEP_TIME = {"arrival_start_time", "loading_time", "departure_time", null, "arrival_end_time", "unload_time"};
    static final String[] STEP_PIC = {null, "loading_pic", "departure_pic", null, null, "unload_pic"};

    private final Store s;

    private GoodsApi(Store s) {
        this.s = s;
    }

    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        GoodsApi a = new GoodsApi(s);
        r.put("require/insertRequire.do", a::insertRequire);
        r.put("require/queryRequireByPage.do", q -> a.queryRequires(q, null));
        r.put("require/queryMyRequireByPage.do", q -> a.queryRequires(q, q.who("mobile")));
        r.put("provide/insertProvide.do", a::insertProvide);
        r.put("provide/confirmProvide.do", q -> a.decide(q, true));
        r.put("provide/cancelProvide.do", q -> a.decide(q, false));
        r.put("tracking/queryTracking.do", a::queryTracking);
        r.put("tracking/updateTracking.do", a::updateTracking);
        r.put("tracking/applyFee.do", a::applyFee);
        r.put("tracking/queryTrack.do", a::queryTrack);
    }

    Reply insertRequire(Req q) {
        String owner = q.who("requireUserId");
        if (s.user(owner) == null) return Reply.fail("用户不存在");
        JSONObject r = Store.obj("id", s.newId(), "requireUserId", owner);
        for (String k : REQUIRE_KEYS) if (!Store.empty(q.s(k))) r.put(k, q.s(k));
        if ("0".equals(r.getString("middlePlace"))) r.remove("middlePlace"); // the app's 0 for no via point, as SearchItem gives it
        for (String k : new String[] {"createTime", "departureTime", "arrivalTime"}) if (q.i(k) > 0) r.put(k, (long) q.d(k));
        r.putIfAbsent("createTime", Store.now());
        r.put("isUrgent", q.i("isUrgent") == 1 ? 1 : 0);
        r.put("state", 0);
        s.requires.add(r);
        return Reply.ok("发货成功", null);
    }

    /** The goods list (open requests of everyone), or one user's own requests when mine is given; newest first. */
    Reply queryRequires(Req q, String mine) {
        long from = time(q.s("startTimeStr")), to = time(q.s("endTimeStr"));
        List<JSONObject> hits = new ArrayList<>();
        for (int i = s.requires.size() - 1; i >= 0; i--) {
            JSONObject r = s.requires.get(i);
            boolean ok = mine != null ? mine.equals(r.getString("requireUserId")) : r.getIntValue("state") == 0;
            ok &= Store.inRegion(r.getString("startPlace"), q.s("startPlace")) && Store.inRegion(r.getString("endPlace"), q.s("endPlace"));
            for (String[] d : Store.DICT) ok &= q.i(d[0]) == 0 || q.s(d[0]).equals(r.getString(d[0]));
            ok &= q.s("isUrgent") == null || q.i("isUrgent") == r.getIntValue("isUrgent");
            long when = r.getLongValue(r.containsKey("departureTime") ? "departureTime" : "createTime");
            if (ok && (from == 0 || when >= from) && (to == 0 || when <= to)) hits.add(item(r));
        }
        return Store.page(hits, q);
    }

    /** A request as the app's SearchItem reads it. */
    JSONObject item(JSONObject r) {
        JSONObject o = Store.obj("startPlaceText", s.place(r.getString("startPlace")), "endPlaceText", s.place(r.getString("endPlace")),
                "middlePlaceText", r.containsKey("middlePlace") ? s.place(r.getString("middlePlace")) : null,
                "requireUserName", s.nameOf(r.getString("requireUserId")));
        for (String[] d : Store.DICT) o.put(d[0] + "Text", s.label(d[1], r.get(d[0])));
        o.putAll(r);
        return o;
    }

    Reply insertProvide(Req q) {
        JSONObject r = s.require(q.s("requireId")), car = s.car(q.s("carNum"));
        if (r == null) return Reply.fail("货源不存在");
        if (r.getIntValue("state") != 0) return Reply.fail("该货源已成交");
        if (car == null) return Reply.fail("请选择车辆");
        if (Store.num(q.s("quotedPrice")) <= 0) return Reply.fail("请填写报价");
        String quoter = q.caller != null ? q.caller : car.getString("ownerPhone");
        JSONObject p = Store.obj("id", s.newId(), "requireId", r.getIntValue("id"), "userPhone", quoter,
                "provideUserPhone", q.s("provideUserPhone") == null ? car.getString("driverPhone") : q.s("provideUserPhone"),
                "carNum", car.getString("carNum"), "quotedPrice", q.s("quotedPrice"), "memo", q.s("memo"), "oilNum", q.s("oilNum"),
                "state", 0, "createTime", Store.now());
        s.provides.add(p);
        s.message(r.getString("requireUserId"), "8", "报价确认", s.nameOf(quoter) + " 对您发布的 " + route(r) + " 货源报价 " + q.s("quotedPrice")
                + " 元，车辆 " + car.getString("carNum"), Store.obj("provideId", p.get("id"), "cash", q.i("quotedPrice"), "oil", 0, "sign", 0));
        return Reply.ok("报价成功", null);
    }

    private String route(JSONObject r) {
        return s.place(r.getString("startPlace")) + "→" + s.place(r.getString("endPlace"));
    }

    /** Confirm (makes the waybill) or cancel a pending quote. */
    Reply decide(Req q, boolean confirm) {
        JSONObject p = Store.find(s.provides, "id", q.s("id"));
        if (p == null) return Reply.fail("报价不存在");
        JSONObject r = s.require(p.get("requireId"));
        if (p.getIntValue("state") != 0) return Reply.fail("该报价已处理");
        if (confirm && r.getIntValue("state") != 0) return Reply.fail("该货源已成交");
        String quoter = p.getString("userPhone"), driver = p.getString("provideUserPhone");
        p.put("state", confirm ? 1 : 2);
        if (!confirm) {
            s.message(quoter, "1", "报价未被接受", "您对 " + route(r) + " 货源的报价未被货主接受", null);
            return Reply.ok("操作成功", null);
        }
        r.put("state", 1);
        int cash = q.s("cash") == null ? Store.num(p.get("quotedPrice")) : q.i("cash"), oil = q.i("oil"), sign = q.i("sign");
        JSONObject car = s.car(p.getString("carNum"));
        s.trackings.add(Store.obj("id", s.newId(), "require_id", r.get("id"), "provide_id", p.get("id"), "state", 0,
                "car_num", p.get("carNum"), "car_id", car == null ? 0 : car.get("id"), "driver_phone", driver,
                "owner_phone", car == null ? quoter : car.get("ownerPhone"), "require_phone", r.get("requireUserId"),
                "cash", cash, "oil", oil, "sign", sign, "total", cash + oil + sign, "cash_state", 0, "sign_state", 0, "oil_state", 0,
                "create_time", (int) Store.now()));
        s.message(quoter, "1", "报价已接受", "货主已接受您对 " + route(r) + " 货源的报价，运单已生成", null);
        if (!driver.equals(quoter)) s.message(driver, "1", "报价已接受", "货主已接受 " + route(r) + " 货源的报价，运单已生成", null);
        return Reply.ok("操作成功", null);
    }

    /** The waybills where the user is the driver, the car's owner or the request's owner. */
    Reply queryTracking(Req q) {
        String phone = q.who("userPhone");
        JSONArray data = new JSONArray();
        for (int i = s.trackings.size() - 1; i >= 0; i--) {
            JSONObject t = s.trackings.get(i);
            for (String k : new String[] {"driver_phone", "owner_phone", "require_phone"}) {
                if (t.getString(k).equals(phone)) {
                    data.add(view(t));
                    break;
                }
            }
        }
        return Reply.ok(data);
    }

    /** A waybill as the app's YunDanDetail reads it (snake_case, times in seconds). */
    JSONObject view(JSONObject t) {
        JSONObject r = s.require(t.get("require_id"));
        JSONObject company = s.companies.get(t.getString("require_phone"));
        JSONObject o = Store.obj("start_place", Store.num(r.get("startPlace")), "end_place", Store.num(r.get("endPlace")),
                "middle_place", r.containsKey("middlePlace") ? Store.num(r.get("middlePlace")) : null,
                "start_place_text", s.place(r.getString("startPlace")), "end_place_text", s.place(r.getString("endPlace")),
                "start_position", r.get("startPosition"), "end_position", r.get("endPosition"), "goods_weight", r.get("goodsWeight"),
                "plan_amount", Store.num(r.get("planAmount")), "is_urgent", r.get("isUrgent"),
                "departure_time", r.get("departureTime"), "arrival_time", r.get("arrivalTime"),
                "require_user", s.nameOf(t.getString("require_phone")), "require_user_id", s.idOf(t.getString("require_phone")),
                "driver_user", s.nameOf(t.getString("driver_phone")), "driver_id", s.idOf(t.getString("driver_phone")),
                "owner_id", s.idOf(t.getString("owner_phone")),
                "company_name", company != null ? company.get("companyName") : r.get("logisticsName"));
        for (String[] d : Store.DICT) {
            o.put(d[2], Store.num(r.get(d[0])));
            o.put(d[2] + "_text", s.label(d[1], r.get(d[0])));
        }
        o.putAll(t);
        return o;
    }

    Reply updateTracking(Req q) {
        JSONObject t = null;
        for (JSONObject x : s.trackings) if (x.getIntValue("require_id") == q.i("requireId") && x.getIntValue("provide_id") == q.i("provideId")) t = x;
        if (t == null) return Reply.fail("运单不存在");
        int state = t.getIntValue("state"), now = (int) Store.now();
        String pics = Store.empty(q.s("pic")) ? null : q.s("pic");
        if ("reportProblem".equals(q.s("operateType"))) {
            if (state >= 5) return Reply.fail("运单已到达目的地");
            JSONArray problems = t.containsKey("problems") ? t.getJSONArray("problems") : new JSONArray();
            problems.add(Store.obj("time", now, "address", q.s("address"), "pic", pics));
            t.put("problems", problems);
            if (state == 3) t.put("state", 4);
        } else {
            int next = Store.empty(q.s("operateType")) ? 0 : OPERATIONS.indexOf(q.s("operateType")) + 1;
            if (next <= state) return Reply.fail("运单当前状态不能更新");
            t.put("state", next);
            if (next == 8) t.put("pay_time", now);
            if (next <= 6 && STEP_TIME[next - 1] != null) t.put(STEP_TIME[next - 1], now);
            if (next <= 6 && STEP_PIC[next - 1] != null && pics != null) t.put(STEP_PIC[next - 1], pics);
        }
        if (!Store.empty(q.s("address"))) t.put("address", q.s("address"));
        t.put("location_time", now);
        t.put("update_time", now);
        t.put("update_user", s.idOf(q.caller));
        // The track point: where the app says it is, else the start or end of the route by the state reached.
        JSONObject r = s.require(t.get("require_id"));
        String pos = q.s("lat") != null && q.s("lng") != null ? q.s("lng") + "," + q.s("lat")
                : r.getString(t.getIntValue("state") >= 5 ? "endPosition" : "startPosition");
        JSONObject point = Store.obj("car_num", t.get("car_num"), "time", now, "address", q.s("address") == null ? "" : q.s("address"), "state", t.get("state"));
        if (pos != null && pos.matches("[-0-9.]+,[-0-9.]+")) {
            point.put("lng", Double.parseDouble(pos.split(",")[0]));
            point.put("lat", Double.parseDouble(pos.split(",")[1]));
            JSONObject car = s.car(t.getString("car_num"));
            if (car != null) car.putAll(Store.obj("lng", point.get("lng"), "lat", point.get("lat")));
        }
        s.trackPoints.add(point);
        return Reply.ok("操作成功", view(t));
    }

    /** applyType 1: cash to the bank card; 2: the receipt by express (the app offers each once the goods are unloaded, once). */
    Reply applyFee(Req q) {
        JSONObject t = Store.find(s.trackings, "id", q.s("trackingId"));
        String flag = "1".equals(q.s("applyType")) ? "cash_state" : "sign_state";
        if (t == null) return Reply.fail("运单不存在");
        t.put(flag, 1);
        if (flag.equals("sign_state") && t.getIntValue("state") == 6) t.put("state", 7);
        JSONObject fee = Store.obj("applicant", q.caller, "applyTime", Store.now());
        fee.putAll(q.json);
        s.fees.add(fee);
        return Reply.ok("申请成功", null);
    }

    /** The points of a car since a time (s), for the waybill's track screen (MapsMainAty). Body {car_num, create_time}. */
    Reply queryTrack(Req q) {
        JSONArray data = new JSONArray();
        for (JSONObject p : s.trackPoints) {
            if (p.getString("car_num").equals(q.s("car_num")) && p.getLongValue("time") >= q.i("create_time")) data.add(p);
        }
        return Reply.ok(data);
    }

    /** Seconds of "yyyy-MM-dd HH:mm:ss", 0 when absent. */
    private static long time(String v) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
