/*
 * Runs the login screen, where the user signs in with an SMS code or with a password. A successful
 * login starts a chain of POST requests, and each step begins in the previous step's callback.
 * dispose stores the user fields and binds the push account. getversion and afterCheckVersion then
 * either open the download page or go on to bindDevice. initNetWork and parseData refresh the
 * dictionary cache, then start LocationService and open NewMainAty. The shared field loginway
 * chooses both the fields onViewClicked checks and the fields Login sends, and mHandler runs the
 * resend countdown on the code button.
 */
package com.ralsato.transport.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.CarLengthCache;
import com.ralsato.transport.bean.CarTypeCache;
import com.ralsato.transport.bean.GoodsTypeCache;
import com.ralsato.transport.bean.RequireTypeCache;
import com.ralsato.transport.greendao.GreenDaoManager;
import com.ralsato.transport.greendao.gen.CarLengthCacheDao;
import com.ralsato.transport.greendao.gen.CarTypeCacheDao;
import com.ralsato.transport.greendao.gen.DaoSession;
import com.ralsato.transport.greendao.gen.GoodsTypeCacheDao;
import com.ralsato.transport.greendao.gen.RequireTypeCacheDao;
import com.ralsato.transport.map.LocationService;
import com.ralsato.transport.newfragment.NewMainAty;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.DateUtil;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.MD5Util;
import com.ralsato.transport.util.PhoneUtil;
import com.ralsato.transport.util.SharedPreferencesUtils;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.TDevice;
import com.ralsato.transport.util.Util;
import com.ralsato.transport.util.common.BaseUtil;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.util.common.StringUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 */
public class NewLoginAty extends BaseActivity {
    @BindView(R.id.login_tv_code)
    TextView loginTvCode;
    @BindView(R.id.login_tv_codename)
    TextView loginTvCodename;
    @BindView(R.id.login_liner_code)
    LinearLayout loginLinerCode;
    @BindView(R.id.login_view_code)
    TextView loginViewCode;
    @BindView(R.id.login_tv_codelogin)
    TextView loginTvCodelogin;
    @BindView(R.id.login_liner_codelogin)
    LinearLayout loginLinerCodelogin;
    @BindView(R.id.login_tv_passname)
    TextView loginTvPassname;
    @BindView(R.id.login_liner_pass)
    LinearLayout loginLinerPass;
    @BindView(R.id.login_view_pass)
    TextView loginViewPass;
    @BindView(R.id.login_tv_passlogin)
    TextView loginTvPasslogin;
    @BindView(R.id.login_liner_passlogin)
    LinearLayout loginLinerPasslogin;
    @BindView(R.id.login_apped_phone)
    AppCompatEditText loginAppedPhone;
    @BindView(R.id.login_apped_password)
    AppCompatEditText loginAppedPassword;
    @BindView(R.id.login_apped_code)
    AppCompatEditText loginAppedCode;
    @BindView(R.id.login_tv_login)
    TextView loginTvLogin;
    @BindView(R.id.login_forgetpass)
    TextView loginForgetpass;
    @BindView(R.id.login_goregis)
    TextView loginGoregis;


    /**
     * This is the only message code mHandler acts on, and onDestroy removes pending messages by
     * this same code.
     */
    private static final int UPDATE_COUNT = 0x01;
    //验证码倒计时秒数
    private int conunt_message = 60;
    private SharedPreferencesUtils sharedPreferences;
    //登陆方式：0验证码，1密码
    private int loginway = 0;

    /**
     * The layout must be set before ButterKnife.bind, because bind looks the annotated views up in
     * the inflated content.
     */
    @Override
    public void initView() {
        setContentView(R.layout.aty_newlogin);
        HideTitle();
        ButterKnife.bind(this);
    }

