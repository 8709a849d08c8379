// Stand-in for the app's backend, which can't be had: bankcard/* and oilCard/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One bank card a user (the bank found by card-number prefix in bins.csv); at most two oil cards, one of each type. */
public class MoneyApi {
    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("bankcard/queryBankcard.do", q -> s.bankcards.containsKey(q.who("userPhone")) ? Reply.ok(s.bankcards.get(q.who("userPhone"))) : Reply.fail("暂无银行卡"));
        r.put("bankcard/getBankName.do", q -> getBankName(s, q));
        r.put("bankcard/insertBankcard.do", q -> insertBankcard(s, q));
        r.put("bankcard/deleteBankcard.do", q -> s.bankcards.remove(q.who("userPhone")) == null ? Reply.fail("暂无银行卡") : Reply.ok("删除成功", null));
        r.put("oilCard/queryOilCard.do", q -> Reply.ok(s.oilCards.getOrDefault(q.who("mobile"), new ArrayList<>())));
        r.put("oilCard/insertOilCard.do", q -> insertOilCard(s, q));
    }

    /** The longest prefix in bins.csv (prefix, bank, card type). */
    static Reply getBankName(Store s, Req q) {
        String no = (q.s("cardNo") + "").replace(" ", "");
        String[] best = null;
        for (String[] b : s.bins) if (no.startsWith(b[0]) && (best == null || b[0].length() > best[0].length())) best = b;
        if (best == null || no.length() < 12) return Reply.fail("无法识别该卡号");
        return Reply.ok(Store.obj("bankText", best[1], "cardTypeText", best[2]));
    }

    static Reply insertBankcard(Store s, Req q) {
        String phone = q.who("userPhone"), no = (q.s("accountNumber") + "").replace(" ", "");
        if (s.user(phone) == null) return Reply.fail("用户不存在");
        if (!no.matches("\\d{12,19}")) return Reply.fail("银行卡号格式不正确");
        s.bankcards.put(phone, Store.obj("userPhone", phone, "accountName", q.s("accountName"), "accountNumber", no, "accountBank", q.s("accountBank"),
                "openingBank", q.s("openingBank") == null ? "" : q.s("openingBank"), "accountPic", q.s("accountPic") == null ? "" : q.s("accountPic"),
                "state", 0, "addTime", System.currentTimeMillis()));
        return Reply.ok("银行卡信息已经提交审核", null);
    }

    /** Replaces the user's whole list with the one sent (a JSON string under "oil"); known cards keep their addTime. */
    static Reply insertOilCard(Store s, Req q) {
        String phone = q.who("mobile");
        JSONArray sent = Store.empty(q.s("oil")) ? new JSONArray() : JSON.parseArray(q.s("oil"));
        List<JSONObject> old = s.oilCards.getOrDefault(phone, new ArrayList<>()), cards = new ArrayList<>();
        if (s.user(phone) == null) return Reply.fail("用户不存在");
        for (int i = 0; i < sent.size(); i++) {
            String type = sent.getJSONObject(i).getString("oilType"), no = sent.getJSONObject(i).getString("oilNum");
            if (Store.find(cards, "oilType", type) != null) return Reply.fail("同一类型的油卡只能添加一张");
            JSONObject known = Store.find(old, "oilNum", no.trim());
            cards.add(Store.obj("oilNum", no.trim(), "oilType", type, "addTime", known != null ? known.get("addTime") : System.currentTimeMillis()));
        }
        s.oilCards.put(phone, cards);
        return Reply.ok(cards.size() < old.size() ? "删除成功" : "新增成功", null);
    }
}
