/*
 * Runs the driver login screen as a chain of asynchronous HTTP calls, each started from the
 * previous one's callback. The user enters a mobile number and requests an SMS code, which starts
 * a 60-second button countdown driven by a Handler and the shared counter field. Login then stores
 * the returned session fields, binds the push account and checks the app version. If the server
 * version is newer, it opens the download address and finishes; otherwise it binds the device ID,
 * fetches dictionary data, caches it locally and opens the main screen. Two full-screen dialogs
 * show the service and privacy agreements in a WebView.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.MainActivity;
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
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.DateUtil;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.SharedPreferencesUtils;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.TDevice;
import com.ralsato.transport.util.Util;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.BaseUtil;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.util.common.StringUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Validation and all network steps start from onClick, so views must be injected in initView
 * before any click arrives; each callback shows its result as a toast.
 */
public class LoginAty extends BaseActivity{
	//标记60秒倒计时
	private int conunt_message=60;
	/**
	 * Drives the countdown by posting itself a delayed UPDATE_COUNT message once per second. The
	 * counter is reset to 60 in onClick and read here, so both run on the main thread.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_COUNT:
				// Each tick shows the current value and then decrements it. Starting at 60, the
				// labels run from 60 down to 0, and the tick that finds -1 re-enables the button,
				// so the button stays disabled for about 61 seconds.
				if(conunt_message>=0){
					verification.setText(conunt_message+"S后重新发送");
					verification.setEnabled(false);
					verification.setTextColor(ContextCompat.getColor(LoginAty.this,R.color.gray));
					// A new Message is built for each tick, because the one being handled is
					// recycled once handleMessage returns.
					Message m=new Message();
					m.what=UPDATE_COUNT;
					conunt_message=conunt_message-1;
					mHandler.sendMessageDelayed(m, 1000);
				}else{
					// The counter is negative here and no further message is posted, which ends
					// the loop until the next request.
					verification.setEnabled(true);
					verification.setText("获取验证码");
					verification.setTextColor(ContextCompat.getColor(LoginAty.this,R.color.textcolor));
				}
				break;

			default:
				break;
			}
		}
		
	};
	@ViewInject(R.id.et_username)
	private AppCompatEditText username;
	@ViewInject(R.id.et_verification_code)
	private AppCompatEditText verification_code;
	@ViewInject(R.id.et_verification)
	private TextView verification;

	@ViewInject(R.id.btn_login)
	private  Button login;
	@ViewInject(R.id.login_tv_f)
	private TextView login_tv_f;
	@ViewInject(R.id.login_tv_y)
	private TextView login_tv_y;
	@ViewInject(R.id.login_check)
	private CheckBox checkBox;
	private static final int UPDATE_COUNT = 1;
	private static String vector = "0000000000000000";
	private WebView  web;
	private SharedPreferencesUtils sharedPreferences;
	
	/**
	 * These are built once in initView and reused on every open, so their content view is set
	 * again each time they are shown.
	 */
	private Dialog loginxdialog;
	private Dialog loginydialog;

