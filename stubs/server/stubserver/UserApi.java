// Stand-in for the app's backend, which can't be had: user/*, common/* and pushMsg/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Accounts, sessions, codes, the version, crash logs, device bindings and messages. A pending
 * certification (state 1 or 3) is approved (2 or 4) at the user's next session check (getUserInfo
 * or login), standing in for the operator who approved it; a message tells the user.
 */
public class UserApi {
    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        r.put("user/getCode.do", q -> sendCode(s, q, "login"));
        r.put("user/getRegCode.do", q -> sendCode(s, q, "register"));
        r.put("user/login.do", q -> login(s, q));
        r.put("user/getUserInfo.do", q -> getUserInfo(s, q));
        r.put("user/logout.do", q -> logout(s, q));
        r.put("user/verifyUser.do", q -> verifyUser(s, q));
        r.put("common/getVersion.do", q -> Reply.ok(s.version));
        r.put("common/uploadCrashLog.do", q -> uploadCrashLog(s, q));
        r.put("pushMsg/bindDevice.do", q -> bindDevice(s, q));
        r.put("pushMsg/queryMsg.do", q -> queryMsg(s, q));
        r.put("pushMsg/updateMsgRead.do", q -> updateMsgRead(s, q));
    }

    static Reply sendCode(Store s, Req q, String purpose) {
        String mobile = q.s("mobile");
        JSONObject u = s.user(mobile);
        if (!Store.isMobile(mobile)) return Reply.fail("手机号码格式不正确");
        if (u != null && u.getIntValue("state") == 5) return Reply.fail("该账号已删除");
        if (purpose.equals("register") && u != null && u.containsKey("password")) return Reply.fail("该手机号已注册");
        s.issueCode(purpose, mobile);
        return Reply.ok("短信发送成功", "sent");
    }

    /** {mobile, code, password}: register; {mobile, code}: log in by code (a new mobile gets an account); {mobile, password}: by password. */
    static Reply login(Store s, Req q) {
        String mobile = q.s("mobile"), code = q.s("code"), password = q.s("password");
        JSONObject u = s.user(mobile);
        if (!Store.isMobile(mobile)) return Reply.fail("手机号码格式不正确");
        if (!Store.empty(code)) {
            boolean register = !Store.empty(password);
            if (register && u != null && u.containsKey("password")) return Reply.fail("该手机号已注册");
            if (!s.takeCode(register ? "register" : "login", mobile, code)) return Reply.fail("验证码错误");
            u = u != null ? u : s.newUser(mobile);
            if (register) u.put("password", password.toUpperCase());
        } else if (Store.empty(password)) {
            return Reply.fail("请输入验证码或密码");
        } else if (u == null || !password.equalsIgnoreCase(u.getString("password"))) {
            return Reply.fail(u == null ? "该手机号尚未注册" : "用户名或密码错误");
        }
        u.put("token", s.newToken());
        approvePending(s, u);
        return Reply.ok("登录成功", s.userView(u));
    }

    static Reply getUserInfo(Store s, Req q) {
        JSONObject u = s.user(q.s("mobile"));
        if (u == null || !u.getString("token").equals(q.s("token"))) return Reply.fail("登录已失效，请重新登录");
        approvePending(s, u);
        JSONObject data = s.userView(u);
        data.putAll(s.version);
        return Reply.ok(data);
    }

    static Reply logout(Store s, Req q) {
        JSONObject u = s.user(q.s("mobile"));
        if (u == null) return Reply.fail("用户不存在");
        u.put("token", s.newToken());
        s.devices.remove(q.s("mobile"));
        return Reply.ok("退出成功", null);
    }

    static Reply verifyUser(Store s, Req q) {
        JSONObject u = s.user(q.who("userPhone"));
        JSONArray idPic = Store.empty(q.s("idPic")) ? new JSONArray() : JSON.parseArray(q.s("idPic"));
        if (u == null) return Reply.fail("用户不存在");
        for (String k : new String[] {"name", "idNum", "pic", "userType", "licensePic", "licenseFileNum"}) if (!Store.empty(q.s(k))) u.put(k, q.s(k));
        u.put("idPic", idPic);
        u.put("state", 1);
        return Reply.ok("认证信息已提交，请等待审核", null);
    }

    static void approvePending(Store s, JSONObject u) {
        int state = u.getIntValue("state");
        if (state != 1 && state != 3) return;
        u.put("state", state + 1);
        u.put("verifiedTime", System.currentTimeMillis());
        s.message(u.getString("mobile"), "1", "认证通过", (state == 1 ? "您的个人认证" : "您的公司认证") + "已通过审核", null);
    }

    /** The body is an array of reports; each is kept with its sender. */
    static Reply uploadCrashLog(Store s, Req q) {
        JSONArray items = q.array != null ? q.array : new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject log = items.getJSONObject(i);
            log.putAll(Store.obj("caller", q.caller, "receivedTime", System.currentTimeMillis()));
            s.crashLogs.add(log);
            System.out.println("crash log from " + (q.caller == null ? "an unknown user" : q.caller) + ": " + (log.getString("crashDetail") + "").split("\n")[0]);
        }
        return Reply.ok("已收到", null);
    }

    static Reply bindDevice(Store s, Req q) {
        s.devices.put(q.s("account"), q.s("deviceId") == null ? "" : q.s("deviceId"));
        return Reply.ok("绑定成功", null);
    }

    /** The account's messages, newest first. */
    static Reply queryMsg(Store s, Req q) {
        JSONArray data = new JSONArray();
        for (JSONObject m : s.messages) {
            if (m.getString("account").equals(q.who("account"))) {
                JSONObject o = (JSONObject) m.clone();
                o.remove("account");
                data.add(0, o);
            }
        }
        return Reply.ok(data);
    }

    static Reply updateMsgRead(Store s, Req q) {
        for (JSONObject m : s.messages) {
            if (m.getString("account").equals(q.who("account")) && m.getString("sendTime").equals(q.s("sendTime"))) {
                m.put("read", "1");
                return Reply.ok("操作成功", null);
            }
        }
        return Reply.fail("消息不存在");
    }
}
