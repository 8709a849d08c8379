/*
 * Handles account sign-up: it checks the phone, SMS code and password fields, then runs a chain of
 * HTTP calls that each start the next from their callback. The chain goes login, stored profile
 * and push alias, version check, device binding, and a dictionary sync that caches four lookup
 * tables and opens NewMainAty. A Handler runs the resend countdown for the SMS code button, and
 * two full-screen dialogs show the agreement pages in a WebView. Each request shows the wait
 * dialog before posting and hides it at the start of its callback, so a failure ends the chain
 * with a toast and no dialog left open.
 */
package com.ralsato.transport.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.push.CloudPushService;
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
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.Util;
import com.ralsato.transport.util.common.BaseUtil;
import com.ralsato.transport.util.common.JSONUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterAty extends BaseActivity {

    @BindView(R.id.login_tv_f)
    TextView loginTvF;
    @BindView(R.id.login_tv_y)
    TextView loginTvY;
    @BindView(R.id.register_apped_phone)
    AppCompatEditText registerAppedPhone;
    @BindView(R.id.register_apped_code)
    AppCompatEditText registerAppedCode;
    @BindView(R.id.register_tv_code)
    TextView registerTvCode;
    @BindView(R.id.register_apped_password)
    AppCompatEditText registerAppedPassword;
    @BindView(R.id.register_apped_qrpassword)
    AppCompatEditText registerAppedQrpassword;
    @BindView(R.id.login_check)
    CheckBox loginCheck;
    @BindView(R.id.register_tv_register)
    TextView registerTvRegister;
    /**
     * Message code for both the countdown tick and the removal of pending ticks in onDestroy.
     */
    private static final int UPDATE_COUNT = 1;
    /**
     * Set to the WebView of whichever agreement dialog was opened last; both dialogs write to this
     * one field.
     */
    private WebView web;
    /**
     * Both dialogs are created once in initView and reused; their content view is set again each
     * time one is opened.
     */
    private Dialog loginxdialog;
    private Dialog loginydialog;


    @Override
    public void initView() {
        // The layout must be set before ButterKnife.bind, or the @BindView fields would not find
        // their views.
        setContentView(R.layout.aty_register);
        setTitle("注册");
        ButterKnife.bind(this);

        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on in the
        // next line.
        loginTvF.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        loginTvF.getPaint().setAntiAlias(true);//抗锯齿
        loginTvY.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        loginTvY.getPaint().setAntiAlias(true);//抗锯齿

        loginxdialog = new Dialog(this, R.style.FullHeightDialog);
        loginydialog = new Dialog(this, R.style.FullHeightDialog);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    /**
     * Seconds left before the code can be requested again. Each tick shows the value and then
     * lowers it, so 60 shows 60 down to 0 over about 61 seconds before the button comes back.
     */
    private int conunt_message = 60;
    /**
     * Each tick schedules the next one a second later, so one sendEmptyMessage starts the whole
     * countdown. At 0 the text shows "0S", the count drops to -1, and the next tick takes the else
     * branch, which re-enables the button and restores its label.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_COUNT:
                    if (conunt_message >= 0) {
                        registerTvCode.setText(conunt_message + "S后重新发送");
                        // The button stays disabled during the countdown, so it cannot be tapped
                        // again to start a second chain of ticks.
                        registerTvCode.setEnabled(false);
                        registerTvCode.setTextColor(ContextCompat.getColor(RegisterAty.this, R.color.gray));
                        Message message = new Message();
                        message.what = UPDATE_COUNT;
                        conunt_message--;
                        mHandler.sendMessageDelayed(message, 1000);
                    } else {
                        registerTvCode.setEnabled(true);
                        registerTvCode.setText("获取验证码");
                        registerTvCode.setTextColor(ContextCompat.getColor(RegisterAty.this, R.color.textcolor));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the queued ticks stops the handler from updating registerTvCode after the
        // activity is destroyed.
        mHandler.removeMessages(UPDATE_COUNT);
    }

    @OnClick({R.id.login_tv_f, R.id.login_tv_y, R.id.register_tv_code, R.id.register_tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_tv_f:
                loginxDialog();
                break;
            case R.id.login_tv_y:
                loginyDialog();
                break;
            // The countdown starts before the request is sent and does not depend on its result,
            // so a failed send still locks the button for the full period.
            case R.id.register_tv_code:

                if (registerAppedPhone.getText().toString().equals("")) {
                    AppContext.showToast("手机号不能为空");
                } else {
                    if (PhoneUtil.isMobilePhone(registerAppedPhone.getText().toString())) {
                        // Resets the count so a new countdown runs from 60 after an earlier one
                        // has ended.
                        conunt_message = 60;
                        mHandler.sendEmptyMessage(UPDATE_COUNT);
                        getCode(registerAppedPhone.getText().toString());
                    } else {
                        AppContext.showToastShort("请填写正确的手机号");
                    }
                }
                break;
            // Checks run in a fixed order: phone empty, phone format, code, password,
            // confirmation, match, agreement. Only the first failing field gets an error and
            // focus. A mismatch puts the error on the first password field, and the agreement
            // checkbox is checked last, with a toast rather than a field error.
            case R.id.register_tv_register:

                if (registerAppedPhone.getText().toString().equals("")) {
                    registerAppedPhone.setError("手机号不能为空");
                    registerAppedPhone.requestFocus();
                } else {

                    if (PhoneUtil.isMobilePhone(registerAppedPhone.getText().toString())) {

                        if (registerAppedCode.getText().toString().equals("")) {
                            registerAppedCode.setError("验证码不能为空");
                            registerAppedCode.requestFocus();
                        } else {

                            if (registerAppedPassword.getText().toString().equals("")) {

                                registerAppedPassword.setError("密码不能为空");
                                registerAppedPassword.requestFocus();
                            } else {

                                if (registerAppedQrpassword.getText().toString().equals("")) {
                                    registerAppedQrpassword.setError("请再次输入密码");
                                    registerAppedQrpassword.requestFocus();
                                } else {

                                    if (registerAppedPassword.getText().toString().equals(registerAppedQrpassword.getText().toString())) {
                                        if (loginCheck.isChecked()) {
                                            Login();
                                        } else {
                                            AppContext.showToast("请勾选用户协议");
                                        }
                                    } else {
                                        registerAppedPassword.setError("两次输入密码不一致");
                                        registerAppedPassword.requestFocus();
                                    }


                                }


                            }


                        }


                    } else {
                        registerAppedPhone.setError("请填写正确的手机号");
                        registerAppedPhone.requestFocus();
                    }
                }

                break;
        }
    }

    /**
     * Posts {"mobile": phone} to the code endpoint. If building the JSON throws, content stays
     * empty and the post still goes out.
     */
    private void getCode(String phone) {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("mobile", phone);
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty response means the send failed. A reply that cannot be parsed into a
                // map shows the server error text. Only success "true" with a non-empty data value
                // counts as a successful send.
                if (!response.equals("")) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);

                    if (map == null) {
                        AppContext.showToastShort(getString(R.string.serverError));//服务器异常
                        return;
                    }
                    if (map.get("success").equals("true")) {

                        if (map.get("data") != null && map.get("data").length() > 0) {

                            AppContext.showToast("短信发送成功");

                        } else {
                            AppContext.showToast("数据异常!");
                        }
                    } else {
                        AppContext.showToast("数据异常!");
                    }
                } else {
                    AppContext.showToast("短信发送失败");
                }

            }
        };
        String url = "http://203.0.113.10:8080/transport/user/getRegCode.do";
        HttpUtil.post(url, content, callback);

    }


    /**
     * 用户协议
     */
    private void loginxDialog() {
        // The same layout is loaded into the dialog on every open, which replaces any earlier
        // WebView and its page.
        loginxdialog.setContentView(R.layout.dialog_login);
        web = loginxdialog.findViewById(R.id.dialog_login_web);
        //关闭窗口
        ImageView close = loginxdialog.findViewById(R.id.dialog_login_iv_close);
        TextView title = loginxdialog.findViewById(R.id.dialog_login_title);
        title.setText("用户服务协议");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginxdialog.dismiss();
            }
        });

        String url = "https://app.example/transport/manage/common/register.html";
        web.loadUrl(url);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //当需要从一个网页跳转到另一个网页时，我们希望目标网页仍然在当前WebView中显示，而不是打开系统浏览器用于显示目标网页，这时可以使用WebView.setWebViewClient()使WebView对象接收网页跳转的消息
                view.loadUrl(url);
                // Returning true after loading the URL here keeps followed links inside this
                // WebView.
                return true;

            }
        });

        // The WRAP_CONTENT layout is set first and then replaced by the display's width and height
        // below, so the dialog ends up filling the screen.
        Window dialogWindow = loginxdialog.getWindow();
        final WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(layoutParams.width, layoutParams.height);
        loginxdialog.getWindow().setGravity(Gravity.CENTER);//设置窗口显示位置
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        //设置高度、宽度
        WindowManager.LayoutParams params = loginxdialog.getWindow().getAttributes();
        params.height = display.getHeight();
        params.width = display.getWidth();
        loginxdialog.getWindow().setAttributes(params);
        loginxdialog.show();//显示dialog
    }


    /**
     * 隐私条款
     */
    private void loginyDialog() {
        // Same steps as loginxDialog, but on the second dialog with the privacy page and title.
        loginydialog.setContentView(R.layout.dialog_login);
        web = loginydialog.findViewById(R.id.dialog_login_web);
        //关闭窗口
        ImageView close = loginydialog.findViewById(R.id.dialog_login_iv_close);
        TextView title = loginydialog.findViewById(R.id.dialog_login_title);
        title.setText("用户隐私协议");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginydialog.dismiss();
            }
        });

        String url = "https://app.example/transport/manage/common/privacy.html";
        web.loadUrl(url);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //当需要从一个网页跳转到另一个网页时，我们希望目标网页仍然在当前WebView中显示，而不是打开系统浏览器用于显示目标网页，这时可以使用WebView.setWebViewClient()使WebView对象接收网页跳转的消息
                view.loadUrl(url);
                return true;

            }
        });
        // As in loginxDialog, the wrap-content size is replaced by the full display size before
        // show.
        Window dialogWindow = loginydialog.getWindow();
        final WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(layoutParams.width, layoutParams.height);
        loginydialog.getWindow().setGravity(Gravity.CENTER);//设置窗口显示位置
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        //设置高度、宽度
        WindowManager.LayoutParams params = loginydialog.getWindow().getAttributes();
        params.height = display.getHeight();
        params.width = display.getWidth();
        loginydialog.getWindow().setAttributes(params);
        loginydialog.show();//显示dialog
    }

    /**
     * Despite the name, this is the final step of registration. It posts mobile, SMS code and a
     * password hash to the login endpoint, and its callback passes non-empty replies to dispose.
     */
    private void Login() {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("mobile", registerAppedPhone.getText().toString());
            strJson.put("code", registerAppedCode.getText().toString());


            // The hash is taken over phone, "#" and the confirmation field, which equals the
            // password field once validation passes. For phone P and password abc the input is
            // "P#abc", so the same password gives different hashes for different phones.
            String password = MD5Util.MD5(registerAppedPhone.getText().toString() + "#" + registerAppedQrpassword.getText().toString());

            strJson.put("password", password);

            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                // An empty reply ends the chain here with a credentials error; the wait dialog has
                // already been hidden.
                if (response.equals("")) {
                    AppContext.showToast("用户名或密码错误!");
                    return;
                }

                dispose(response);

            }
        };

        String url = "http://203.0.113.10:8080/transport/user/login.do";
        showWaitDialog();
        HttpUtil.post(url, content, callback);

    }


    /**
     * Parses the login reply. On success it stores the user fields in AppContext properties, binds
     * the push alias and moves on to the version check. If success is not "true", the server's msg
     * is shown and nothing is stored.
     */
    private void dispose(String response) {
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);

        if (map == null || map.size() == 0) {
            AppContext.showToast("数据异常，请稍后再试");
            return;
        }

        if (map.get("success").equals("true")) {
            if (map.get("data") != null && map.get("data").length() > 0) {
                // data holds a nested JSON object, so it is parsed a second time to reach the user
                // fields.
                Map<String, String> mapResult = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                //存储参数
                AppContext.getInstance().setProperty("state", mapResult.get("state"));
                AppContext.getInstance().setProperty("id", mapResult.get("id"));
                AppContext.getInstance().setProperty("point", mapResult.get("point"));
                AppContext.getInstance().setProperty("level", mapResult.get("level"));
                AppContext.getInstance().setProperty("token", mapResult.get("token"));
                AppContext.getInstance().setProperty("registerTime", mapResult.get("registerTime"));
                AppContext.getInstance().setProperty("mobile", mapResult.get("mobile"));
                AppContext.getInstance().setProperty("carNum", mapResult.get("carNum"));

                // pic and name are only written when present, so an earlier stored value stays
                // when the reply leaves them out.
                if (mapResult.get("pic") != null) {
                    AppContext.getInstance().setProperty("pic", mapResult.get("pic"));
                }

                if (mapResult.get("name") != null) {
                    AppContext.getInstance().setProperty("name", mapResult.get("name"));
                }

                // State "5" stops the chain with a deleted-account toast: no push binding, no
                // version check, no navigation.
                if (mapResult.get("state").equals("5")) {
                    AppContext.showToast("该账号已删除");
                } else {

                    CloudPushService pushService = PushServiceFactory.getCloudPushService();
                    // The push alias is the mobile number. Its result only matters on failure,
                    // where a toast is shown; getversion runs right away without waiting for this
                    // callback.
                    pushService.bindAccount(mapResult.get("mobile"), new CommonCallback() {

                        @Override
                        public void onSuccess(String response) {
                            //登陆成功绑定别名到服务端成功
                        }

                        @Override
                        public void onFailed(String code, String message) {
                            //登陆成功绑定别名到服务端失败
                            AppContext.showToast("绑定失败您将不能正常接收推送，请重启应用");
                        }
                    });

                    getversion();

                }

            }

        } else {
            AppContext.showToast(map.get("msg"));
        }
    }


    /**
     * 检查版本号
     */
    private void getversion() {


        String content = "{}";


        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                if (response.equals("")) {
                    AppContext.showToast("数据异常!");
                    return;
                }

                afterCheckVersion(response);

            }
        };

        String url = "http://203.0.113.10:8080/transport/common/getVersion.do";
        showWaitDialog();
        HttpUtil.post(url, content, callback);

    }


    /**
     * Decides between leaving for an update and going on to device binding. A missing map or data
     * value shows the server error and stops the chain.
     */
    private void afterCheckVersion(String json) {
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(json);
        if (map == null || map.get("data") == null) {
            AppContext.showToastShort(getString(R.string.serverError));//服务器异常
            return;
        } else {
            Map<String, String> mapData = JSONUtils.parseKeyAndValueToMap(map.get("data"));

            String onlineVersion = mapData.get("androidVersion");
            String strUrl = mapData.get("androidUrl");
            String appVersion = AppContext.getInstance().getPackageInfo().versionName;

            // isUpdate is set to true here, so any newer online version takes the update path.
            boolean isUpdate = true;

            // A positive compareVersion result for the online version against the installed
            // versionName opens androidUrl in a VIEW intent and calls AppManager.finishActivity().
            // Any other result goes on to bindDevice, for example online 1.2.0 against installed
            // 1.3.0.
            if (BaseUtil.compareVersion(onlineVersion, appVersion) > 0) {

                if (isUpdate) {
                    AppContext.showToastShort("系统版本需要升级！！！");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity();
                }
            } else {
                bindDevice();
            }

        }

    }

    /**
     * 绑定设备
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
                    return;
                }

                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);

                // A reply that does not parse gives a null success, and "true".equals(null) is
                // false, so it takes the same failure path as an explicit failure.
                String success = map == null ? null : map.get("success");

                if ("true".equals(success)) {
                    initNetWork();
                } else {
                    AppContext.showToast("推送绑定失败");
                }


            }
        };

        String url = "http://203.0.113.10:8080/transport/pushMsg/bindDevice.do";
        showWaitDialog();
        HttpUtil.post(url, content, callback);

    }


    /**
     * 初始化数据（字典表）
     */
    private void initNetWork() {


        try {
            JSONObject strJson = new JSONObject();
            String time = AppContext.getInstance().getProperty("getDicModifyTime");
            // The stored time comes from an earlier parseData run. Without one, the fixed default
            // date is sent, which asks for entries from before any earlier sync.
            if (time != null) {
                strJson.put("lastTime", time);
            } else {
                strJson.put("lastTime", "1970-01-01 08:00:00");
            }
            Callback<String> callback = new StringCallback() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    hideWaitDialog();
                    if (response.equals("")) {
                        return;
                    }

                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);

                    if (map.get("success").equals("true")) {

                        if (map.get("data") != null && map.get("data").length() > 0) {
                            parseData(map.get("data"));
                        } else {
                            AppContext.showToast("数据异常!");
                        }
                    } else {
                        AppContext.showToast("数据异常!");
                    }

                }
            };


            String url = "http://203.0.113.10:8080/transport/dictionary/getDic.do";
            showWaitDialog();
            HttpUtil.post(url, strJson.toString(), callback);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理字典表返回的数据
     */
    private void parseData(String data) {

        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
        CarLengthCacheDao carLengthCacheDao = daoSession.getCarLengthCacheDao();
        CarTypeCacheDao carTypeCacheDao = daoSession.getCarTypeCacheDao();
        RequireTypeCacheDao requireTypeCacheDao = daoSession.getRequireTypeCacheDao();
        GoodsTypeCacheDao goodsTypeCacheDao = daoSession.getGoodsTypeCacheDao();

        String car_typedata = "";
        String carlengthDate = "";
        String goods_typedata = "";
        String require_typedata = "";
        com.alibaba.fastjson.JSONArray jsonArray = JSONArray.parseArray(data);
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());

                String code = jsonObject.getString("code");
                switch (code) {
                    case "car_length":
                        CarLengthCache carLengthCache = new CarLengthCache();
                        // Every cache row uses id 1, so insertOrReplace keeps one row per table,
                        // and each sync overwrites the last. If one code appears twice in the
                        // array, the later entry wins.
                        carLengthCache.setId(1L);
                        String car_length_json = jsonArray.get(i).toString();

                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(car_length_json);                                     //车长
                        // modifyTime is read as epoch milliseconds; Long.parseLong below turns it
                        // into a Date.
                        carlengthDate = map.get("modifyTime");

                        carLengthCache.setContent(car_length_json);
                        carLengthCacheDao.insertOrReplace(carLengthCache);
                        break;
                    case "car_type":
                        CarTypeCache carTypeCache = new CarTypeCache();
                        carTypeCache.setId(1L);

                        String car_type_json = jsonArray.get(i).toString();
                        Map<String, String> car_type_map = JSONUtils.parseKeyAndValueToMap(car_type_json);        //车型

                        car_typedata = car_type_map.get("modifyTime");
                        carTypeCache.setContent(car_type_json);
                        carTypeCacheDao.insertOrReplace(carTypeCache);
                        break;
                    case "require_type":

                        String require_type_json = jsonArray.get(i).toString();

                        Map<String, String> require_type_map = JSONUtils.parseKeyAndValueToMap(require_type_json); //需求类型
                        require_typedata = require_type_map.get("modifyTime");

                        RequireTypeCache requireTypeCache = new RequireTypeCache();
                        requireTypeCache.setId(1L);

                        requireTypeCache.setContent(require_type_json);
                        requireTypeCacheDao.insertOrReplace(requireTypeCache);
                        break;
                    case "goods_type":

                        String goods_type_json = jsonArray.get(i).toString();
                        Map<String, String> goods_type_map = JSONUtils.parseKeyAndValueToMap(goods_type_json);     //货物类型
                        goods_typedata = goods_type_map.get("modifyTime");

                        GoodsTypeCache goodsTypeCache = new GoodsTypeCache();
                        goodsTypeCache.setId(1L);

                        goodsTypeCache.setContent(goods_type_json);
                        goodsTypeCacheDao.insertOrReplace(goodsTypeCache);
                        break;
                    default:
                        break;
                }
            }
        }

        //保存修改时间
        String time = AppContext.getInstance().getProperty("getDicModifyTime");
        // ctime is the fallback for any type missing from this reply: the stored sync time in
        // milliseconds, or 0 when none is stored or it fails to parse.
        long ctime = 0l;
        if (time != null) {
            try {
                ctime = DateUtil.dateToLong(time, "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // An empty string means this reply had no car_length entry, so the fallback time is used
        // instead. The three blocks below treat the other types the same way.
        Date carLengthDateResult;
        if (!carlengthDate.equals("")) {
            carLengthDateResult = new Date(Long.parseLong(carlengthDate));

        } else {
            carLengthDateResult = new Date(ctime);
        }

        Date car_typedataResult;
        if (!car_typedata.equals("")) {
            car_typedataResult = new Date(Long.parseLong(car_typedata));

        } else {
            car_typedataResult = new Date(ctime);
        }

        Date require_typedataResult;
        if (!require_typedata.equals("")) {
            require_typedataResult = new Date(Long.parseLong(require_typedata));

        } else {
            require_typedataResult = new Date(ctime);
        }

        Date goods_typedataResult;
        if (!goods_typedata.equals("")) {
            goods_typedataResult = new Date(Long.parseLong(goods_typedata));

        } else {
            goods_typedataResult = new Date(ctime);
        }

        // Finds the latest of the four times by comparing pairs and then comparing the two
        // winners. Example: car_length 1000, car_type 3000, require_type missing with ctime 2000,
        // goods_type 500 gives 3000, then 2000, and finally 3000 is formatted and stored.
        Date oneData = new Date();
        Date twoData = new Date();

        if (carLengthDateResult.getTime() - car_typedataResult.getTime() >= 0) {
            oneData = carLengthDateResult;
        } else {
            oneData = car_typedataResult;
        }

        if (require_typedataResult.getTime() - goods_typedataResult.getTime() >= 0) {
            twoData = require_typedataResult;
        } else {
            twoData = goods_typedataResult;
        }

        // When times are equal, the >= comparisons pick the first of each pair, which does not
        // change the stored value.
        if (oneData.getTime() - twoData.getTime() >= 0) {
            AppContext.getInstance().setProperty("getDicModifyTime", DateUtil.dateFormat(oneData));
        } else {
            AppContext.getInstance().setProperty("getDicModifyTime", DateUtil.dateFormat(twoData));
        }


        // Both outcomes of the running-service check do the same three things: start
        // LocationService, call AppManager.finishActivity(), and open NewMainAty.
        if (Util.isServiceWork(RegisterAty.this, "com.ralsato.transport.map.LocationService")) {

            Intent service = new Intent(getApplicationContext(), LocationService.class);
            startService(service);

            Intent main = new Intent(this, NewMainAty.class);
            AppManager.getAppManager().finishActivity();
            startActivity(main);
        } else {

            Intent intent = new Intent(getApplicationContext(), LocationService.class);
            startService(intent);

            Intent main = new Intent(this, NewMainAty.class);
            AppManager.getAppManager().finishActivity();
            startActivity(main);
        }
    }
}
