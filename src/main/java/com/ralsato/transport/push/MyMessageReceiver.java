/*
 * Stores each incoming push notification as a Message row through the GreenDao session, then
 * requests fresh user info whose reply either refreshes the account properties in AppContext or
 * sends the user back to the login screen. Tapping a notification starts MessageAty from the
 * activity AppManager reports as current. The other callbacks only log. The receiver and the rest
 * of the app share state only through singletons: the DAO session, the AppContext properties and
 * AppManager's activity stack.
 */
package com.ralsato.transport.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.bean.Message;
import com.ralsato.transport.greendao.GreenDaoManager;
import com.ralsato.transport.greendao.gen.DaoSession;
import com.ralsato.transport.main.NewLoginAty;
import com.ralsato.transport.mine.MessageAty;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息接收：收到通知时保存消息并刷新用户信息，点击通知时打开消息页面。
 */
public class MyMessageReceiver extends MessageReceiver {

	// 消息接收部分的LOG_TAG
	public static final String REC_TAG = "receiver";

	/**
	 * The row is inserted before getUser is called, so it is kept even if the later request fails.
	 */
	@Override
	public void onNotification(Context context, String title, String summary,
			Map<String, String> extraMap) {
		if (extraMap != null) {
			for (Map.Entry<String, String> entry : extraMap.entrySet()) {
				Log.i(REC_TAG, "@Get diy param : " + "Key=" + entry.getKey()
						+ " , " + "Value=" + entry.getValue());
			}
		} else {
			Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
			// A missing extra map becomes an empty one, so the get calls below return null instead
			// of throwing, and category, cash, oil, provideId and sign are stored as null.
			extraMap = new HashMap<>();
		}
		// 保存信息
		DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
		// 消息提示
		Message message = new Message();
		message.setContent(summary);
		message.setStyle(extraMap.get("category"));
		message.setTitle(title);
		message.setTime(mytime());
		message.setCash(extraMap.get("cash"));
		message.setOil(extraMap.get("oil"));
		message.setProvideId(extraMap.get("provideId"));
		message.setSign(extraMap.get("sign"));
		// Every stored notification starts with state "0".
		message.setState("0");
		daoSession.getMessageDao().insert(message);
		// The refresh is asynchronous, so onNotification returns before the reply arrives.
		getUser();
		Log.i(REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
	}

	@Override
	protected void onNotificationReceivedInApp(Context context, String title,
			String summary, Map<String, String> extraMap, int openType,
			String openActivity, String openUrl) {
		Log.i(REC_TAG, "onNotificationReceivedInApp ： " + " : " + title + " : "
				+ summary + "  " + extraMap + " : " + openType + " : "
				+ openActivity + " : " + openUrl);
	}

	@Override
	public void onMessage(Context context, CPushMessage cPushMessage) {
		Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:"
				+ cPushMessage.getContent());
	}

	/**
	 * The Intent is built and started from AppManager's current activity, not from the receiver's
	 * context.
	 */
	@Override
	public void onNotificationOpened(Context context, String title,
			String summary, String extraMap) {
		JSONUtils.parseKeyAndValueToMap(extraMap);
		Intent it = new Intent(AppManager.getAppManager()
		.currentActivity(), MessageAty.class);
		AppManager.getAppManager()
		.currentActivity().startActivity(it);
		Log.i(REC_TAG, "onNotificationOpened ： " + " : " + title + " : "
				+ summary + " : " + extraMap);
	}

	@Override
	public void onNotificationRemoved(Context context, String messageId) {
		Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
	}

	@Override
	protected void onNotificationClickedWithNoAction(Context context,
			String title, String summary, String extraMap) {
		Log.i(REC_TAG, "onNotificationClickedWithNoAction ： " + " : " + title
				+ " : " + summary + " : " + extraMap);
	}

	/**
	 * Uses the default locale and time zone, and puts three spaces between the date and the time.
	 */
	private String mytime() {
		// 设置日期格式
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Posts the stored mobile and token as a JSON body, and the callback below acts on the account
	 * data in the reply.
	 */
	private void getUser() {
		String content = "";
		try {
			JSONObject strJson = new JSONObject();
			strJson.put("mobile", AppContext.getInstance().getProperty("mobile"));
			strJson.put("token", AppContext.getInstance().getProperty("token"));
			// If building the JSON fails, content stays empty and the empty string is still
			// posted.
			content = strJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Callback<String> callback = new StringCallback() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				// HttpUtil passes an empty string when parseResponse threw, so this branch handles
				// unreadable replies by closing the current activity.
				if (response.equals("")) {
					AppContext.showToast(
							"数据返回异常");
					AppManager.getAppManager().finishActivity();
					return;
				}
				Map<String, String> map = JSONUtils
						.parseKeyAndValueToMap(response);
				if (map == null) {
					return;
				} else {
					if (map.get("success").equals("true")) {

						Map<String, String> mapResult = JSONUtils
								.parseKeyAndValueToMap(map.get("data"));
						AppContext.getInstance().setProperty("state",
								mapResult.get("state"));
						AppContext.getInstance().setProperty("id",
								mapResult.get("id"));
						AppContext.getInstance().setProperty("point",
								mapResult.get("point"));
						AppContext.getInstance().setProperty("level",
								mapResult.get("level"));
						AppContext.getInstance().setProperty("token",
								mapResult.get("token"));
						AppContext.getInstance().setProperty("registerTime",
								mapResult.get("registerTime"));
						AppContext.getInstance().setProperty("mobile",
								mapResult.get("mobile"));
						AppContext.getInstance().setProperty("carNum",
								mapResult.get("carNum"));
						// Only the name is guarded, so a stored name is kept when the reply has
						// none.
						if (mapResult.get("name") != null) {
							AppContext.getInstance().setProperty("name",
									mapResult.get("name"));
						}
						// State "5" leads to the deleted-account toast. The login Intent is built
						// after finishActivity, so it uses whichever activity is current at that
						// point.
						if(mapResult.get("state").equals("5")){
							AppContext.showToast("该账号已删除");
							AppManager.getAppManager()
							.finishActivity();
							Intent it = new Intent(
							AppManager.getAppManager()
							.currentActivity(),
							NewLoginAty.class);
							AppManager.getAppManager()
							.currentActivity()
							.startActivity(it);
						}
					} else {
						// Any reply other than success "true" logs the user out. Removing mobile
						// and token makes later HttpUtil.post calls go out without the Custom-Flag
						// and Custom-Sign headers. The push account is then unbound, and its
						// callbacks ignore the outcome.
						AppContext.getInstance().removeProperty("mobile");
						AppContext.getInstance().removeProperty("token");
						AppManager.getAppManager().finishActivity();
						Intent it = new Intent(AppManager.getAppManager()
								.currentActivity(), NewLoginAty.class);
						AppManager.getAppManager().currentActivity()
								.startActivity(it);
						PushServiceFactory.getCloudPushService().unbindAccount(
								new CommonCallback() {
									@Override
									public void onSuccess(String s) {
									}

									@Override
									public void onFailed(String s, String s1) {
									}
								});

					}
				}
			}
		};
		// HttpUtil.post sends nothing when there is no network, so in that case this callback
		// never runs.
		HttpUtil.post("http://203.0.113.10:8080/transport/user/getUserInfo.do", content,
				callback);
	}

}