    /**
     * One handler serves all six clickable ids. Each case either checks input and starts a
     * request, or switches the visible login mode.
     */
    @OnClick({R.id.login_tv_code, R.id.login_goregis, R.id.login_tv_login, R.id.login_liner_codelogin, R.id.login_liner_passlogin, R.id.login_forgetpass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_tv_code://获取验证码
                // isBlank treats a phone made only of spaces as empty here. The login branch below
                // rejects only the exact empty string.
                if (StringUtils.isBlank(loginAppedPhone.getText().toString())) {
                    loginAppedPhone.requestFocus();
                    loginAppedPhone.setError("手机号不能为空");
                    TDevice.showSoftKeyboard(loginAppedPhone);
                } else {
                    boolean mobilePhone = PhoneUtil.isMobilePhone(loginAppedPhone.getText().toString());
                    if (mobilePhone) {
                        // The counter is reset before the first tick so every request starts a
                        // fresh 60-second countdown. The countdown starts whether or not the SMS
                        // request later succeeds.
                        conunt_message = 60;
                        mHandler.sendEmptyMessage(UPDATE_COUNT);
                        getCode(loginAppedPhone.getText().toString());
                    } else {
                        AppContext.showToast("请输入正确手机号");
                    }
                }
                break;
            case R.id.login_goregis://去注册
                Intent it = new Intent(this, RegisterAty.class);
                startActivity(it);
                break;
            case R.id.login_tv_login://登陆
                // With loginway 0 the code field must be filled, and with 1 the password field
                // must be filled. Any other value does nothing.
                switch (loginway){
                    case 0:
                        if (loginAppedPhone.getText().toString().equals("")) {
                            AppContext.showToast("请输入手机号");
                        } else if (!PhoneUtil.isMobilePhone(loginAppedPhone.getText().toString())) {
                            AppContext.showToast("请输入正确手机号");
                        } else {
                            if (loginAppedCode.getText().toString().equals("")) {
                                AppContext.showToast("请输入验证码");
                            } else {
                                // Login reads loginway again to decide whether to send the code or
                                // the hashed password, so the mode checked here and the mode sent
                                // always match.
                                Login();
                            }
                        }
                        break;
                    case 1:
                        if (loginAppedPhone.getText().toString().equals("")) {
                            AppContext.showToast("请输入手机号");
                        } else if (!PhoneUtil.isMobilePhone(loginAppedPhone.getText().toString())) {
                            AppContext.showToast("请输入正确手机号");
                        } else {
                            if (loginAppedPassword.getText().toString().equals("")) {
                                AppContext.showToast("请输入密码");
                            } else {
                                Login();
                            }
                        }
                        break;
                }
                break;
            case R.id.login_liner_codelogin://验证码登陆
                // Only the visible rows change. Text typed into the hidden field is kept and comes
                // back if the user switches again.
                loginway = 0;
                loginLinerCode.setVisibility(View.VISIBLE);
                loginViewCode.setVisibility(View.VISIBLE);
                loginLinerPass.setVisibility(View.GONE);
                loginViewPass.setVisibility(View.GONE);

                loginTvCodelogin.setTextColor(getResources().getColor(R.color.white));
                loginTvPasslogin.setTextColor(getResources().getColor(R.color.grey_text));
                loginTvCodename.setTextColor(getResources().getColor(R.color.white));
                loginTvPassname.setTextColor(getResources().getColor(R.color.grey_text));
                break;
            case R.id.login_liner_passlogin://密码登陆
                loginway = 1;
                loginLinerCode.setVisibility(View.GONE);
                loginViewCode.setVisibility(View.GONE);
                loginLinerPass.setVisibility(View.VISIBLE);
                loginViewPass.setVisibility(View.VISIBLE);

                loginTvCodelogin.setTextColor(getResources().getColor(R.color.grey_text));
                loginTvPasslogin.setTextColor(getResources().getColor(R.color.white));
                loginTvCodename.setTextColor(getResources().getColor(R.color.grey_text));
                loginTvPassname.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The body is {"mobile": phone}. If building the JSON throws, content stays "" and the request
     * is still sent.
     */
    private void getCode(String phoneNumber) {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("mobile", phoneNumber);
            content = strJson.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty body is shown as a send failure. A body that cannot be parsed into a
                // map is shown as a server error.
                if (!response.equals("")) {
                    Map<String, String> map = JSONUtils
                            .parseKeyAndValueToMap(response);
                    if (map == null) {
                        AppContext.showToastShort(getString(R.string.serverError));
                    } else if (map.get("success").equals("true") && map.get("data") != null && map.get("data").length() > 0) {
                        AppContext.showToast("短信发送成功");
                    } else {
                        AppContext.showToast("数据异常!");
                    }
                } else {
                    AppContext.showToast("短信发送失败");
                }
            }
        };
        HttpUtil.post("http://203.0.113.10:8080/transport/user/getCode.do", content, callback);
    }

