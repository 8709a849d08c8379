// Stand-in for the app's backend, which can't be had: company/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Company certification: kept per user; the user's state becomes 3 (pending), approved at the next session check. */
public class CompanyApi {
    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("company/insertCompany.do", q -> insertCompany(s, q));
    }

    static Reply insertCompany(Store s, Req q) {
        String phone = q.s("userPhone");
        JSONObject u = s.user(phone);
        if (u == null) return Reply.fail("用户不存在");
        if (Store.empty(q.s("companyName"))) return Reply.fail("请填写公司名称");
        if (Store.empty(q.s("licenseNum"))) return Reply.fail("请填写营业执照号");
        if (Store.empty(q.s("licensePic"))) return Reply.fail("请上传营业执照照片");
        JSONObject c = new JSONObject(true);
        for (String k : new String[] {"companyName", "licenseNum", "licensePic", "companyAddress"}) c.put(k, q.s(k) == null ? "" : q.s(k));
        s.companies.put(phone, c);
        u.put("state", 3);
        return Reply.ok("公司认证已提交，请等待审核", null);
    }
}
