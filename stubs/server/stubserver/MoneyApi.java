// Stand-in for the app's backend, which can't be had: bankcard/* and oilCard/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One bank card per user (the bank looked up by card-number prefix in bins.csv); at most two oil cards, one of each type. */
public class MoneyApi {
    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("bankcard/queryBankcard.do", q -> queryBankcard(s, q));
        r.put("bankcard/getBankName.do", q -> getBankName(s, q));
        r.put("bankcard/insertBankcard.do", q -> insertBankcard(s, q));
        r.put("bankcard/deleteBankcard.do", q -> deleteBankcard(s, q));
        r.put("oilCard/queryOilCard.do", q -> queryOilCard(s, q));
        r.put("oilCard/insertOilCard.do", q -> insertOilCard(s, q));
    }

    /** success:false is the app's "no card yet". */
    static Reply queryBankcard(Store s, Req q) {
        JSONObject card = s.bankcards.get(phone(q, "userPhone"));
        return card == null ? Reply.fail("暂无银行卡") : Reply.ok(card);
    }

    /** The longest prefix in bins.csv (prefix,bank,card type). */
    static Reply getBankName(Store s, Req q) {
        String no = q.s("cardNo") == null ? "" : q.s("cardNo").replace(" ", "");
        String[] best = null;
        for (String[] b : s.bins) if (no.startsWith(b[0]) && (best == null || b[0].length() > best[0].length())) best = b;
        if (best == null || no.length() < 12) return Reply.fail("无法识别该卡号");
        JSONObject o = new JSONObject(true);
        o.put("bankText", best[1]);
        o.put("cardTypeText", best[2]);
        return Reply.ok(o);
    }

    static Reply insertBankcard(Store s, Req q) {
        String phone = phone(q, "userPhone");
        if (s.user(phone) == null) return Reply.fail("用户不存在");
        if (Store.empty(q.s("accountName"))) return Reply.fail("请填写开户名");
        String no = q.s("accountNumber") == null ? "" : q.s("accountNumber").replace(" ", "");
        if (!no.matches("\\d{12,19}")) return Reply.fail("银行卡号格式不正确");
        if (Store.empty(q.s("accountBank"))) return Reply.fail("请填写所属银行");
        JSONObject card = new JSONObject(true);
        card.put("userPhone", phone);
        card.put("accountName", q.s("accountName"));
        card.put("accountNumber", no);
        card.put("accountBank", q.s("accountBank"));
        card.put("openingBank", q.s("openingBank") == null ? "" : q.s("openingBank"));
        card.put("accountPic", q.s("accountPic") == null ? "" : q.s("accountPic"));
        card.put("state", 0);
        card.put("addTime", System.currentTimeMillis());
        s.bankcards.put(phone, card);
        return Reply.ok("银行卡信息已经提交审核", null);
    }

    static Reply deleteBankcard(Store s, Req q) {
        return s.bankcards.remove(phone(q, "userPhone")) == null ? Reply.fail("暂无银行卡") : Reply.ok("删除成功", null);
    }

    static Reply queryOilCard(Store s, Req q) {
        List<JSONObject> cards = s.oilCards.get(phone(q, "mobile"));
        return Reply.ok(cards == null ? new JSONArray() : cards);
    }

    /** Replaces the user's whole list with the one sent (a JSON string under "oil"); known cards keep their addTime. */
    static Reply insertOilCard(Store s, Req q) {
        String phone = phone(q, "mobile");
        if (s.user(phone) == null) return Reply.fail("用户不存在");
        JSONArray sent = Store.empty(q.s("oil")) ? new JSONArray() : JSON.parseArray(q.s("oil"));
        if (sent.size() > 2) return Reply.fail("最多只能添加两张油卡");
        List<JSONObject> old = s.oilCards.get(phone);
        List<JSONObject> cards = new ArrayList<>();
        for (int i = 0; i < sent.size(); i++) {
            JSONObject c = sent.getJSONObject(i);
            String type = c.getString("oilType"), no = c.getString("oilNum");
            if (!"1".equals(type) && !"2".equals(type)) return Reply.fail("油卡类型不正确");
            if (Store.empty(no)) return Reply.fail("请填写油卡卡号");
            for (JSONObject other : cards) if (other.getString("oilType").equals(type)) return Reply.fail("同一类型的油卡只能添加一张");
            JSONObject card = new JSONObject(true);
            card.put("oilNum", no.trim());
            card.put("oilType", type);
            card.put("addTime", System.currentTimeMillis());
            if (old != null) for (JSONObject o : old) if (o.getString("oilNum").equals(no.trim())) card.put("addTime", o.getLongValue("addTime"));
            cards.add(card);
        }
        s.oilCards.put(phone, cards);
        return Reply.ok(cards.size() < (old == null ? 0 : old.size()) ? "删除成功" : "新增成功", null);
    }

    private static String phone(Req q, String key) {
        return q.s(key) == null ? q.caller : q.s(key);
    }
}
