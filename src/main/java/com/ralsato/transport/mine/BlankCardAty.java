/*
 * Collects bank card details (holder name, card number, bank name, opening branch) and submits
 * them for review. The bank name is not typed. Each edit of the card number restarts a 3-second
 * delay, after which getBankName posts the number and fills the bank field from the response, but
 * only for cards the server labels as a savings card. Save checks four fields in order, then
 * insertBankcard posts them with the stored mobile number. It closes the screen on success and
 * shows the server's message otherwise. The text watcher and onDestroy share the handler and
 * delayRun.
 */
package com.ralsato.transport.mine;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * 银行卡
 */
public class BlankCardAty extends BaseActivity {
    @ViewInject(R.id.card_save)
    private TextView card_save;
    @ViewInject(R.id.card_ed_kaihu)
    private EditText ed_kaihu;
    /**
     * Declared as a TextView and filled only by getBankName, so an empty value means no lookup has
     * succeeded for the card number.
     */
    @ViewInject(R.id.card_ed_yinhang)
    private TextView ed_yinhang;
    @ViewInject(R.id.card_ed_yonghu)
    private EditText ed_yonghu;
    @ViewInject(R.id.card_ed_zhanghao)
    private EditText ed_zhanghao;
    /**
     * Serves only as a main-thread queue for delayRun; handleMessage adds nothing to the default.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * A single shared Runnable, so removeCallbacks can cancel the pending lookup by identity.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            getBankName();
        }
    };

    @Override
    protected void onDestroy() {
        // Drops any pending lookup so it cannot fire after the screen is destroyed.
        handler.removeCallbacks(delayRun);
        super.onDestroy();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_blank_card_aty);
        AnnotateUtils.injectViews(this);
        setTitle("添加银行卡");
        card_save.setOnClickListener(this);
        //监听银行卡号输入，自动提交给网络请求获得银行卡类型
        ed_zhanghao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce: typing 16 digits with gaps under 3 s gives one lookup, 3 s after the
                // last keystroke, using the field's full text at that moment. Every edit,
                // including deletions, reschedules it.
                if (delayRun != null) {
                    handler.removeCallbacks(delayRun);
                }
                handler.postDelayed(delayRun, 3000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_save:
                // The first failing check shows a toast, moves focus and breaks out of the switch,
                // so nothing is sent.
                if (ed_yonghu.getText().toString().equals("")) {
                    AppContext.showToast("户名不能为空");
                    ed_yonghu.requestFocus();
                    break;
                }
                if (ed_zhanghao.getText().toString().equals("")) {
                    AppContext.showToast("请输入正确的银行卡号");
                    ed_zhanghao.requestFocus();
                    break;
                }
                // An empty bank name means the card lookup gave nothing, so the message and the
                // focus go to the card number field.
                if (ed_yinhang.getText().toString().equals("")) {
                    AppContext.showToast("请输入正确的银行卡号");
                    ed_zhanghao.requestFocus();
                    break;
                }
                if (ed_kaihu.getText().toString().equals("")) {
                    AppContext.showToast("开户行不能为空");
                    ed_kaihu.requestFocus();
                    break;
                }
                insertBankcard();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    //等待自动获取银行卡类型
    private void getBankName() {
        String str = "";
        try {
            JSONObject js = new JSONObject();
            js.put("cardNo", ed_zhanghao.getText().toString());
            str = js.toString();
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
                    if (map.get("success").equals("true")) {

                        Map<String, String> cardInfo = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                        if (!(cardInfo.get("cardTypeText") == null)) {
                            if (cardInfo.get("cardTypeText").equals("储蓄卡")) {//银行卡
                                ed_yinhang.setText(cardInfo.get("bankText"));
                            } else {
                                AppContext.showToast("公司暂只支持储蓄卡");
                            }
                        }
                    }
                }
            }
        };
        // The wait dialog appears during each automatic lookup as well.
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/bankcard/getBankName.do", str, callback);
    }

    //添加银行卡
    private void insertBankcard() {
        String str = "";
        try {
            JSONObject js = new JSONObject();
            js.put("userPhone", AppContext.getInstance().getProperty("mobile"));
            js.put("accountName", ed_yonghu.getText().toString());
            js.put("accountNumber", ed_zhanghao.getText().toString());
            js.put("accountPic", "");
            js.put("accountBank", ed_yinhang.getText().toString());
            js.put("openingBank", ed_kaihu.getText().toString());
            str = js.toString();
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
                    // Success closes the screen; any other result shows the server's msg text.
                    if (map.get("success").equals("true")) {
                        AppContext.showToast("银行卡信息已经提交审核");
                        AppManager.getAppManager().finishActivity();
                    } else {
                        AppContext.showToast(map.get("msg"));
                    }
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/bankcard/insertBankcard.do", str, callback);

    }
}
