// Stand-in for the app's backend, which can't be had: dictionary/* and ad/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The dictionary (car_length, car_type, require_type, goods_type), express companies and ads, from the shipped files. */
public class DictApi {
    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("dictionary/getDic.do", q -> getDic(s));
        r.put("dictionary/getExpress.do", q -> Reply.ok(s.express));
        r.put("ad/queryAd.do", q -> Reply.ok(s.ads.getJSONObject("splash")));
        r.put("ad/queryAdT2.do", q -> Reply.ok(s.ads.getJSONArray("banner")));
        r.put("ad/page.do", q -> page(s, q));
    }

    /** The page an ad opens (not an app endpoint: the ads' adUrl points here). */
    static Reply page(Store s, Req q) {
        String text = q.s("id") == null ? null : s.ads.getJSONObject("pages").getString(q.s("id"));
        if (text == null) return Reply.bytes(404, "text/plain;charset=UTF-8", "no such page".getBytes(StandardCharsets.UTF_8));
        String html = "<html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><h1>" + text + "</h1></body></html>";
        return Reply.bytes(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** All four entries every time (the app replaces its cache with them); jsonValue as a string, to keep its order. */
    static Reply getDic(Store s) {
        JSONArray data = new JSONArray();
        for (int i = 0; i < s.dictionary.size(); i++) {
            JSONObject e = s.dictionary.getJSONObject(i);
            JSONObject o = new JSONObject(true);
            o.put("code", e.getString("code"));
            o.put("modifyTime", e.getLongValue("modifyTime"));
            o.put("jsonValue", JSON.toJSONString(e.getJSONObject("jsonValue")));
            data.add(o);
        }
        return Reply.ok(data);
    }
}
