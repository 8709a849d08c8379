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
        String phone = q.who("userPhone");
        JSONObject u = s.user(phone);
        if (u == null) return Reply.fail("用户不存在");
        s.companies.put(phone, Store.obj("companyName", q.s("companyName"), "licenseNum", q.s("licenseNum"), "licensePic", q.s("licensePic"), "companyAddress", q.s("companyAddress")));
        u.put("state", 3);
        return Reply.ok("公司认证已提交，请等待审核", null);
    }
}