    //验证码倒计时Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_COUNT:
                    // Trace from 60: the button shows 60, is disabled and turned grey, the counter
                    // becomes 59, and a repost follows one second later. This repeats until 0 is
                    // shown and the counter becomes -1. The next tick then re-enables the button,
                    // so about 61 seconds pass.
                    if (conunt_message >= 0) {
                        loginTvCode.setText(conunt_message + "S后重新发送");
                        loginTvCode.setEnabled(false);
                        loginTvCode.setTextColor(ContextCompat.getColor(NewLoginAty.this, R.color.gray));
                        // A new Message is built because the Looper recycles the message being
                        // handled once handleMessage returns.
                        Message m = new Message();
                        m.what = UPDATE_COUNT;
                        conunt_message = conunt_message - 1;
                        mHandler.sendMessageDelayed(m, 1000);
                    } else {
                        // The button's text and colour are restored here and the message chain
                        // ends, so no further ticks are queued.
                        loginTvCode.setEnabled(true);
                        loginTvCode.setText("获取验证码");
                        loginTvCode.setTextColor(ContextCompat.getColor(NewLoginAty.this, R.color.textcolor));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the preferences store named "transport" through the app-wide context.
     */
    @Override
    public void initData() {
        sharedPreferences = new SharedPreferencesUtils(
                AppContext.getInstance().mContext, "transport");
    }

    /**
     * 获取系统版本更新
     */
    private void getversion() {
        // The version check sends an empty JSON object. The wait dialog shown below stays up until
        // this callback hides it.
        String content = "{}";
        Callback<String> callback = new StringCallback() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The dialog is hidden before the branch, so it closes whether or not the body is
                // empty.
                hideWaitDialog();
                if (response.equals("")) {
                    AppContext.showToast("数据异常!");
                } else {
                    afterCheckVersion(response);
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/common/getVersion.do", content,
                callback);
    }

    //登陆
    private void Login() {
        // If building the JSON fails, an empty body is posted. The server's reply then goes
        // through the same callback.
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("mobile", loginAppedPhone.getText().toString());
            switch (loginway) {
                case 0:
                    strJson.put("code", loginAppedCode.getText().toString());
                    break;
                case 1:
                    // The raw password is never sent. The MD5 input is phone + "#" + password, so
                    // phone 13800000000 with password abc hashes "13800000000#abc".
                    strJson.put("password", MD5Util.MD5(loginAppedPhone.getText().toString() + "#" + loginAppedPassword.getText().toString()));
                    break;
            }
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                // An empty body is reported as a wrong username or password, whichever login mode
                // was used.
                if (response.equals("")) {
                    AppContext.showToast("用户名或密码错误!");
                } else {
                    dispose(response);
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/user/login.do", content,
                callback);
    }

    //解析登陆
    private void dispose(String response) {
        // The reply is parsed twice: first the outer envelope, then the data string as a second
        // map.
        Map<String, String> map = JSONUtils
                .parseKeyAndValueToMap(response);

        // A null or empty map means the reply could not be parsed.
        if (map != null && map.size() != 0) {
            // When success is not "true", the server's own msg text is shown.
            if (map.get("success").equals("true")) {
                // If success is true but data is empty, nothing more happens: there is no toast
                // and the chain does not go on.
                if (map.get("data") != null && map.get("data").length() > 0) {
                    Map<String, String> mapResult = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    // These values go to AppContext properties. bindDevice later reads "mobile"
                    // back from there to build its request.
                    AppContext.getInstance().setProperty("state", mapResult.get("state"));
                    AppContext.getInstance().setProperty("id", mapResult.get("id"));
                    AppContext.getInstance().setProperty("point", mapResult.get("point"));
                    AppContext.getInstance().setProperty("level", mapResult.get("level"));
                    AppContext.getInstance().setProperty("token", mapResult.get("token"));
                    AppContext.getInstance().setProperty("registerTime", mapResult.get("registerTime"));
                    AppContext.getInstance().setProperty("mobile", mapResult.get("mobile"));
                    AppContext.getInstance().setProperty("carNum", mapResult.get("carNum"));
                    // pic and name are written only when present, so any earlier stored value
                    // stays when the reply leaves them out.
                    if (mapResult.get("pic") != null)
                        AppContext.getInstance().setProperty("pic", mapResult.get("pic"));
                    if (mapResult.get("name") != null)
                        AppContext.getInstance().setProperty("name", mapResult.get("name"));
                    // State "5" stops the chain with an account-deleted toast, but the properties
                    // above have already been stored.
                    if (mapResult.get("state").equals("5")) {
                        AppContext.showToast("该账号已删除");
                    } else {
                        // The push account is bound to the returned mobile without waiting.
                        // getversion runs at once, and a failed bind only shows a toast.
                        PushServiceFactory.getCloudPushService().bindAccount(mapResult.get("mobile"), new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onFailed(String s, String s1) {
                                AppContext.showToast("绑定失败您将不能正常接收推送，请重启应用");
                            }
                        });
                        getversion();
                    }
                }
            } else {
                AppContext.showToast(map.get("msg"));
            }
        } else {
            AppContext.showToast("数据异常，请稍后再试");
        }
    }

