/*
 * Offers two entries that open FamiliarCarAty and MyFamiliarCarAty, and on creation requests the
 * first page of the user's familiar drivers from the server. The request runs under a wait dialog.
 * The callback only checks for an empty response, which it reports with a toast; a non-empty
 * response is not read here.
 */
package com.ralsato.transport.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CarSource extends BaseActivity {
    @BindView(R.id.carsource_tv_car)
    TextView carsourceTvCar;
    @BindView(R.id.carsource_tv_familiar)
    TextView carsourceTvFamiliar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_carsource);
        ButterKnife.bind(this);
        queryMyFamiliarDriver();
        setTitle("车源");
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }


    @OnClick({R.id.carsource_tv_car, R.id.carsource_tv_familiar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.carsource_tv_car:
                Intent it = new Intent(this, FamiliarCarAty.class);
                startActivity(it);
                break;
            case R.id.carsource_tv_familiar:
                Intent itmy = new Intent(this, MyFamiliarCarAty.class);
                startActivity(itmy);
                break;
        }
    }

    private void queryMyFamiliarDriver() {
        // Paging values are sent as strings, page 1 with 10 entries; if building the JSON fails,
        // the body stays empty and is still posted.
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("mobile", AppContext.getInstance().getProperty("mobile"));
            strJson.put("currentPage", "1");
            strJson.put("limit", "10");
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.ralsato.transport.util.Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                // Only the empty case is handled; the dialog is hidden either way.
                if (response.equals("")) {
                    AppContext.showToast("推送绑定失败");
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/familiarDriver/queryMyFamiliarDriverByPage.do", content, callback);
    }
}
