/*
 * Lets a user submit a price quote for one request, whose id arrives in the starting Intent's "id"
 * extra. The user picks a car through CarAty, whose result supplies the car number and phone, can
 * pick an oil card from a list loaded from the server into a SinglePicker, and enters a price and
 * memo. On confirm the inputs are checked, packed into one JSON body and posted, and AppManager's
 * finishActivity is called only when the server answers with success "true". The wait dialog is
 * shown before each post and hidden in each response callback.
 */
package com.ralsato.transport.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.oil;
import com.ralsato.transport.mine.CarAty;
import com.ralsato.transport.pickview.SinglePicker;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAty extends BaseActivity {
	private String id; @ViewInject(R.id.order_baojia) private EditText order_baojia;
	@ViewInject(R.id.order_message_ok) private TextView order_message_ok; @ViewInject(R.id.order_beizhu) private EditText order_beizhu;
	@ViewInject(R.id.order_che) private EditText order_che; @ViewInject(R.id.order_oil) private TextView oil;
	/**
	 * Both stay empty until onActivityResult receives a car from CarAty, and an empty carNum
	 * blocks submission.
	 */
	private String carNum = ""; private String provideUserPhone = "";
	/**
	 * Raw rows from the oil card response; data holds the oil objects built from them and is the
	 * list the picker shows, and selectoil is the one last picked.
	 */
	ArrayList<Map<String, String>> mdate = new ArrayList<Map<String, String>>();
	ArrayList<oil> data = new ArrayList<oil>();private oil selectoil;

	@Override
	public void initView() {
		setContentView(R.layout.order_message);
		setTitle("报价");
		// Fills the @ViewInject fields, so it must run after setContentView and before the
		// listeners below are attached.
		AnnotateUtils.injectViews(this);
		order_che.setEnabled(true);
		order_che.setOnClickListener(this);
		order_message_ok.setOnClickListener(this);
		oil.setOnClickListener(this);
	}

	@Override
	public void initData() {
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_che:
			String state = AppContext.getInstance().getProperty("state");
			// Only the stored state values "2" and "4" open the car list; any other value shows a
			// toast instead.
			if (state.equals("2") || state.equals("4")) {
				Intent it = new Intent(this, CarAty.class);
				it.putExtra("where", "1");
				// Request code 101 is matched in onActivityResult, which also requires result code
				// 100 before it reads the car.
				startActivityForResult(it, 101);
			} else {
				AppContext.showToast("请先进行认证，如已提交请耐心等待");
			}
			break;
		case R.id.order_oil:
			queryOilCard();
			break;
		case R.id.order_message_ok:
			// The car is checked before the price, and either missing value shows a toast and
			// returns before any request is made.
			if (carNum.equals("")) {
				AppContext.showToast("请选择车辆");
				return;
			}
			if (order_baojia.getText().toString().equals("")) {
				AppContext.showToast("请输入报价");
				return;
			}
			insertProvide();
			break;
		}
	}

	/**
	 * 报价接口
	 */
	private void insertProvide() {
		String content = "";
		try {
			JSONObject strJson = new JSONObject();
			strJson.put("requireId", id);
			strJson.put("provideUserPhone", provideUserPhone);
			strJson.put("carNum", carNum);
			strJson.put("quotedPrice", order_baojia.getText().toString());
			strJson.put("memo", order_beizhu.getText().toString());
			// The oil card number is sent only when the picker has filled the oil label; otherwise
			// oilNum goes out as an empty string.
			if(oil.getText().toString().equals("")){
				strJson.put("oilNum","");
			}else{
				strJson.put("oilNum",selectoil.getId());
			}

			// If a put throws, the exception is printed and content stays the empty string, which
			// is still posted below.
			content = strJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Callback<String> callback = new StringCallback() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				hideWaitDialog();
				// An empty response, one the parser turns into a null map, or a success value
				// other than "true" all leave the screen open; only the last case shows the
				// server's msg text.
				if (response.equals("")) {
					AppContext.showToast("报价失败");
				} else {
					Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
					if (map == null) {
						AppContext.showToast("报价失败");
					} else {
						if (map.get("success").equals("true")) {
							AppContext.showToast("报价成功");
							AppManager.getAppManager().finishActivity();
						} else {
							AppContext.showToast(map.get("msg"));
						}
					}
				}
			}
		};
		showWaitDialog();
		HttpUtil.post(
				"http://203.0.113.10:8080/transport/provide/insertProvide.do", content,
				callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match, so any other result, including a cancelled pick, keeps the
		// previous car and phone.
		if (requestCode == 101 && resultCode == 100) {
			carNum = data.getStringExtra("carNum");
			order_che.setText(carNum);
			provideUserPhone = data.getStringExtra("provideUserPhone");
		}
	}

	/**
	 * 油卡查询接口
	 */
	private void queryOilCard() {
		String content = "";
		try {
			JSONObject strJson = new JSONObject();
			strJson.put("mobile", AppContext.getInstance().getProperty("mobile"));
			content = strJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Callback<String> callback = new StringCallback() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				hideWaitDialog();
				if (!response.equals("")) {
					Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
					// A null or empty map ends the callback with no toast.
					if (map == null || map.size() == 0) {
						return;
					} else {
						if (map.get("success").equals("true")) {
							mdate = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
							if(mdate.size()==0){
								AppContext.showToast("没有可选择的油卡");
							}else{
								// Cleared before refilling so repeated queries do not stack
								// duplicate cards in the picker list.
								data.clear();
								for (int i = 0; i < mdate.size(); i++) {
									oil newoil = new oil();
									newoil.setId(mdate.get(i).get("oilNum"));
									String oilType = mdate.get(i).get("oilType");
									// oilType "1" and "2" each map to a fixed display name; any
									// other type leaves the name unset.
									if (oilType.equals("1")) {
										newoil.setName("中国石油");
									} else if (oilType.equals("2")) {
										newoil.setName("中国石化");
									}
									data.add(newoil);
								}
								// The picker opens only when at least one card came back.
								onSinglePicker();
							}
						} else {
							AppContext.showToast("油卡信息获取失败，请稍后重试");
						}
					}
				}
			}
		};
		showWaitDialog();
		HttpUtil.post(
				"http://203.0.113.10:8080/transport/oilCard/queryOilCard.do", content,
				callback);

	}

	public void onSinglePicker() {
		SinglePicker<oil> picker = new SinglePicker<>(this, data);
		picker.setCanceledOnTouchOutside(false);
		picker.setSelectedIndex(1);
		picker.setCycleDisable(false);
		picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<oil>() {
			@Override
			public void onItemPicked(int index,oil item) {
				// Keeps the picked object so insertProvide can send its id, and writes its name
				// into the label that insertProvide checks.
				selectoil = item;
				oil.setText(item.getName());
			}
		});
		picker.show();
	}
}