    /**
     * The reply is handled in two levels: the envelope's data string is parsed again to read
     * androidVersion and androidUrl.
     */
    private void afterCheckVersion(String json) {
        Map<String, String> map = JSONUtils
                .parseKeyAndValueToMap(json);

        // A missing envelope or missing data stops the chain with a server-error toast.
        if (map == null || map.get("data") == null) {
            AppContext.showToastShort(getString(R.string.serverError));
        } else {
            Map<String, String> mapdata = JSONUtils
                    .parseKeyAndValueToMap(map.get("data"));

            String onlineVersion = mapdata.get("androidVersion");
            String strUrl = mapdata.get("androidUrl");

            String appVersion = AppContext.getInstance().getPackageInfo().versionName;

            boolean isUpdate = true;

            // A positive result is taken to mean the server has a newer version than the installed
            // versionName.
            int result = BaseUtil.compareVersion(onlineVersion, appVersion + "");
            if (result > 0) {// 当前版本小于线上版本
                if (isUpdate) {
                    AppContext.showToastShort("系统版本需要升级！！！");
                    // 打开下载地址
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(strUrl));
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity();
                }
            } else {
                // The installed version is current, so the chain moves on to register the push
                // device.
                bindDevice();
            }
        }
    }

    private void initNetWork() {
        try {
            JSONObject strJson = new JSONObject();
            // lastTime asks only for dictionary entries changed since the last sync. With no
            // stored time, a fixed 1970 start is sent so everything is returned.
            String time = AppContext.getInstance().getProperty("getDicModifyTime");
            if (time != null)
                strJson.put("lastTime", time);
            else strJson.put("lastTime", "1970-01-01 08:00:00");

            Callback<String> callback = new StringCallback() {

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    hideWaitDialog();
                    // An empty body hides the dialog and stops here, with no toast and no
                    // navigation.
                    if (!response.equals("")) {
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                        // Only a true flag with a non-empty data array goes on to caching and
                        // navigation.
                        if (map.get("success").equals("true") && map.get("data") != null && map.get("data").length() > 0) {
                            parseData(map.get("data"));
                        } else {
                            AppContext.showToast("数据异常!");
                        }
                    }
                }
            };
            showWaitDialog();
            HttpUtil.post("http://203.0.113.10:8080/transport/dictionary/getDic.do", strJson.toString(),
                    callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each known dictionary code has its own table. Its whole entry JSON is written under id 1
     * with insertOrReplace, so each table holds one row, replaced on every sync. If the array
     * repeats a code, the last entry wins.
     */
    private void parseData(String data) {
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
        CarLengthCacheDao carLengthCacheDao = daoSession.getCarLengthCacheDao();
        CarTypeCacheDao carTypeCacheDao = daoSession.getCarTypeCacheDao();
        RequireTypeCacheDao requireTypeCacheDao = daoSession.getRequireTypeCacheDao();
        GoodsTypeCacheDao goodsTypeCacheDao = daoSession.getGoodsTypeCacheDao();

        JSONArray jsonArray = JSONArray.parseArray(data);
        String carlengthDate = "";
        String car_typedata = "";
        String require_typedata = "";
        String goods_typedata = "";
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                // Codes other than the four handled here are skipped. Their tables and their times
                // stay as they were.
                switch (jsonObject.getString("code")) {
                    case "car_length":
                        CarLengthCache carLengthCache = new CarLengthCache();
                        carLengthCache.setId(Long.valueOf(1));
                        String carLengthJson = jsonArray.get(i).toString();
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(carLengthJson);
                        // modifyTime is kept as a string and later parsed with Long.parseLong as
                        // epoch milliseconds.
                        carlengthDate = map.get("modifyTime");
                        carLengthCache.setContent(carLengthJson);
                        carLengthCacheDao.insertOrReplace(carLengthCache);

                        break;
                    case "car_type":
                        CarTypeCache carTypeCache = new CarTypeCache();
                        carTypeCache.setId(Long.valueOf(1));
                        String carTypeJson = jsonArray.get(i).toString();
                        Map<String, String> car_ypeMap = JSONUtils.parseKeyAndValueToMap(carTypeJson);
                        car_typedata = car_ypeMap.get("modifyTime");
                        carTypeCache.setContent(carTypeJson);
                        carTypeCacheDao.insertOrReplace(carTypeCache);
                        break;
                    case "require_type":
                        String requireTypeJson = jsonArray.get(i).toString();
                        Map<String, String> require_ypeMap = JSONUtils.parseKeyAndValueToMap(requireTypeJson);
                        require_typedata = require_ypeMap.get("modifyTime");
                        RequireTypeCache requireTypeCache = new RequireTypeCache();
                        requireTypeCache.setId(Long.valueOf(1));
                        requireTypeCache.setContent(requireTypeJson);
                        requireTypeCacheDao.insertOrReplace(requireTypeCache);
                        break;

                    case "goods_type":
                        String goodsTypeJson = jsonArray.get(i).toString();
                        Map<String, String> goods_ypeMap = JSONUtils.parseKeyAndValueToMap(goodsTypeJson);
                        goods_typedata = goods_ypeMap.get("modifyTime");
                        GoodsTypeCache goodsTypeCache = new GoodsTypeCache();
                        goodsTypeCache.setId(Long.valueOf(1));
                        goodsTypeCache.setContent(goodsTypeJson);
                        goodsTypeCacheDao.insertOrReplace(goodsTypeCache);
                        break;
                }

            }
        }
        // ctime is the fallback for categories missing from this reply. It is the stored sync time
        // in milliseconds, or 0 when there is none or it cannot be parsed.
        String time = AppContext.getInstance().getProperty("getDicModifyTime");
        String gs = "yyyy-MM-dd HH:mm:ss";
        long ctime = 0;
        if (time != null)
            try {
                ctime = DateUtil.dateToLong(time, gs);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        Date carLengthDateResult, car_typedataResult, require_typedataResult, goods_typedataResult;
        // Example: if only car_length came back, with modifyTime 1000, and ctime is 500, the four
        // dates are 1000, 500, 500 and 500.
        if (!carlengthDate.equals(""))
            carLengthDateResult = new Date(Long.parseLong(carlengthDate));
        else carLengthDateResult = new Date(ctime);
        if (!car_typedata.equals(""))
            car_typedataResult = new Date(Long.parseLong(car_typedata));
        else car_typedataResult = new Date(ctime);
        if (!require_typedata.equals(""))
            require_typedataResult = new Date(Long.parseLong(require_typedata));
        else require_typedataResult = new Date(ctime);
        if (!goods_typedata.equals(""))
            goods_typedataResult = new Date(Long.parseLong(goods_typedata));
        else goods_typedataResult = new Date(ctime);
        Date oneData, twoData;
        oneData = new Date();
        twoData = new Date();
        // Pairs are compared, then the two winners, so the latest of the four dates is saved. In
        // the example that is 1000. The saved value becomes the next lastTime.
        if (carLengthDateResult.getTime() - car_typedataResult.getTime() >= 0) {
            oneData = carLengthDateResult;
        } else oneData = car_typedataResult;
        if (require_typedataResult.getTime() - goods_typedataResult.getTime() >= 0) {
            twoData = require_typedataResult;
        } else twoData = goods_typedataResult;
        if (oneData.getTime() - twoData.getTime() >= 0)
            AppContext.getInstance().setProperty("getDicModifyTime", DateUtil.dateFormat(oneData));
        else
            AppContext.getInstance().setProperty("getDicModifyTime", DateUtil.dateFormat(twoData));

        // Whichever way the service check goes, LocationService is started, this screen is
        // finished, and NewMainAty is opened.
        if (Util.isServiceWork(this, "com.ralsato.transport.map.LocationService")) {
            Intent intent = new Intent(getApplicationContext(), LocationService.class);
            startService(intent);
            Intent it = new Intent(this, NewMainAty.class);
            AppManager.getAppManager().finishActivity();
            startActivity(it);
        } else {
            Intent intent = new Intent(getApplicationContext(), LocationService.class);
            startService(intent);
            Intent it = new Intent(this, NewMainAty.class);
            AppManager.getAppManager().finishActivity();
            startActivity(it);
        }
    }


    // 页面销毁时移除倒计时消息
    @Override
    protected void onDestroy() {
        // Removing queued ticks stops the countdown from posting back into the views of a
        // destroyed activity.
        super.onDestroy();
        mHandler.removeMessages(UPDATE_COUNT);
    }

    /**
     * account comes from the mobile property stored by dispose, and deviceId from the PushDeviceId
     * property. If building the JSON fails, an empty body is sent.
     */
    private void bindDevice() {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("account", AppContext.getInstance().getProperty("mobile"));
            strJson.put("deviceId", AppContext.getInstance().getProperty("PushDeviceId"));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                if (response.equals("")) {
                    AppContext.showToast("推送绑定失败");
                } else {
                    Map<String, String> map = JSONUtils
                            .parseKeyAndValueToMap(response);
                    // Putting the literal first means a missing success key counts as failure
                    // instead of throwing. Only success goes on to initNetWork.
                    if (map != null && "true".equals(map.get("success")))
                        initNetWork();
                    else {
                        AppContext.showToast("推送绑定失败");
                    }
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/pushMsg/bindDevice.do", content, callback);
    }


}
