package com.ralsato.transport.mine;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.Reply;
import stubserver.Req;
import stubserver.StubServer;

/** A shipper, a driver with a car, a request and a quote on the stand-in server. */
class Freight {
    /** The operations that take a new waybill to unloaded, one a step. */
    static final String[] STEPS = {"arrivalStart", "loading", "departure", "arrivalEnd", "unload"};
    static final String SHIPPER = "13800000011", DRIVER = "13800000022", CAR = "粤A12345";
    final StubServer server;

    Freight(StubServer server) {
        this.server = server;
    }

    /** The shipper's request ("2800" quoted by the driver) leaves the shipper a category 8 message. */
    Freight quoted() {
        for (String m : new String[] {SHIPPER, DRIVER}) {
            server.register(m, "123456");
            server.setState(m, 2);
        }
        synchronized (server) {
            server.store().cars.add(JSONObject.parseObject("{\"id\":900,\"carNum\":\"" + CAR + "\",\"ownerPhone\":\"" + DRIVER
                    + "\",\"driverPhone\":\"" + DRIVER + "\",\"carLength\":\"1\",\"carType\":\"1\"}"));
        }
        call(SHIPPER, "require/insertRequire.do", "{\"requireUserId\":\"" + SHIPPER + "\",\"startPlace\":\"440106\",\"endPlace\":\"110105\","
                + "\"goodsWeight\":\"12吨\",\"type\":\"1\",\"carLength\":\"1\",\"carType\":\"1\",\"goodsType\":\"1\","
                + "\"startPosition\":\"113.32,23.13\",\"endPosition\":\"116.48,39.99\"}");
        call(DRIVER, "provide/insertProvide.do", "{\"requireId\":\"" + server.store().requires.get(0).get("id")
                + "\",\"provideUserPhone\":\"" + DRIVER + "\",\"carNum\":\"" + CAR + "\",\"quotedPrice\":\"2800\"}");
        return this;
    }

    /** The quote accepted: a waybill in state 0, advanced on the server by steps updates. */
    JSONObject waybill(int steps) {
        quoted();
        call(SHIPPER, "provide/confirmProvide.do", "{\"id\":\"" + server.store().provides.get(0).get("id") + "\"}");
        JSONObject t = server.store().trackings.get(0);
        for (int i = 0; i < steps; i++) {
            call(DRIVER, "tracking/updateTracking.do", "{\"requireId\":" + t.get("require_id") + ",\"provideId\":" + t.get("provide_id")
                    + ",\"operateType\":\"" + STEPS[i] + "\",\"address\":\"北京市朝阳区\"}");
        }
        return t;
    }

    Reply call(String caller, String path, String json) {
        return server.handle(new Req("POST", path, null, "application/json",
                Base64.getEncoder().encodeToString(caller.getBytes()), json.getBytes(StandardCharsets.UTF_8)));
    }
}
