// Stand-in for the app's backend, which can't be had: car/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Cars: adding one and changing its driver take the code sent to the driver's phone. A new car
 * stands near Tiananmen, Beijing (offset by its id) until a waybill update moves it.
 */
public class CarApi {
    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("car/queryCar.do", q -> queryCar(s, q));
        r.put("car/insertCar.do", q -> insertCar(s, q));
        r.put("car/getDriverCode.do", q -> getDriverCode(s, q));
        r.put("car/saveDriver.do", q -> saveDriver(s, q));
        r.put("car/queryCarByRange.do", q -> queryCarByRange(s, q));
    }

    /** The cars a user owns or drives. */
    static Reply queryCar(Store s, Req q) {
        String phone = q.who("ownerPhone");
        JSONArray data = new JSONArray();
        for (JSONObject c : s.cars) {
            if (c.getString("ownerPhone").equals(phone) || c.getString("driverPhone").equals(phone)) {
                JSONObject o = Store.obj("driverName", s.nameOf(c.getString("driverPhone")),
                        "carLengthText", s.label("car_length", c.get("carLength")), "carTypeText", s.label("car_type", c.get("carType")));
                o.putAll(c);
                data.add(o);
            }
        }
        return Reply.ok(data);
    }

    static Reply insertCar(Store s, Req q) {
        String owner = q.who("ownerPhone"), carNum = q.s("carNum"), driver = q.s("driverPhone");
        if (s.user(owner) == null) return Reply.fail("用户不存在");
        if (s.car(carNum) != null) return Reply.fail("该车牌号已存在");
        if (!Store.isMobile(driver)) return Reply.fail("司机手机号格式不正确");
        if (!s.takeCode("driver:" + carNum, driver, q.s("code"))) return Reply.fail("验证码错误");
        int id = s.newId();
        s.cars.add(Store.obj("id", id, "carNum", carNum, "ownerPhone", owner, "driverPhone", driver, "carLength", q.s("carLength"),
                "carType", q.s("carType"), "licencePic", q.s("licencePic") == null ? "" : q.s("licencePic"),
                "carImgs", q.s("carImgs") == null ? "[]" : q.s("carImgs"), "lat", (399087 + id % 10 * 20) / 1e4, "lng", (1163975 + id % 7 * 20) / 1e4));
        return Reply.ok("车辆添加成功", null);
    }

    static Reply getDriverCode(Store s, Req q) {
        if (Store.empty(q.s("carNum"))) return Reply.fail("请填写车牌号");
        if (!Store.isMobile(q.s("driverPhone"))) return Reply.fail("司机手机号格式不正确");
        s.issueCode("driver:" + q.s("carNum"), q.s("driverPhone"));
        return Reply.ok("验证码已发送至司机手机", "sent");
    }

    /** Only the car's owner may change its driver. */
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

    /** Cars inside the box; transport_status "1" while the car has a waybill not yet unloaded. */
    static Reply queryCarByRange(Store s, Req q) {
        JSONArray data = new JSONArray();
        for (JSONObject c : s.cars) {
            double lat = c.getDoubleValue("lat"), lng = c.getDoubleValue("lng");
            if ((lat - q.d("fromLat")) * (lat - q.d("toLat")) > 0 || (lng - q.d("fromLng")) * (lng - q.d("toLng")) > 0) continue;
            boolean busy = false;
            for (JSONObject t : s.trackings) busy |= t.getString("car_num").equals(c.getString("carNum")) && t.getIntValue("state") < 6;
            data.add(Store.obj("lat", String.valueOf(lat), "lng", String.valueOf(lng), "transport_status", busy ? "1" : "0",
                    "car_num", c.get("carNum"), "car_length_text", s.label("car_length", c.get("carLength")),
                    "car_type_text", s.label("car_type", c.get("carType")), "driver_phone", c.get("driverPhone"),
                    "driver_name", s.nameOf(c.getString("driverPhone"))));
        }
        return Reply.ok(data);
    }
}
