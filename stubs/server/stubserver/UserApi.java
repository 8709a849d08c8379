// Stand-in for the app's backend, which can't be had: user/*, common/* and pushMsg/* endpoints.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Accounts, sessions, codes, the version, crash logs, device bindings and messages.
 * A pending certification (state 1 or 3) is approved (2 or 4) at the user's next session check
 * (getUserInfo or login), standing in for the operator who approved it; a message tells the user.
 */
public class UserApi {
    private final Store s;

    private UserApi(Store s) {
        this.s = s;
    }

    public static void install(Map<String, StubServer.Endpoint> r, Store s) {
        UserApi a = new UserApi(s);
        r.put("user/getCode.do", a::getCode);
        r.put("user/getRegCode.do", a::getRegCode);
        r.put("user/login.do", a::login);
        r.put("user/getUserInfo.do", a::getUserInfo);
        r.put("user/logout.do", a::logout);
        r.put("user/verifyUser.do", a::verifyUser);
        r.put("common/getVersion.do", q -> Reply.ok(s.version));
        r.put("common/uploadCrashLog.do", a::uploadCrashLog);
        r.put("pushMsg/bindDevice.do", a::bindDevice);
        r.put("pushMsg/queryMsg.do", a::queryMsg);
        r.put("pushMsg/updateMsgRead.do", a::updateMsgRead);
    }

    Reply getCode(Req q) {
        String mobile = q.s("mobile");
        if (!Store.isMobile(mobile)) return Reply.fail("手机号码格式不正确");
        JSONObject u = s.user(mobile);
        if (u != null && u.getIntValue("state") == 5) return Reply.fail("该账号已删除");
        s.issueCode("login", mobile);
        return Reply.ok("短信发送成功", "sent");
    }

    Reply getRegCode(Req q) {
        String mobile = q.s("mobile");
        if (!Store.isMobile(mobile)) return Reply.fail("手机号码格式不正确");
        JSONObject u = s.user(mobile);
        if (u != null && u.getString("password") != null) return Reply.fail("该手机号已注册");
        s.issueCode("register", mobile);
        return Reply.ok("短信发送成功", "sent");
    }

    /** {mobile, code, password}: register; {mobile, code}: log in by code (the account is made if new); {mobile, password}: by password. */
    Reply login(Req q) {
        String mobile = q.s("mobile");
        String code = q.s("code");
        String password = q.s("password");
        if (!Store.isMobile(mobile)) return Reply.fail("手机号码格式不正确");
        JSONObject u = s.user(mobile);
        if (!Store.empty(code) && !Store.empty(password)) {
            if (u != null && u.getString("password") != null) return Reply.fail("该手机号已注册");
            if (!s.takeCode("register", mobile, code)) return Reply.fail("验证码错误");
            if (u == null) u = s.newUser(mobile);
            u.put("password", password.toUpperCase());
        } else if (!Store.empty(code)) {
            if (!s.takeCode("login", mobile, code)) return Reply.fail("验证码错误");
            if (u == null) u = s.newUser(mobile);
        } else if (!Store.empty(password)) {
            if (u == null) return Reply.fail("该手机号尚未注册");
            if (!password.equalsIgnoreCase(u.getString("password"))) return Reply.fail("用户名或密码错误");
        } else {
            return Reply.fail("请输入验证码或密码");
        }
        u.put("token", s.newToken());
        approvePending(u);
        return Reply.ok("登录成功", s.userView(u));
    }

    Reply getUserInfo(Req q) {
        JSONObject u = s.user(q.s("mobile"));
        if (u == null || !u.getString("token").equals(q.s("token"))) return Reply.fail("登录已失效，请重新登录");
        approvePending(u);
        JSONObject data = s.userView(u);
        data.putAll(s.version);
        return Reply.ok(data);
    }

    Reply logout(Req q) {
        JSONObject u = s.user(q.s("mobile"));
        if (u == null) return Reply.fail("用户不存在");
        u.put("token", s.newToken());
        s.devices.remove(q.s("mobile"));
        return Reply.ok("退出成功", null);
    }

    Reply verifyUser(Req q) {
        String phone = q.s("userPhone");
        JSONObject u = s.user(phone);
        if (u == null) return Reply.fail("用户不存在");
        if (Store.empty(q.s("name"))) return Reply.fail("请填写姓名");
        if (Store.empty(q.s("idNum"))) return Reply.fail("请填写身份证号");
        JSONArray idPic = Store.empty(q.s("idPic")) ? new JSONArray() : JSON.parseArray(q.s("idPic"));
        if (idPic.size() < 2) return Reply.fail("请上传身份证正反面照片");
        for (String k : new String[] {"name", "idNum", "pic", "userType", "licensePic", "licenseFileNum"}) {
            if (!Store.empty(q.s(k))) u.put(k, q.s(k));
        }
        u.put("idPic", idPic);
        u.put("state", 1);
        return Reply.ok("认证信息已提交，请等待审核", null);
    }

    /** Pending certifications are approved here (see the class comment). */
    void approvePending(JSONObject u) {
        int state = u.getIntValue("state");
        if (state != 1 && state != 3) return;
        u.put("state", state + 1);
        u.put("verifiedTime", System.currentTimeMillis());
        s.message(u.getString("mobile"), "1", "认证通过", state == 1 ? "您的个人认证已通过审核" : "您的公司认证已通过审核", null);
    }

    Reply uploadCrashLog(Req q) {
        JSONArray items = q.array != null ? q.array : new JSONArray();
        if (q.array == null && !q.json.isEmpty()) items.add(q.json);
        for (int i = 0; i < items.size(); i++) {
            JSONObject log = items.getJSONObject(i);
            log.put("caller", q.caller);
            log.put("receivedTime", System.currentTimeMillis());
            s.crashLogs.add(log);
            System.out.println("crash log from " + (q.caller == null ? "an anonymous user" : q.caller) + ": "
                    + String.valueOf(log.getString("crashDetail")).split("\n")[0]);
        }
        return Reply.ok("已收到", null);
    }

    Reply bindDevice(Req q) {
        String account = q.s("account");
        if (Store.empty(account)) return Reply.fail("缺少账号");
        s.devices.put(account, q.s("deviceId") == null ? "" : q.s("deviceId"));
        return Reply.ok("绑定成功", null);
    }

    Reply queryMsg(Req q) {
        String account = q.s("account");
        JSONArray data = new JSONArray();
        for (int i = s.messages.size() - 1; i >= 0; i--) {
            JSONObject m = s.messages.get(i);
            if (m.getString("account").equals(account)) {
                JSONObject o = new JSONObject(true);
                o.putAll(m);
                o.remove("account");
                data.add(o);
            }
        }
        return Reply.ok(data);
    }

    Reply updateMsgRead(Req q) {
        String account = q.s("account");
        String time = q.s("sendTime");
        for (JSONObject m : s.messages) {
            if (m.getString("account").equals(account) && m.getString("sendTime").equals(time)) {
                m.put("read", "1");
                return Reply.ok("操作成功", null);
            }
        }
        return Reply.fail("消息不存在");
    }
}
