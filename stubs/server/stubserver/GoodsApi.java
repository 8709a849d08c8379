// Stand-in for the app's backend, which can't be had: require/*, provide/* and tracking/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Goods requests, quotes and waybills. A quote leaves the request's owner a message of category "8"
 * carrying the amounts; confirming it makes the waybill (state 0) and closes the request to other
 * quotes; cancelling it closes the quote. A waybill advances from its stored state:
 * 0 -> 1 -> 2 -> 3 (-> 4 on a problem report) -> 5 -> 6; the receipt settlement moves 6 -> 7, a payment 7 -> 8.
 */
public class GoodsApi {
    private final Store s;

    private GoodsApi(Store s) {
        this.s = s;
    }

    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        GoodsApi a = new GoodsApi(s);
        r.put("require/insertRequire.do", a::insertRequire);
        r.put("require/queryRequireByPage.do", q -> a.queryRequires(q, null));
        r.put("require/queryMyRequireByPage.do", q -> a.queryRequires(q, q.s("mobile") == null ? q.caller : q.s("mobile")));
        r.put("provide/insertProvide.do", a::insertProvide);
        r.put("provide/confirmProvide.do", q -> a.decide(q, true));
        r.put("provide/cancelProvide.do", q -> a.decide(q, false));
        r.put("tracking/queryTracking.do", a::queryTracking);
        r.put("tracking/updateTracking.do", a::updateTracking);
        r.put("tracking/applyFee.do", a::applyFee);
        r.put("tracking/queryTrack.do", a::queryTrack);
    }

    // ---- requires

    static final String[] REQUIRE_KEYS = {"type", "carLength", "carType", "startPlace", "endPlace", "middlePlace", "goodsType",
            "goodsWeight", "planAmount", "startPosition", "endPosition", "logisticsName", "transLimitation"};

    Reply insertRequire(Req q) {
        String owner = q.s("requireUserId") != null ? q.s("requireUserId") : q.caller;
        if (s.user(owner) == null) return Reply.fail("用户不存在");
        if (Store.empty(q.s("startPlace")) || Store.empty(q.s("endPlace"))) return Reply.fail("请选择出发地和目的地");
        if (Store.empty(q.s("goodsWeight"))) return Reply.fail("请填写货物重量");
        JSONObject r = new JSONObject(true);
        r.put("id", s.newId());
        r.put("requireUserId", owner);
        for (String k : REQUIRE_KEYS) if (!Store.empty(q.s(k))) r.put(k, q.s(k));
        r.put("createTime", seconds(q.s("createTime"), Store.nowSeconds()));
        if (!Store.empty(q.s("departureTime"))) r.put("departureTime", seconds(q.s("departureTime"), 0));
        if (!Store.empty(q.s("arrivalTime"))) r.put("arrivalTime", seconds(q.s("arrivalTime"), 0));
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
            if (mine != null ? !mine.equals(r.getString("requireUserId")) : r.getIntValue("state") != 0) continue;
            if (!Store.inRegion(r.getString("startPlace"), q.s("startPlace")) || !Store.inRegion(r.getString("endPlace"), q.s("endPlace"))) continue;
            if (!matches(r, "type", q) || !matches(r, "carLength", q) || !matches(r, "carType", q) || !matches(r, "goodsType", q)) continue;
            if (q.s("isUrgent") != null && q.i("isUrgent") != r.getIntValue("isUrgent")) continue;
            long when = r.containsKey("departureTime") ? r.getLongValue("departureTime") : r.getLongValue("createTime");
            if (from > 0 && when < from || to > 0 && when > to) continue;
            hits.add(item(r));
        }
        if (hits.isEmpty()) return Reply.fail("暂无数据");
        return Reply.ok(Store.page(hits, q.i("currentPage"), q.i("limit")));
    }

    private static boolean matches(JSONObject r, String key, Req q) {
        String want = q.s(key);
        return want == null || want.isEmpty() || want.equals("0") || want.equals(r.getString(key));
    }

    /** A request as the app's SearchItem reads it. */
    JSONObject item(JSONObject r) {
        JSONObject o = new JSONObject(true);
        o.putAll(r);
        o.put("startPlaceText", s.place(r.getString("startPlace")));
        o.put("endPlaceText", s.place(r.getString("endPlace")));
        if (r.containsKey("middlePlace")) o.put("middlePlaceText", s.place(r.getString("middlePlace")));
        o.put("typeText", s.label("require_type", r.get("type")));
        o.put("carLengthText", s.label("car_length", r.get("carLength")));
        o.put("carTypeText", s.label("car_type", r.get("carType")));
        o.put("goodsTypeText", s.label("goods_type", r.get("goodsType")));
        o.put("requireUserName", s.nameOf(r.getString("requireUserId")));
        return o;
    }

    JSONObject require(int id) {
        for (JSONObject r : s.requires) if (r.getIntValue("id") == id) return r;
        return null;
    }

    // ---- provides (quotes)

    Reply insertProvide(Req q) {
        JSONObject r = require(q.i("requireId"));
        if (r == null) return Reply.fail("货源不存在");
        if (r.getIntValue("state") != 0) return Reply.fail("该货源已成交");
        JSONObject car = s.car(q.s("carNum"));
        if (car == null) return Reply.fail("请选择车辆");
        if (q.d("quotedPrice") <= 0) return Reply.fail("请填写报价");
        String quoter = q.caller != null ? q.caller : car.getString("ownerPhone");
        JSONObject p = new JSONObject(true);
        p.put("id", s.newId());
        p.put("requireId", r.getIntValue("id"));
        p.put("userPhone", quoter);
        p.put("provideUserPhone", q.s("provideUserPhone") == null ? car.getString("driverPhone") : q.s("provideUserPhone"));
        p.put("carNum", car.getString("carNum"));
        p.put("quotedPrice", q.s("quotedPrice"));
        p.put("memo", q.s("memo") == null ? "" : q.s("memo"));
        p.put("oilNum", q.s("oilNum") == null ? "" : q.s("oilNum"));
        p.put("state", 0);
        p.put("createTime", Store.nowSeconds());
        s.provides.add(p);
        JSONObject ext = new JSONObject(true);
        ext.put("provideId", p.getIntValue("id"));
        ext.put("cash", (int) q.d("quotedPrice"));
        ext.put("oil", 0);
        ext.put("sign", 0);
        s.message(r.getString("requireUserId"), "8", "报价确认", s.nameOf(quoter) + " 对您发布的 " + s.place(r.getString("startPlace")) + "→"
                + s.place(r.getString("endPlace")) + " 货源报价 " + q.s("quotedPrice") + " 元，车辆 " + car.getString("carNum"), ext);
        return Reply.ok("报价成功", null);
    }

    /** Confirm (makes the waybill) or cancel a pending quote; only the request's owner may. */
    Reply decide(Req q, boolean confirm) {
        JSONObject p = null;
        for (JSONObject x : s.provides) if (x.getIntValue("id") == q.i("id")) p = x;
        if (p == null) return Reply.fail("报价不存在");
        if (p.getIntValue("state") != 0) return Reply.fail("该报价已处理");
        JSONObject r = require(p.getIntValue("requireId"));
        if (q.caller != null && !q.caller.equals(r.getString("requireUserId"))) return Reply.fail("无权操作该报价");
        String route = s.place(r.getString("startPlace")) + "→" + s.place(r.getString("endPlace"));
        if (!confirm) {
            p.put("state", 2);
            s.message(p.getString("userPhone"), "1", "报价未被接受", "您对 " + route + " 货源的报价未被货主接受", null);
            return Reply.ok("操作成功", null);
        }
        if (r.getIntValue("state") != 0) return Reply.fail("该货源已成交");
        int cash = q.s("cash") == null ? (int) p.getDoubleValue("quotedPrice") : q.i("cash");
        int oil = q.i("oil"), sign = q.i("sign");
        p.put("state", 1);
        r.put("state", 1);
        JSONObject car = s.car(p.getString("carNum"));
        JSONObject t = new JSONObject(true);
        t.put("id", s.newId());
        t.put("require_id", r.getIntValue("id"));
        t.put("provide_id", p.getIntValue("id"));
        t.put("state", 0);
        t.put("car_num", p.getString("carNum"));
        t.put("car_id", car == null ? 0 : car.getIntValue("id"));
        t.put("driver_phone", p.getString("provideUserPhone"));
        t.put("owner_phone", car == null ? p.getString("userPhone") : car.getString("ownerPhone"));
        t.put("require_phone", r.getString("requireUserId"));
        t.put("cash", cash);
        t.put("oil", oil);
        t.put("sign", sign);
        t.put("total", cash + oil + sign);
        t.put("cash_state", 0);
        t.put("sign_state", 0);
        t.put("oil_state", 0);
        t.put("create_time", (int) Store.nowSeconds());
        s.trackings.add(t);
        for (String who : new String[] {p.getString("userPhone"), p.getString("provideUserPhone")}) {
            s.message(who, "1", "报价已接受", "货主已接受您对 " + route + " 货源的报价，运单已生成", null);
            if (who.equals(p.getString("userPhone")) && who.equals(p.getString("provideUserPhone"))) break;
        }
        return Reply.ok("操作成功", null);
    }

    // ---- trackings (waybills)

    Reply queryTracking(Req q) {
        String phone = q.s("userPhone") == null ? q.caller : q.s("userPhone");
        JSONArray data = new JSONArray();
        for (int i = s.trackings.size() - 1; i >= 0; i--) {
            JSONObject t = s.trackings.get(i);
            if (phone != null && (phone.equals(t.getString("driver_phone")) || phone.equals(t.getString("owner_phone")) || phone.equals(t.getString("require_phone")))) {
                data.add(view(t));
            }
        }
        return Reply.ok(data);
    }

    /** A waybill as the app's YunDanDetail reads it (snake_case, times in seconds). */
    JSONObject view(JSONObject t) {
        JSONObject o = new JSONObject(true);
        o.putAll(t);
        JSONObject r = require(t.getIntValue("require_id"));
        o.put("start_place", Store.num(r.getString("startPlace")));
        o.put("end_place", Store.num(r.getString("endPlace")));
        if (r.containsKey("middlePlace")) o.put("middle_place", Store.num(r.getString("middlePlace")));
        o.put("start_place_text", s.place(r.getString("startPlace")));
        o.put("end_place_text", s.place(r.getString("endPlace")));
        o.put("start_position", r.getString("startPosition"));
        o.put("end_position", r.getString("endPosition"));
        o.put("type", Store.num(r.getString("type")));
        o.put("type_text", s.label("require_type", r.get("type")));
        o.put("car_type", Store.num(r.getString("carType")));
        o.put("car_type_text", s.label("car_type", r.get("carType")));
        o.put("car_length", Store.num(r.getString("carLength")));
        o.put("car_length_text", s.label("car_length", r.get("carLength")));
        o.put("goods_type", Store.num(r.getString("goodsType")));
        o.put("goods_type_text", s.label("goods_type", r.get("goodsType")));
        o.put("goods_weight", r.getString("goodsWeight"));
        o.put("plan_amount", Store.num(r.getString("planAmount")));
        o.put("is_urgent", r.getIntValue("isUrgent"));
        if (!t.containsKey("departure_time") && r.containsKey("departureTime")) o.put("departure_time", r.getIntValue("departureTime"));
        if (r.containsKey("arrivalTime")) o.put("arrival_time", r.getLongValue("arrivalTime"));
        o.put("require_user", s.nameOf(t.getString("require_phone")));
        o.put("require_user_id", s.idOf(t.getString("require_phone")));
        o.put("driver_user", s.nameOf(t.getString("driver_phone")));
        o.put("driver_id", s.idOf(t.getString("driver_phone")));
        o.put("owner_id", s.idOf(t.getString("owner_phone")));
        JSONObject company = s.companies.get(t.getString("require_phone"));
        String companyName = company != null ? company.getString("companyName") : r.getString("logisticsName");
        if (companyName != null) o.put("company_name", companyName);
        return o;
    }

    static final String[] STEP_TIME = {"arrival_start_time", "loading_time", "departure_time", "", "arrival_end_time", "unload_time"};
    static final String[] STEP_PIC = {"", "loading_pic", "departure_pic", "", "", "unload_pic"};

    Reply updateTracking(Req q) {
        JSONObject t = null;
        for (JSONObject x : s.trackings) {
            if (x.getIntValue("require_id") == q.i("requireId") && x.getIntValue("provide_id") == q.i("provideId")) t = x;
        }
        if (t == null) return Reply.fail("运单不存在");
        int state = t.getIntValue("state");
        int now = (int) Store.nowSeconds();
        String pics = q.s("pic");
        if ("reportProblem".equals(q.s("operateType"))) {
            if (state >= 5) return Reply.fail("运单已到达目的地");
            JSONArray problems = t.getJSONArray("problems") == null ? new JSONArray() : t.getJSONArray("problems");
            JSONObject p = new JSONObject(true);
            p.put("time", now);
            p.put("address", q.s("address"));
            if (!Store.empty(pics)) p.put("pic", pics);
            problems.add(p);
            t.put("problems", problems);
            if (state == 3) t.put("state", 4);
        } else {
            int next = state == 0 ? 1 : state == 1 ? 2 : state == 2 ? 3 : state == 3 || state == 4 ? 5 : state == 5 ? 6 : state == 7 ? 8 : -1;
            if (next < 0) return Reply.fail("运单当前状态不能更新");
            t.put("state", next);
            if (next <= 6 && !STEP_TIME[next - 1].isEmpty()) t.put(STEP_TIME[next - 1], now);
            if (next == 8) t.put("pay_time", now);
            if (next <= 6 && !STEP_PIC[next - 1].isEmpty() && !Store.empty(pics)) t.put(STEP_PIC[next - 1], pics);
        }
        if (!Store.empty(q.s("address"))) t.put("address", q.s("address"));
        t.put("location_time", now);
        t.put("update_time", now);
        t.put("update_user", s.idOf(q.caller));
        JSONObject r = require(t.getIntValue("require_id"));
        JSONObject point = new JSONObject(true);
        point.put("car_num", t.getString("car_num"));
        point.put("time", now);
        point.put("address", q.s("address") == null ? "" : q.s("address"));
        point.put("state", t.getIntValue("state"));
        String pos = !Store.empty(q.s("lng")) && !Store.empty(q.s("lat")) ? q.s("lng") + "," + q.s("lat")
                : r.getString(t.getIntValue("state") >= 5 ? "endPosition" : "startPosition");
        if (pos != null && pos.contains(",")) {
            point.put("lng", Double.parseDouble(pos.split(",")[0].trim()));
            point.put("lat", Double.parseDouble(pos.split(",")[1].trim()));
            JSONObject car = s.car(t.getString("car_num"));
            if (car != null) {
                car.put("lng", point.get("lng"));
                car.put("lat", point.get("lat"));
            }
        }
        s.trackPoints.add(point);
        return Reply.ok("操作成功", view(t));
    }

    /** applyType 1: cash to the bank card; 2: the receipt by express. Both only once the goods are unloaded. */
    Reply applyFee(Req q) {
        JSONObject t = null;
        for (JSONObject x : s.trackings) if (x.getIntValue("id") == q.i("trackingId")) t = x;
        if (t == null) return Reply.fail("运单不存在");
        if (t.getIntValue("state") < 6) return Reply.fail("卸车后才能申请结算");
        JSONObject fee = new JSONObject(true);
        fee.putAll(q.json);
        fee.put("applicant", q.caller);
        fee.put("applyTime", Store.nowSeconds());
        if ("1".equals(q.s("applyType"))) {
            if (t.getIntValue("cash_state") == 1) return Reply.fail("已申请过现金结算");
            if (Store.empty(q.s("accountNumber"))) return Reply.fail("请先绑定银行卡");
            t.put("cash_state", 1);
        } else if ("2".equals(q.s("applyType"))) {
            if (t.getIntValue("sign_state") == 1) return Reply.fail("已申请过回单结算");
            if (Store.empty(q.s("express")) || Store.empty(q.s("trackingNumber"))) return Reply.fail("请填写快递公司和快递单号");
            t.put("sign_state", 1);
            if (t.getIntValue("state") == 6) t.put("state", 7);
        } else {
            return Reply.fail("未知的申请类型");
        }
        s.fees.add(fee);
        return Reply.ok("申请成功", null);
    }

    /** The track of a car since a time (s): the points updateTracking recorded. Body {car_num, create_time} (or carNum, createTime). */
    Reply queryTrack(Req q) {
        String car = q.s("car_num") != null ? q.s("car_num") : q.s("carNum");
        long since = q.s("create_time") != null ? (long) q.d("create_time") : (long) q.d("createTime");
        JSONArray data = new JSONArray();
        for (JSONObject p : s.trackPoints) {
            if (p.getString("car_num").equals(car) && p.getLongValue("time") >= since) data.add(p);
        }
        return Reply.ok(data);
    }

    // ---- helpers

    /** Epoch seconds from what the app sends (seconds, or milliseconds by mistake). */
    private static long seconds(String v, long otherwise) {
        try {
            long n = Long.parseLong(v.trim());
            return n > 100000000000L ? n / 1000 : n;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Seconds of "yyyy-MM-dd HH:mm:ss" (or shorter), 0 when absent or unreadable. */
    private static long time(String v) {
        if (Store.empty(v)) return 0;
        for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(v.trim()).getTime() / 1000;
            } catch (Exception e) {
                // next format
            }
        }
        return 0;
    }
}
