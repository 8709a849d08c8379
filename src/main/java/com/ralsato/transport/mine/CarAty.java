/*
 * Lists the user's vehicles and either opens one vehicle's detail screen or returns a vehicle to
 * the caller. The "where" extra chooses the mode: null opens CarDetailActivity with the tapped
 * row's map, while any other value sets result code 100 with the plate and driver phone and
 * finishes. queryCar runs on every onResume, so the list reloads after returning from AddCarAty or
 * the detail screen. The response replaces the contents of data, the list handed to
 * CheliangAdapter.
 */
package com.ralsato.transport.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.adapter.CheliangAdapter;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆信息管理
 */

public class CarAty extends BaseActivity {
    @ViewInject(R.id.add)
    private TextView add;
    private CheliangAdapter adapter;
    @ViewInject(R.id.RecyclerView)
    RecyclerView activity_car_rv;


    private List<String> mYundanList = new ArrayList<>();
    /**
     * Also passed to the adapter's constructor along with the list.
     */
    private String where;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_car);
        AnnotateUtils.injectViews(this);
        setTitle("车辆管理");
        where = getIntent().getStringExtra("where");
        ImageView iv_edit = (ImageView) this.findViewById(R.id.toolbar_ico);
        iv_edit.setVisibility(View.VISIBLE);
        // The toolbar icon and the add button both open AddCarAty; a new car shows up once
        // onResume reloads the list.
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(CarAty.this, AddCarAty.class);
                startActivity(it);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(CarAty.this, AddCarAty.class);
                startActivity(it);
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(CarAty.this);
        activity_car_rv.setLayoutManager(lm);
        adapter = new CheliangAdapter(CarAty.this, data, where);
        activity_car_rv.setAdapter(adapter);
        adapter.setOnClickListener(new CheliangAdapter.onmClickListener() {
            @Override
            public void onClick(Map<String, String> map, int pisition) {
                // pisition indexes data, and map is that row's entry.
                if (where == null) {
                    Intent cheliang_detail = new Intent(CarAty.this, CarDetailActivity.class);
                    // The whole row map is passed as the Serializable extra "data", which
                    // CarDetailActivity reads back under the same key.
                    cheliang_detail.putExtra("data", (Serializable) data.get(pisition));
                    startActivity(cheliang_detail);
                } else {
                    Intent it = new Intent();
                    it.putExtra("carNum", map.get("carNum"));
                    // The key is renamed here: the caller reads the driver's phone as
                    // provideUserPhone.
                    it.putExtra("provideUserPhone", map.get("driverPhone"));
                    setResult(100, it);
                    AppManager.getAppManager().finishActivity();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on the first resume after initView and again every time the screen comes back to
        // the front.
        queryCar();
        super.onResume();
    }

    @Override
    public void initData() {

    }

    /**
     * Field initializers run at construction, so this list already exists when initView passes it
     * to the adapter, even though it is declared lower down.
     */
    private ArrayList<Map<String, String>> data = new ArrayList<>();//数据集

    //车辆信息管理
    private void queryCar() {
        String str = "";
        try {
            JSONObject js = new JSONObject();
            js.put("ownerPhone", AppContext.getInstance().getProperty("mobile"));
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
                    // A null map and a success other than "true" show the same toast; an empty
                    // response leaves the current list as it is.
                    if (map == null) {
                        AppContext.showToast("数据异常！");
                    } else {
                        if (map.get("success").equals("true")) {
                            // The list is cleared and refilled in place rather than reassigned, so
                            // the object given to the adapter constructor is the one that changes;
                            // notifyDataSetChanged then redraws.
                            data.clear();
                            data.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
                            adapter.notifyDataSetChanged();
                        } else {
                            AppContext.showToast("数据异常！");
                        }
                    }
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/car/queryCar.do", str, callback);
    }

}
