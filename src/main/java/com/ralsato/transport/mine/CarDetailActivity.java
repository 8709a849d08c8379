/*
 * Shows one vehicle's details from the row map passed in the "data" extra and lets the owner
 * rebind its driver. The modify button clears and enables the driver field and swaps itself for
 * the send-code button. Send-code posts the plate and phone through getCode and starts a 60-second
 * countdown that disables the button. Save posts the plate, phone and code through saveDriver and
 * closes the screen on success. The MyCount timer is created once in initView and reused by each
 * send-code tap.
 */
package com.ralsato.transport.mine;

import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆详情
 */
public class CarDetailActivity extends BaseActivity{
    @ViewInject(R.id.addcardetail_tv_carLength)
    private TextView tv_carLength;//车长
    @ViewInject(R.id.addcardetail_tv_carType)
    private TextView tv_carType;//车型
    @ViewInject(R.id.addcardetail_tv_xiugai)
    private TextView tv_xiugai;//修改
    /**
     * Starts out showing driverName from the map; after modify it holds the new driver's phone,
     * which both requests send.
     */
    @ViewInject(R.id.addcardetail_ed_driver)
    private EditText ed_driver;//手机
    @ViewInject(R.id.addcardetail_ed_code)
    private EditText ed_code;//验证码
    @ViewInject(R.id.addcardetail_tv_hq)
    private TextView tv_hq;//获取验证码
    @ViewInject(R.id.addcardetail_tv_save)
    private TextView tv_save;//保存
    @ViewInject(R.id.addcardetail_ed_num)
    private EditText ed_num;//车牌号
    @ViewInject(R.id.addcardetail_img_driving)
    private ImageView img_driving;//行驶证
    @ViewInject(R.id.addcardetail_recycler)
    private RecyclerView recyclerView;
    /**
     * Row from CarAty; the keys read are driverName, carLengthText, carTypeText and carNum.
     */
    private Map<String, String> map;//数据
    private MyCount myCount;

    @Override
    public void initView() {
        setContentView(R.layout.activity_car_detail);
        AnnotateUtils.injectViews(this);
        setTitle("车辆详情");
        // The launching screen must supply "data"; without it this is null and the next line
        // throws.
        map = (Map<String, String>) getIntent().getSerializableExtra("data");
        ed_driver.setText(map.get("driverName"));
        tv_carLength.setText(map.get("carLengthText"));
        tv_carType.setText(map.get("carTypeText"));
        ed_num.setText(map.get("carNum"));
        tv_xiugai.setOnClickListener(this);
        tv_hq.setOnClickListener(this);
        tv_save.setOnClickListener(this);
         // Runs for 60 000 ms in total and ticks every 1000 ms.
         myCount = new MyCount(60 * 1000, 1000L);
    }
    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.addcardetail_tv_xiugai:
             // Until this is pressed the field holds the driver's name, not a phone; clearing it
             // makes the user type a phone number before requesting a code.
             ed_driver.setText("");
             ed_driver.setHint("请输入驾驶员手机号码");
             ed_driver.setEnabled(true);
             tv_xiugai.setVisibility(View.GONE);
             tv_hq.setVisibility(View.VISIBLE);
             break;
         case R.id.addcardetail_tv_hq:
             // The countdown starts right after the request is sent, not after the reply, so the
             // button stays locked even when sending fails.
             if (ed_driver.getText().toString().equals("")) {
                 AppContext.showToast("驾驶员手机号不能为空");
                 ed_driver.requestFocus();
             } else if (ed_num.getText().toString().equals("")) {
                 AppContext.showToast("车牌号异常请联系管理员");
             } else {
                 getCode(ed_num.getText().toString(), ed_driver.getText().toString());
                 myCount.start();
             }
             break;
         case R.id.addcardetail_tv_save:
             // The code field is not checked here; an empty code is sent and the server decides.
             if (ed_driver.getText().toString().equals("")) {
                 AppContext.showToast("驾驶员手机号不能为空");
                 ed_driver.requestFocus();
             }else if (ed_num.getText().toString().equals("")) {
                 AppContext.showToast("车牌号异常请联系管理员");
             }else if (ed_num.getText().toString().equals("")) {
                 AppContext.showToast("车牌号异常请联系管理员");
             }else {
                 saveDriver(ed_num.getText().toString(), ed_driver.getText().toString(), ed_code.getText().toString());
             }
             break;
     }
    }

    @Override
    public void initData() {

    }

    /**
     * 自定义发送验证码类
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 59000 ms left gives 59 by integer division, so the label reads "重新获取(59)".
            // Disabling on every tick keeps the button locked for the whole countdown.
            tv_hq.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            tv_hq.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so the user can request another code.
            tv_hq.setText("发送验证码");
            tv_hq.setEnabled(true);
        }
    }
    //请求验证码
    private void getCode(String chepai, String phoneNumber) {
        String str = "";
        try {
            JSONObject js = new JSONObject();
            js.put("carNum", chepai);
            js.put("driverPhone", phoneNumber);
            str = js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!(response.equals(""))) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map == null) {
                        AppContext.showToast("短信发送失败");
                    } else {
                        if (map.get("success").equals("true") && !(map.get("data") == null) && map.get("data").length() > 0) {
                            AppContext.showToast("短信发送成功");
                        } else {
                            AppContext.showToast("数据异常!");
                        }
                    }
                }
            }
        };
        HttpUtil.post("http://203.0.113.10:8080/transport/car/getDriverCode.do", str, callback);
    }
    //修改车辆绑定的驾驶员
    private void saveDriver(String chepai, String phoneNumber, String code) {
        String str = "";
        try {
            JSONObject js = new JSONObject();
            js.put("carNum", chepai);
            js.put("driverPhone", phoneNumber);
            js.put("code", code);
            str = js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                if (!(response.equals(""))) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map == null) {
                        AppContext.showToast("数据异常!");
                    } else {
                        // On success the server's msg text is shown before the screen closes.
                        if (map.get("success").equals("true")) {
                            AppContext.showToast(map.get("msg"));
                            AppManager.getAppManager().finishActivity();
                        } else {
                            AppContext.showToast("数据异常!");
                        }
                    }
                }
            }
        };
        // The wait dialog covers the save request and is hidden at the start of the callback.
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/car/saveDriver.do", str, callback);
    }
}
