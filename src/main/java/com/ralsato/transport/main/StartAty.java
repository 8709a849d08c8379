/*
 * Runs the launch screen: it shows an ad image and a five-second countdown button, then opens
 * either the login screen or the main screen. When a mobile number is stored and the network is
 * reachable, onResume requests the ad and the user info. A valid user then passes through a
 * version check, a dictionary download cached in the local database, and finally the countdown.
 * With no stored mobile number, only the countdown runs. The state field is shared by the click
 * handlers and the countdown callbacks: setting it to 1 (ad opened or button tapped) stops a
 * finishing countdown from navigating, and closing the ad sets it back to 0.
 */
package com.ralsato.transport.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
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
import com.ralsato.transport.util.CountDownProgress;
import com.ralsato.transport.util.DateUtil;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.Util;
import com.ralsato.transport.util.common.BaseUtil;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.util.network.NetWorkUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartAty extends BaseActivity implements View.OnClickListener {

    /**
     * One dialog reused each time the ad page opens; loginxDialog fills its content.
     */
    private Dialog loginxdialog; // 广告弹窗
    private WebView web;
    /* 状态，0自动，1广告 */
    private int state = 0;
    private ImageView intro;
    private CountDownProgress startButton;
    /**
     * Target page for the ad dialog, set from the ad response; while it is null, tapping the image
     * does nothing.
     */
    String adUrl = null;
    String picUrl;
    /**
     * Push service handle, used in this class to set the notification icon and, on a failed user
     * check, to unbind the account.
     */
    private CloudPushService mPushService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_start);
        HideTitle();
        loginxdialog = new Dialog(this, R.style.FullHeightDialog);
        intro = (ImageView) findViewById(R.id.statr_intro);
        startButton = (CountDownProgress) findViewById(R.id.start_progress);
        startButton.setOnClickListener(this);

        //阿里推送
        mPushService = PushServiceFactory.getCloudPushService();
        // The decoded bitmap becomes the large icon on push notifications.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_slogo);
        mPushService.setNotificationLargeIcon(bitmap);

        // The device info is only printed to standard output; nothing else reads it.
        String str = Util.getDeviceInfo(this);
        System.out.print("" + str
        );

        // A tap opens the ad only after queryAd has stored adUrl; setting state to 1 keeps a
        // running countdown from navigating away behind the dialog.
        intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adUrl != null) {
                    state = 1;
                    startButton.setVisibility(View.GONE);
                    loginxDialog(adUrl);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


        // #### ---------------是否登陆判断-------------#####
        if (AppContext.getInstance().getProperty("mobile") != null) {

            // 网络判断
            boolean isNetWork = NetWorkUtil.checkNetwork(this);
            // Both checks must pass; a stored login without a reachable network goes straight to
            // the login screen instead of waiting.
            boolean isResolved = NetWorkUtil.isNetworkOnline(); // 是否解析网络
            if (isNetWork && isResolved) { // 有网络
                // Both requests are issued here without waiting for each other, so the ad image
                // may appear before or after the countdown starts.
                queryAd();
                getUser_2();

            } else {
                Intent it = new Intent(StartAty.this, NewLoginAty.class);
                startActivity(it);
                finish();
            }

        } else {
            // With no stored login, no requests are made; the screen just counts down 5000 ms
            // (1000 * 5L) before choosing where to go.
            startButton.setVisibility(View.VISIBLE);
            startButton.setCountdownTime(1000 * 5L);
            startButton.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
                @Override
                public void countdownFinished() {
                    // state 1 means the button already navigated or the ad dialog is open, so the
                    // timer must not open a screen.
                    if (state != 1) {
                        // 如果user对象为空，则跳转到登陆页面
                        if (AppContext.getInstance().getProperty("mobile") == null) {
                            Intent intent = new Intent(StartAty.this, NewLoginAty.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(StartAty.this,
                                    NewMainAty.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_progress:
                // Set before navigating so a countdown that is already running does not also start
                // an activity when it finishes.
                state = 1;
                if (AppContext.getInstance().getProperty("mobile") == null) { // 如果user对象为空，则跳转到登陆页面
                    Intent intent = new Intent(StartAty.this, NewLoginAty.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StartAty.this, NewMainAty.class);
                    startActivity(intent);
                }
                finish();
                break;

            default:
                break;
        }

    }

    // 校验是否登录
    private void getUser_2() {

        String url = "http://203.0.113.1:8080/transport/user/getUserInfo.do";

        String data = "";
        try {
            JSONObject strJson = new JSONObject();// 传入参数写法
            // The request body carries the stored mobile and token; if building it throws, data
            // stays empty and the request is still sent.
            strJson.put("mobile", AppContext.getInstance().getProperty("mobile"));
            strJson.put("token", AppContext.getInstance().getProperty("token"));

            data = strJson.toString();

        } catch (JSONException e1) {

            e1.printStackTrace();
        }


        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                // An empty response is ignored, with no toast and no navigation, so the launch
                // screen stays up.
                if (!result.equals("")) {

                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);


                    if (map == null) { // 数据异常

                        AppContext.showToast("数据返回异常");
                        // A response that cannot be parsed shows a toast and closes through
                        // AppManager.
                        AppManager.getAppManager().finishActivity();


                    } else { // 数据返回正常
                        // success "true" refreshes the stored user properties from data; any other
                        // value unbinds the push account, clears mobile and token, and opens the
                        // login screen.
                        if (map.get("success").equals("true")) {

                            Map<String, String> mapResult = JSONUtils.parseKeyAndValueToMap(map.get("data"));

                            // 登录成功
                            AppContext.getInstance().setProperty("state", mapResult.get("state"));
                            AppContext.getInstance().setProperty("id", mapResult.get("id"));
                            AppContext.getInstance().setProperty("point", mapResult.get("point"));
                            AppContext.getInstance().setProperty("level", mapResult.get("level"));
                            AppContext.getInstance().setProperty("token", mapResult.get("token"));
                            AppContext.getInstance().setProperty("registerTime", mapResult.get("registerTime"));
                            AppContext.getInstance().setProperty("mobile", mapResult.get("mobile"));
                            AppContext.getInstance().setProperty("carNum", mapResult.get("carNum"));
                            // name is only written when present, so a missing name keeps the
                            // previously stored value.
                            if (mapResult.get("name") != null) {
                                AppContext.getInstance().setProperty("name", mapResult.get("name"));
                            }


                            // Account state "5" is handled as a deleted account: a toast, then the
                            // login screen instead of the version check.
                            if (mapResult.get("state").equals("5")) {
                                AppContext.showToast("该账号已删除");
                                AppManager.getAppManager().finishActivity(); // 关闭软件
                                Intent it = new Intent(StartAty.this, NewLoginAty.class);
                                startActivity(it);
                            } else {
                                // Passes the whole response; afterCheckVersion parses it again to
                                // read the version fields from the same data object.
                                afterCheckVersion(result);
                            }

                        } else {
                            //阿里解绑
                            PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {

                                @Override
                                public void onSuccess(String s) {

                                }

                                @Override
                                public void onFailed(String s, String s1) {

                                }
                            });


                            AppContext.getInstance().removeProperty("mobile");
                            AppContext.getInstance().removeProperty("token");


                            AppManager.getAppManager().finishActivity();
                            Intent it = new Intent(StartAty.this, NewLoginAty.class);
                            startActivity(it);


                        }
                    }

                }
            }
        };
        HttpUtil.post(url, data, callback);


    }


    // 解析自动获取版本
    private void afterCheckVersion(String result) {

        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);

        if (map == null) {
            AppContext.showToastShort(getString(R.string.serverError));
        } else {

            Map<String, String> mapdata = JSONUtils.parseKeyAndValueToMap(map.get("data"));

            // -----------升级
            String onlineVersion = mapdata.get("androidVersion");
            String strUrl = mapdata.get("androidUrl");

            String appVersion = AppContext.getInstance().getPackageInfo().versionName;
            boolean upgrade = false;

            // A positive compareVersion(online, installed) result is read as a newer online
            // version; any other result continues the launch.
            if (BaseUtil.compareVersion(onlineVersion, appVersion) > 0)
                upgrade = true;

            if (upgrade) {
                AppContext.showToastShort("系统版本需要升级！！！");
                // Opens androidUrl with ACTION_VIEW so another app handles the link, and finishes
                // this screen so the old version goes no further.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                startActivity(intent);
                finish();
            } else {
                // 车长类型信息
                initNetWork();
            }

        }

    }

    private void initNetWork() {
        // 调用接口，存入类型信息

        String url = "http://203.0.113.1:8080/transport/dictionary/getDic.do"; // 地址
        String data = "";
        try {
            JSONObject strJson = new JSONObject();// 传入参数写法
            // The newest modification time saved by parseData is sent as lastTime; on first run
            // the fixed fallback string is sent instead.
            String time = AppContext.getInstance().getProperty("getDicModifyTime");

            if (time != null)
                strJson.put("lastTime", time);
            else strJson.put("lastTime", "1970-01-01 08:00:00");

            data = strJson.toString();

        } catch (JSONException e1) {

            e1.printStackTrace();
        }

        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                if (!result.equals("")) {

                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);

                    if (map == null) { // 数据异常
                        AppContext.showToast("数据异常!");
                    } else { // 数据返回正常
                        // Only success with non-empty data reaches parseData. Every other case
                        // shows the same toast and never starts the countdown, so the launch
                        // screen stays up.
                        if (map.get("success").equals("true")) {
                            // 解析返回的数据
                            if (map.get("data") != null && map.get("data").length() > 0) {

                                parseData(map.get("data"));

                            } else {
                                AppContext.showToast("数据异常!");
                            }


                        } else {

                            AppContext.showToast("数据异常!");
                        }
                    }

                }
            }
        };
        HttpUtil.post(url, data, callback);
    }

    private void parseData(String result) {

        // 取出Dao对象
        DaoSession daoSession = GreenDaoManager.getInstance()
                .getDaoSession(); // daoSession
        CarLengthCacheDao carLengthCacheDao = daoSession
                .getCarLengthCacheDao();
        CarTypeCacheDao carTypeCacheDao = daoSession.getCarTypeCacheDao();
        RequireTypeCacheDao requireTypeCacheDao = daoSession.getRequireTypeCacheDao();
        GoodsTypeCacheDao goodsTypeCacheDao = daoSession.getGoodsTypeCacheDao();
        JSONArray jsonArray;
        // Each array element is one dictionary group identified by code; only four codes are
        // stored, and the switch skips any others.
        jsonArray = JSONArray.parseArray(result);
        // These stay empty for groups missing from the response, and those groups fall back to the
        // saved time below.
        String carLengthTime = "";
        String carTypeTime = "";
        String requireTypeTime = "";
        String goodsTypeTime = "";

        if (jsonArray != null && jsonArray.size() > 0) {
            for (int j = 0; j < jsonArray.size(); j++) {
                com.alibaba.fastjson.JSONObject temp = JSON.parseObject(jsonArray.get(j).toString());
                switch (temp.getString("code")) {
                    case "car_length":

                        CarLengthCache carLengthCache = new CarLengthCache();
                        // The fixed id 1 makes insertOrReplace keep a single row per cache table,
                        // replacing the group's whole JSON with the newest.
                        carLengthCache.setId((long) 1);
                        String carLength = jsonArray.get(j).toString();
                        Map<String, String> carLengthMap = JSONUtils.parseKeyAndValueToMap(carLength);
                        // modifyTime is kept to work out the newest change time after the loop.
                        carLengthTime = carLengthMap.get("modifyTime");
                        carLengthCache.setContent(carLength);
                        carLengthCacheDao.insertOrReplace(carLengthCache);

                        break;
                    case "car_type":
                        CarTypeCache carTypeCache = new CarTypeCache();
                        carTypeCache.setId((long) 1);
                        String carType = jsonArray.get(j).toString();
                        Map<String, String> carTypeMap = JSONUtils.parseKeyAndValueToMap(carType);
                        carTypeTime = carTypeMap.get("modifyTime");
                        carTypeCache.setContent(carType);
                        carTypeCacheDao.insertOrReplace(carTypeCache);
                        break;

                    case "require_type":
                        String requireType=jsonArray.get(j).toString();
                        Map<String,String>requireTypeMap=JSONUtils.parseKeyAndValueToMap(requireType);
                        requireTypeTime = requireTypeMap.get("modifyTime");

                        RequireTypeCache requireTypeCache=new RequireTypeCache();
                        requireTypeCache.setId((long)1);
                        requireTypeCache.setContent(requireType);
                        requireTypeCacheDao.insertOrReplace(requireTypeCache);

                        break;

                    case "goods_type":
                        String goodsType=jsonArray.get(j).toString();
                        Map<String,String> goodsTypeMap=JSONUtils.parseKeyAndValueToMap(goodsType);
                        goodsTypeTime = goodsTypeMap.get("modifyTime");

                        GoodsTypeCache goodsTypeCache=new GoodsTypeCache();
                        goodsTypeCache.setId((long)1);
                        goodsTypeCache.setContent(goodsType);
                        goodsTypeCacheDao.insertOrReplace(goodsTypeCache);
                        break;
                }

            }
        }

        String time = AppContext.getInstance().getProperty("getDicModifyTime");
        // ctime stays 0 when no time was saved or parsing fails, so a missing group then counts as
        // time 0.
        long ctime = 0;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        if (time != null) {
            try {
                ctime = DateUtil.dateToLong(time, pattern);
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }
        Date d1, d2, d3, d4;
        if (!carLengthTime.equals("")) {
            // modifyTime is parsed as epoch milliseconds, unlike the saved setting, which uses the
            // yyyy-MM-dd HH:mm:ss pattern.
            d1 = new Date(Long.parseLong(carLengthTime));
        } else {
            d1 = new Date(ctime);
        }

        if (!carTypeTime.equals("")) {
            d2 = new Date(Long.parseLong(carTypeTime));
        } else {
            d2 = new Date(ctime);
        }

        if (!requireTypeTime.equals("")) {
            d3 = new Date(Long.parseLong(requireTypeTime));
        } else {
            d3 = new Date(ctime);
        }

        if (!goodsTypeTime.equals("")) {
            d4 = new Date(Long.parseLong(goodsTypeTime));
        } else {
            d4 = new Date(ctime);
        }

        // 取四个修改时间中最新的一个保存
        Date dLatestOfFirstTwo;
        Date dLatestOfLastTwo;
        // These fresh Date values are always overwritten by the comparisons below.
        dLatestOfFirstTwo = new Date();
        dLatestOfLastTwo = new Date();

        // Pairwise maximum, with ties keeping the first of each pair. Example: d1=100, d2=300,
        // d3=200, d4=0 gives 300 and 200, so 300 is saved.
        if (d1.getTime() - d2.getTime() >= 0) {
            dLatestOfFirstTwo = d1;
        } else {
            dLatestOfFirstTwo = d2;
        }

        if (d3.getTime() - d4.getTime() >= 0) {
            dLatestOfLastTwo = d3;
        } else {
            dLatestOfLastTwo = d4;
        }

        if (dLatestOfFirstTwo.getTime() - dLatestOfLastTwo.getTime() >= 0) {
            // Stored formatted by DateUtil.dateFormat; the next initNetWork sends it back as
            // lastTime.
            AppContext.getInstance().setProperty("getDicModifyTime", DateUtil.dateFormat(dLatestOfFirstTwo));
        } else {
            AppContext.getInstance().setProperty("getDicModifyTime", DateUtil.dateFormat(dLatestOfLastTwo));
        }


        // The check is by class name string, which must match LocationService's full name for a
        // running service to be found.
        boolean isService = Util.isServiceWork(StartAty.this,
                "com.ralsato.transport.map.LocationService");
        // 如果已登陆并且服务停止
        if (AppContext.getInstance().getProperty("mobile") != null && !isService) {

            Intent intent = new Intent(getApplicationContext(),
                    LocationService.class);
            startService(intent);
        }

        // Starts the same five-second countdown as the path in onResume for users who are not
        // logged in.
        startButton.setVisibility(View.VISIBLE);
        startButton.setCountdownTime(1000 * 5L);
        startButton.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                if (state != 1) {
                    // 如果user对象为空，则跳转到登陆页面
                    if (AppContext.getInstance().getProperty("mobile") == null) {
                        Intent intent = new Intent(StartAty.this, NewLoginAty.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(StartAty.this,
                                NewMainAty.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });

    }

    private void queryAd() {
        // Empty JSON object; the ad query sends no parameters.
        JSONObject strJson = new JSONObject();

        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);

                // A missing part at any level (empty body, unparsable JSON, no data) leaves adUrl
                // null, so tapping the image stays inert.
                if (result != null && !result.equals("")) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                    if (map != null) {
                        Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                        if (map1 != null) {
                            adUrl = map1.get("adUrl");
                            picUrl = map1.get("picUrl");
                            // Glide loads picUrl asynchronously into the launch image, tied to
                            // this activity.
                            Glide.with(StartAty.this).load(picUrl).into(intro);

                        }
                    }
                }

            }
        };
        String url = "http://203.0.113.1:8080/transport/ad/queryAd.do";
        HttpUtil.post(url, strJson.toString(), callback);
    }

    private void loginxDialog(String url) {
        // The content view is set on every call, so the views and listeners are recreated each
        // time the ad opens.
        loginxdialog.setContentView(R.layout.dialog_login);
        web = (WebView) loginxdialog.findViewById(R.id.dialog_login_web);
        ImageView iv_close = (ImageView) loginxdialog
                .findViewById(R.id.dialog_login_iv_close);
        TextView tv = (TextView) loginxdialog
                .findViewById(R.id.dialog_login_title);
        tv.setText("");
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing resets state to 0 and resumes the launch flow: logged-in users repeat
                // the user check, which leads again to the version check, dictionary and
                // countdown; others get a fresh countdown.
                loginxdialog.dismiss();
                state = 0;
                if (AppContext.getInstance().getProperty("mobile") != null) { // 登录状态
                    getUser_2();

                } else {
                    startButton.setVisibility(View.VISIBLE);
                    startButton.setCountdownTime(1000 * 5L);
                    startButton.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
                        @Override
                        public void countdownFinished() {
                            if (state != 1) {
                                // 如果user对象为空，则跳转到登陆页面
                                if (AppContext.getInstance().getProperty("mobile") == null) {
                                    Intent intent = new Intent(StartAty.this, NewLoginAty.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(StartAty.this,
                                            NewMainAty.class);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        }
                    });

                }
            }
        });
        web.loadUrl(url);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each clicked link in the same WebView and returning true keeps browsing
                // inside the dialog.
                view.loadUrl(url);//在跳转的方法里操作加载网页

                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }
        });
        Window dialogWindow = loginxdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The WRAP_CONTENT size applies only until the full-display size below replaces it.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(lp.width, lp.height);
        loginxdialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        lp = loginxdialog.getWindow().getAttributes();
        // The display's pixel height and width make the dialog fill the screen.
        lp.height = d.getHeight();
        lp.width = d.getWidth();
        loginxdialog.getWindow().setAttributes(lp);
        loginxdialog.show();

    }

    /**
     * The empty body swallows back presses, so this screen is left only through the countdown, the
     * button or a navigation above.
     */
    @Override
    public void onBackPressed() {
    }
}