	@Override
	public void initView() {
		setContentView(R.layout.aty_login);
		HideTitle();
		// Injection finds views by id in the layout, so it must run after setContentView.
		// Otherwise the annotated fields stay null and the listener setup below would fail.
		AnnotateUtils.injectViews(this);
		login.setOnClickListener(this);
		verification.setOnClickListener(this);
		// Underlines the two agreement links; the anti-alias flag smooths the drawn text.
		login_tv_f.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_tv_f.getPaint().setAntiAlias(true);
		login_tv_f.setOnClickListener(this);
		login_tv_y.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_tv_y.getPaint().setAntiAlias(true);
		login_tv_y.setOnClickListener(this);
		loginxdialog = new Dialog(this,R.style.FullHeightDialog);
		loginydialog = new Dialog(this,R.style.FullHeightDialog);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Blank input stops here with an error on the field, before the countdown starts or
			// any request is sent.
			case R.id.et_verification:
				if (StringUtils.isBlank(username.getText().toString())) {
					username.requestFocus();
					username.setError("账号不能为空");
					TDevice.showSoftKeyboard(username);
					return;
				}
				// The counter is reset before the first message, so a second request after the
				// countdown ends starts again from 60 rather than from -1.
				conunt_message=60;
				mHandler.sendEmptyMessage(UPDATE_COUNT);
				getCode(username.getText().toString());
				break;
			case R.id.login_tv_f:
				loginxDialog();
				break;
			case R.id.login_tv_y:
				loginyDialog();
				break;
			// The checks run in order (mobile, code, agreement box), and only the first failure is
			// reported. Login runs only when all three pass.
			case R.id.btn_login:
				if (StringUtils.isBlank(username.getText().toString())) {
					username.requestFocus();
					username.setError("账号不能为空");
					TDevice.showSoftKeyboard(username);
					return;
				} else if (StringUtils.isBlank(verification_code.getText().toString())) {
					verification_code.requestFocus();
					verification_code.setError("验证码不能为空");
					TDevice.showSoftKeyboard(verification_code);
					return;
				} else if(!checkBox.isChecked()){
					AppContext.showToast("请勾选用户协议");
					return;
				}
				Login();
				break;

			default:
				break;
		}
	}

	/**
	 * Posts the mobile number as JSON. If JSON building fails, content stays empty and an empty
	 * body is still posted. No wait dialog is shown, so the countdown is the only feedback.
	 */
	private void getCode(String phoneNumber) {// 发送短信
		String content = "";
		try {
			JSONObject strJson = new JSONObject();
			strJson.put("mobile", phoneNumber);
			content = strJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringCallback callback = new StringCallback() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				if (!response.equals("")) {
					Map<String,String>  map=JSONUtils.parseKeyAndValueToMap(response);
					if (map==null) {
						AppContext.showToastShort(getString(R.string.serverError));
					}else {
						// Success needs "success" equal to "true" and a non-empty "data" field.
						// Anything else, including success with empty data, reports a data error.
						if (map.get("success").equals("true")&&map.get("data")!=null&&map.get("data").length()>0) {
							AppContext.showToast("短信发送成功");
						}else {
							AppContext.showToast("数据异常!");
						}
					}
				} else {
					AppContext.showToast("短信发送失败");
				}
			}
		};
		HttpUtil.post("http://203.0.113.10:8080/transport/user/getCode.do",content, callback);
	}
	@Override
	public void initData() {
		sharedPreferences=new SharedPreferencesUtils(AppContext.getInstance().mContext, "transport");
	}
	/**
	 * Takes no parameters and posts an empty JSON object. It is only reached after a successful
	 * login, and its response goes to afterCheckVersion.
	 */
	private void getversion(){//检测版本及其他初始化操作
		String content="{}";
		StringCallback callback=new StringCallback() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				hideWaitDialog();
				// An empty response string is taken as a failed request, and the chain stops here
				// without reaching the version check.
				if (response.equals("")) {
					AppContext.showToast("数据异常!");
					return;
				} else {
					afterCheckVersion(response);
				}
			}
		};
		showWaitDialog();
		HttpUtil.post("http://203.0.113.10:8080/transport/common/getVersion.do",content, callback);
	}
	/**
	 * Sends the mobile number and SMS code. The wait dialog opened here is closed in the callback
	 * before dispose runs, and later steps open their own.
	 */
	private void Login() {
		String content = "";
		try {
			JSONObject strJson = new JSONObject();
			strJson.put("mobile", username.getText().toString());
			strJson.put("code", verification_code.getText().toString());
			content = strJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringCallback callback = new StringCallback() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				hideWaitDialog();
				// An empty response is reported as wrong credentials and does not reach dispose.
				if (response.equals("")) {
					AppContext.showToast("用户名或密码错误!");
					return;
				} else {
					dispose(response);
				}
			}
		};
		showWaitDialog();
		HttpUtil.post("http://203.0.113.10:8080/transport/user/login.do",content, callback);
	}

	/**
	 * Parses the outer response, then parses its "data" string as a second map of session fields
	 * and saves them as app properties.
	 */
	private void dispose(String response){
		Map<String,String>  map=JSONUtils.parseKeyAndValueToMap(response);
		// A null or empty map means the body could not be read as key/value JSON.
		if(map==null||map.size()==0){
			AppContext.showToast("数据异常，请稍后再试");
			return;
		}else{
			// When success is "true" but data is missing or empty, nothing happens and no toast is
			// shown.
			if(map.get("success").equals("true")){
				if(map.get("data")!=null&&map.get("data").length()>0){
					Map<String,String>  mapResult=JSONUtils.parseKeyAndValueToMap(map.get("data"));
					// These fields are written even when a value is absent. pic and name below are
					// written only when present, so earlier stored values for those two survive a
					// login that lacks them.
					AppContext.getInstance().setProperty("state", mapResult.get("state"));
					AppContext.getInstance().setProperty("id", mapResult.get("id"));
					AppContext.getInstance().setProperty("point", mapResult.get("point"));
					AppContext.getInstance().setProperty("level", mapResult.get("level"));
					AppContext.getInstance().setProperty("token", mapResult.get("token"));
					AppContext.getInstance().setProperty("registerTime", mapResult.get("registerTime"));
					AppContext.getInstance().setProperty("mobile", mapResult.get("mobile"));
					AppContext.getInstance().setProperty("carNum", mapResult.get("carNum"));
					if(mapResult.get("pic")!=null){
						AppContext.getInstance().setProperty("pic", mapResult.get("pic"));
					}
					if(mapResult.get("name")!=null){
						AppContext.getInstance().setProperty("name", mapResult.get("name"));
					}
					// State "5" stops the chain after the fields are saved. Any other state binds
					// the push account to the mobile number and continues with the version check,
					// and the result of the bind does not block that check.
					if(mapResult.get("state").equals("5")){
						AppContext.showToast("该账号已删除");
					}else {
						//推送服务绑定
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
			}else{
				// On failure, the server's "msg" text is shown as returned.
				AppContext.showToast(map.get("msg"));
			}
		}
	}
	/**
	 * 版本升级检测
	 * @param json
	 */
	private void afterCheckVersion(String json) {
		Map<String, String> map=JSONUtils.parseKeyAndValueToMap(json);
		// A missing map or missing "data" stops the chain with the generic server-error toast.
		if(map==null || map.get("data")==null){
			AppContext.showToastShort(getString(R.string.serverError));
			return;
		}else{
			Map<String, String> mapdata=JSONUtils.parseKeyAndValueToMap(map.get("data"));
			String onlineVersion = mapdata.get("androidVersion");// 服务器版本
			String strUrl = mapdata.get("androidUrl");// App软件地址
			String appVersion = AppContext.getInstance().getPackageInfo().versionName;// 系统版本号
			boolean isUpdate = true;
			// The server's androidVersion is compared with the installed versionName. A positive
			// result leads to the upgrade path; zero or negative continues to device binding.
			int result = BaseUtil.compareVersion(onlineVersion, appVersion);
			if (result > 0) {
				if (isUpdate) {
					// 提示用户更新
					AppContext.showToastShort("系统版本需要升级！！！");
					// Opens androidUrl with ACTION_VIEW so another app handles the download, then
					// finishes this screen. Login does not go on to device binding.
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(strUrl));
					startActivity(intent);
					AppManager.getAppManager().finishActivity();
					return;
				}
			} else {
				//设备ID与账号绑定
				bindDevice();
				return;
			}
		}
	}

	/**
	 * The request carries the last stored dictionary modify time, so the server can send changes
	 * since then. Its response goes to parseData.
	 */
	private void initNetWork(){
		JSONObject strJson;
		try {
			strJson = new JSONObject();
			String time= AppContext.getInstance().getProperty("getDicModifyTime");
			if(time!=null){
				strJson.put("lastTime",time);
			}else{
				// When no time has been stored yet, this fixed early timestamp is sent so the
				// first request covers all data.
				strJson.put("lastTime","1970-01-01 08:00:00");
			}
			StringCallback callback=new StringCallback() {
				@Override
				public void onResponse(String response) {
					super.onResponse(response);
					hideWaitDialog();
					// An empty response closes the wait dialog but shows nothing, and the chain
					// stops.
					if(!response.equals("")) {
						Map<String, String> map=(JSONUtils.parseKeyAndValueToMap(response));
						if (map.get("success").equals("true")&&map.get("data")!=null&&map.get("data").length()>0) {
							parseData(map.get("data"));
						} else {
							AppContext.showToast("数据异常!");
						}
					}
				}
			};
			showWaitDialog();
			HttpUtil.post("http://203.0.113.10:8080/transport/dictionary/getDic.do",strJson.toString(), callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Caches each dictionary entry and records the newest modify time, then starts LocationService
	 * and opens MainActivity. The previously stored time covers dictionaries that did not come
	 * back.
	 */
	private void parseData(String data){
		DaoSession daoSession= GreenDaoManager.getInstance().getDaoSession();
		CarLengthCacheDao carLengthCacheDao=daoSession.getCarLengthCacheDao();
		CarTypeCacheDao carTypeCacheDao=daoSession.getCarTypeCacheDao();
		RequireTypeCacheDao requireTypeCacheDao=daoSession.getRequireTypeCacheDao();
		GoodsTypeCacheDao goodsTypeCacheDao=daoSession.getGoodsTypeCacheDao();
		JSONArray  jsonArray=null;
		jsonArray= JSONArray.parseArray(data);
		String carlengthDate="",car_typedata="",require_typedata="",goods_typedata="";
		// Each array element is matched by its "code". Codes other than the four handled are
		// skipped, and a null or empty array leaves all four times empty.
		if(jsonArray!=null&&jsonArray.size()>0){
			for (int i=0;i<jsonArray.size();i++){
				com.alibaba.fastjson.JSONObject jsonObject=JSON.parseObject(jsonArray.get(i).toString());
				switch (jsonObject.getString("code")){//车长
					case "car_length":
						CarLengthCache carLengthCache =new CarLengthCache();
						// Every cache row uses id 1, so insertOrReplace keeps one row per
						// dictionary type, and its content is the whole element's JSON.
						carLengthCache.setId(1L);
						String carLengthJson=jsonArray.get(i).toString();
						Map<String, String> carLengthMap=JSONUtils.parseKeyAndValueToMap(carLengthJson);
						// modifyTime is read as a string of epoch milliseconds and later given to
						// Long.parseLong.
						carlengthDate=carLengthMap.get("modifyTime");
						carLengthCache.setContent(carLengthJson);
						carLengthCacheDao.insertOrReplace(carLengthCache);//缓存到本地
						break;
					case "car_type":
						CarTypeCache carTypeCache =new CarTypeCache();
						carTypeCache.setId(1L);
						String carTypeJson=jsonArray.get(i).toString();
						Map<String, String> carTypeMap=JSONUtils.parseKeyAndValueToMap(carTypeJson);
						car_typedata=carTypeMap.get("modifyTime");
						carTypeCache.setContent(carTypeJson);
						carTypeCacheDao.insertOrReplace(carTypeCache);//缓存到本地
						break;
					case "require_type":
						String requireTypeJson=jsonArray.get(i).toString();
						Map<String, String> requireTypeMap=JSONUtils.parseKeyAndValueToMap(requireTypeJson);
						require_typedata=requireTypeMap.get("modifyTime");
						RequireTypeCache requireTypeCache =new RequireTypeCache();
						requireTypeCache.setId(1L);
						requireTypeCache.setContent(requireTypeJson);
						requireTypeCacheDao.insertOrReplace(requireTypeCache);//缓存到本地
						break;
					case "goods_type":
						String goodsTypeJson=jsonArray.get(i).toString();
						Map<String, String> goodsTypeMap=JSONUtils.parseKeyAndValueToMap(goodsTypeJson);
						goods_typedata=goodsTypeMap.get("modifyTime");
						GoodsTypeCache goodsTypeCache =new GoodsTypeCache();
						goodsTypeCache.setId(1L);
						goodsTypeCache.setContent(goodsTypeJson);
						goodsTypeCacheDao.insertOrReplace(goodsTypeCache);//缓存到本地
						break;


				}
			}
		}
		//赋值最后更新时间
		String time= AppContext.getInstance().getProperty("getDicModifyTime");
		// ctime stays 0 (the epoch) when no time was stored or parsing fails. It then stands in
		// for any dictionary missing from the response.
		long ctime=0;
		String gs="yyyy-MM-dd HH:mm:ss";
		if(time!=null){
			try {
				ctime=DateUtil.dateToLong(time,gs);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		Date carLengthDateResult,car_typedataResult,require_typedataResult,goods_typedataResult;
		// For example, car_length with modifyTime "5000" gives Date(5000), while an absent
		// car_type falls back to Date(ctime).
		if(!carlengthDate.equals("")){
			carLengthDateResult=new Date(Long.parseLong(carlengthDate));
		}else{
			carLengthDateResult=new Date(ctime);
		}
		if(!car_typedata.equals("")){
			car_typedataResult=new Date(Long.parseLong(car_typedata));
		}else{
			car_typedataResult=new Date(ctime);
		}
		if(!require_typedata.equals("")){
			require_typedataResult=new Date(Long.parseLong(require_typedata));
		}else{
			require_typedataResult=new Date(ctime);
		}
		if(!goods_typedata.equals("")){
			goods_typedataResult=new Date(Long.parseLong(goods_typedata));
		}else{
			goods_typedataResult=new Date(ctime);
		}
		Date one,two;
		one=new Date();
		two=new Date();
		// Picks the later date of each pair, then the later of the two winners, so the stored time
		// is the maximum of the four. Ties keep the first operand.
		one= carLengthDateResult.getTime()-car_typedataResult.getTime()>=0? carLengthDateResult:car_typedataResult;
		two= require_typedataResult.getTime()-goods_typedataResult.getTime()>=0? require_typedataResult:goods_typedataResult;
		if(one.getTime()-two.getTime()>=0){
			AppContext.getInstance().setProperty("getDicModifyTime",DateUtil.dateFormat(one));
		}else{
			AppContext.getInstance().setProperty("getDicModifyTime",DateUtil.dateFormat(two));
		}
		// Both branches start LocationService and switch to MainActivity.
		if(Util.isServiceWork(LoginAty.this,"com.ralsato.transport.map.LocationService")){
			Intent intent = new Intent(getApplicationContext(),LocationService.class);
			startService(intent);
			Intent it = new Intent(LoginAty.this, MainActivity.class);
			// The current activity is finished through the app manager before the new one starts.
			AppManager.getAppManager().finishActivity();
			startActivity(it);
		}else{
			Intent intent = new Intent(getApplicationContext(),LocationService.class);
			startService(intent);
			Intent it = new Intent(LoginAty.this, MainActivity.class);
			AppManager.getAppManager().finishActivity();
			startActivity(it);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending countdown message so the loop does not keep touching views after the
		// screen is gone.
		mHandler.removeMessages(UPDATE_COUNT);
	}
	private void loginxDialog(){//用户协议dialog
		// Setting the content view again on each open gives fresh views, so the web field always
		// points at this dialog's WebView.
		loginxdialog.setContentView(R.layout.dialog_login);
		web= (WebView) loginxdialog.findViewById(R.id.dialog_login_web);
		ImageView close= (ImageView) loginxdialog.findViewById(R.id.dialog_login_iv_close);
		TextView title=(TextView)loginxdialog.findViewById(R.id.dialog_login_title);
		title.setText("用户服务协议");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginxdialog.dismiss();
			}
		});
		// Loads the service agreement page in the dialog's WebView.
		web.loadUrl("http://www.agreements.example/app/agreement/register.html");
		// Returning true after loadUrl keeps any link clicked in the page inside this WebView
		// rather than handing it to another app.
		web.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//使用WebView加载显示url
				view.loadUrl(url);
				//返回true
				return true;
			}
		});
		// The window is first set to wrap content and centred. The attributes below then override
		// the size with the full display width and height.
		Window dialogWindow =loginxdialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setLayout(lp.width,lp.height);
		loginxdialog.getWindow().setGravity(Gravity.CENTER);
		// getDefaultDisplay with getWidth and getHeight gives the display size in pixels, which
		// becomes the dialog size.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		WindowManager.LayoutParams p =loginxdialog.getWindow().getAttributes();  //获取对话框当前的参数值
		p.height = d.getHeight();   //高度设置为屏幕的1.0
		p.width = d.getWidth();    //宽度设置为屏幕的1.0
		loginxdialog.getWindow().setAttributes(p);
		loginxdialog.show();
	}
	/**
	 * Same steps as the agreement dialog, but it uses its own Dialog and loads the privacy page.
	 */
	private void loginyDialog(){//用户隐私dialog
		loginydialog.setContentView(R.layout.dialog_login);
		web= (WebView) loginydialog.findViewById(R.id.dialog_login_web);
		ImageView close= (ImageView) loginydialog.findViewById(R.id.dialog_login_iv_close);
		TextView title=(TextView)loginydialog.findViewById(R.id.dialog_login_title);
		title.setText("用户隐私协议");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginydialog.dismiss();
			}
		});
		web.loadUrl("http://www.agreements.example/app/agreement/privacy.html");
		web.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//使用WebView加载显示url
				view.loadUrl(url);
				//返回true
				return true;
			}
		});
		Window dialogWindow =loginydialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setLayout(lp.width,lp.height);
		loginydialog.getWindow().setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		WindowManager.LayoutParams p =loginydialog.getWindow().getAttributes();  //获取对话框当前的参数值
		p.height = d.getHeight();   //高度设置为屏幕的1.0
		p.width = d.getWidth();    //宽度设置为屏幕的1.0
		loginydialog.getWindow().setAttributes(p);
		loginydialog.show();
	}

	/**
	 * Sends the stored mobile and PushDeviceId properties. Success continues to the dictionary
	 * fetch, and any other result stops the chain with a toast.
	 */
	private void bindDevice() {
		JSONObject strJson;
		String content="";
		try {
			strJson = new JSONObject();
			strJson.put("account", AppContext.getInstance().getProperty("mobile"));
			strJson.put("deviceId", AppContext.getInstance().getProperty("PushDeviceId"));
			content = strJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		StringCallback callback = new StringCallback() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				hideWaitDialog();
				if (response.equals("")) {
					AppContext.showToast("推送绑定失败");
				} else {
					Map<String,String> map=JSONUtils.parseKeyAndValueToMap(response);
					// The comparison is written as "true".equals so that a missing success key
					// counts as failure.
					if(map!=null && "true".equals(map.get("success"))) {
						initNetWork();
					}else{
						AppContext.showToast("推送绑定失败");
					}

				}
			}
		};
		// The wait dialog opened here is closed in the callback before initNetWork opens its own.
		showWaitDialog();
		HttpUtil.post("http://203.0.113.10:8080/transport/pushMsg/bindDevice.do",content, callback);
	}
}
