// Stand-in for the app's backend, which can't be had: car/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Cars: adding one and changing its driver need the code sent to the driver's phone. A new car
 * stands at a place near Tiananmen, Beijing (offset by its id) until a waybill update moves it.
 */
public class CarApi {
    static final double HOME_LAT = 39.9087, HOME_LNG = 116.3975;

    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("car/queryCar.do", q -> queryCar(s, q));
        r.put("car/insertCar.do", q -> insertCar(s, q));
        r.put("car/getDriverCode.do", q -> getDriverCode(s, q));
        r.put("car/saveDriver.do", q -> saveDriver(s, q));
        r.put("car/queryCarByRange.do", q -> queryCarByRange(s, q));
    }

    /** The cars a user owns or drives. */
    static Reply queryCar(Store s, Req q) {
        String phone = q.s("ownerPhone") == null ? q.caller : q.s("ownerPhone");
        JSONArray data = new JSONArray();
        for (JSONObject c : s.cars) {
            if (c.getString("ownerPhone").equals(phone) || c.getString("driverPhone").equals(phone)) data.add(view(s, c));
        }
        return Reply.ok(data);
    }

    static JSONObject view(Store s, JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        o.put("driverName", s.nameOf(c.getString("driverPhone")));
        o.put("carLengthText", s.label("car_length", c.get("carLength")));
        o.put("carTypeText", s.label("car_type", c.get("carType")));
        return o;
    }

    static Reply insertCar(Store s, Req q) {
        String owner = q.s("ownerPhone") == null ? q.caller : q.s("ownerPhone");
        String carNum = q.s("carNum"), driver = q.s("driverPhone");
        if (s.user(owner) == null) return Reply.fail("用户不存在");
        if (Store.empty(carNum)) return Reply.fail("请填写车牌号");
        if (s.car(carNum) != null) return Reply.fail("该车牌号已存在");
        if (Store.empty(q.s("carLength")) || q.s("carLength").equals("0") || Store.empty(q.s("carType")) || q.s("carType").equals("0")) {
            return Reply.fail("请选择车长和车型");
        }
        if (!Store.isMobile(driver)) return Reply.fail("司机手机号格式不正确");
        if (!s.takeCode("driver:" + carNum, driver, q.s("code"))) return Reply.fail("验证码错误");
        JSONObject c = new JSONObject(true);
        int id = s.newId();
        c.put("id", id);
        c.put("carNum", carNum);
        c.put("ownerPhone", owner);
        c.put("driverPhone", driver);
        c.put("carLength", q.s("carLength"));
        c.put("carType", q.s("carType"));
        c.put("licencePic", q.s("licencePic") == null ? "" : q.s("licencePic"));
        c.put("carImgs", q.s("carImgs") == null ? "[]" : q.s("carImgs"));
        c.put("lat", Math.round((HOME_LAT + (id % 10) * 0.002) * 1e6) / 1e6);
        c.put("lng", Math.round((HOME_LNG + (id % 7) * 0.002) * 1e6) / 1e6);
        s.cars.add(c);
        return Reply.ok("车辆添加成功", null);
    }

    static Reply getDriverCode(Store s, Req q) {
        String carNum = q.s("carNum"), driver = q.s("driverPhone");
        if (Store.empty(carNum)) return Reply.fail("请填写车牌号");
        if (!Store.isMobile(driver)) return Reply.fail("司机手机号格式不正确");
        s.issueCode("driver:" + carNum, driver);
        return Reply.ok("验证码已发送至司机手机", "sent");
    }

    static Reply saveDriver(Store s, Req q) {
        JSONObject c = s.car(q.s("carNum"));
        String driver = q.s("driverPhone");
        if (c == null) return Reply.fail("车辆不存在");
        if (q.caller != null && !q.caller.equals(c.getString("ownerPhone"))) return Reply.fail("只有车主可以修改司机");
        if (!Store.isMobile(driver)) return Reply.fail("司机手机号格式不正确");
        if (!s.takeCode("driver:" + c.getString("carNum"), driver, q.s("code"))) return Reply.fail("验证码错误");
        c.put("driverPhone", driver);
        return Reply.ok("修改成功", null);
    }

    /** Cars inside the box; transport_status 1 while the car has a waybill not yet unloaded. */
    static Reply queryCarByRange(Store s, Req q) {
        double lat1 = Math.min(q.d("fromLat"), q.d("toLat")), lat2 = Math.max(q.d("fromLat"), q.d("toLat"));
        double lng1 = Math.min(q.d("fromLng"), q.d("toLng")), lng2 = Math.max(q.d("fromLng"), q.d("toLng"));
        JSONArray data = new JSONArray();
        for (JSONObject c : s.cars) {
            double lat = c.getDoubleValue("lat"), lng = c.getDoubleValue("lng");
            if (lat < lat1 || lat > lat2 || lng < lng1 || lng > lng2) continue;
            boolean busy = false;
            for (JSONObject t : s.trackings) busy |= t.getString("car_num").equals(c.getString("carNum")) && t.getIntValue("state") < 6;
            JSONObject o = new JSONObject(true);
            o.put("lat", String.valueOf(lat));
            o.put("lng", String.valueOf(lng));
            o.put("transport_status", busy ? "1" : "0");
            o.put("car_num", c.getString("carNum"));
            o.put("car_length_text", s.label("car_length", c.get("carLength")));
            o.put("car_type_text", s.label("car_type", c.get("carType")));
            o.put("driver_phone", c.getString("driverPhone"));
            o.put("driver_name", s.nameOf(c.getString("driverPhone")));
            data.add(o);
        }
        return Reply.ok(data);
    }
}
