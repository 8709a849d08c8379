// Stand-in for the app's backend, which can't be had: dictionary/* and ad/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The dictionary (car_length, car_type, require_type, goods_type), express companies and ads, from the shipped files. */
public class DictApi {
    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("dictionary/getDic.do", q -> getDic(s));
        r.put("dictionary/getExpress.do", q -> Reply.ok(s.express));
        r.put("ad/queryAd.do", q -> Reply.ok(s.ads.getJSONObject("splash")));
        r.put("ad/queryAdT2.do", q -> Reply.ok(s.ads.getJSONArray("banner")));
    }

    /** All four entries every time (the app replaces its cache with them); jsonValue as a string, to keep its order. */
    static Reply getDic(Store s) {
        JSONArray data = new JSONArray();
        for (int i = 0; i < s.dictionary.size(); i++) {
            JSONObject e = s.dictionary.getJSONObject(i);
            data.add(Store.obj("code", e.get("code"), "modifyTime", e.getLongValue("modifyTime"), "jsonValue", JSON.toJSONString(e.get("jsonValue"))));
        }
        return Reply.ok(data);
    }
}
