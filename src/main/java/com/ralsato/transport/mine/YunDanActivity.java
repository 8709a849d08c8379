/*
 * Shows the signed-in user's waybills in a vertical list. Each resume and each tap on the layout
 * view posts the stored mobile number to the tracking query. A successful response's "data" JSON
 * array is parsed into YunDanDetail objects and passed to notifyView. notifyView creates the
 * adapter the first time and after that swaps its list and refreshes.
 */
package com.ralsato.transport.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.adapter.YundanAdapter;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.YunDanDetail;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YunDanActivity extends BaseActivity {
    @ViewInject(R.id.activity_yundan_rv)
    RecyclerView recyclerView;
    @ViewInject(R.id.layout)
    LinearLayout layout;
    private List<YunDanDetail> mYundanList = new ArrayList<>();
    private YundanAdapter adapter;
    @Override
    public void initView() {
        setContentView(R.layout.activity_yundan);
        // Has to run after setContentView, because the annotated fields are looked up in the
        // inflated layout.
        AnnotateUtils.injectViews(this);
        setTitle("我的运单");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netWork();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from other screens, not
        // just on first launch.
        netWork();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    private void netWork() {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("userPhone", AppContext.getInstance().getProperty("mobile"));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.ralsato.transport.util.Callback<String> callback = new StringCallback(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                // An empty response is ignored quietly, with no toast, and the current list stays
                // shown.
                if (response.equals("")){
                }
                else {
                    Log.e("jyj-->"  ,  response);
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if(map == null)
                        AppContext.showToast("数据异常!");
                    else if(map.get("success").equals("true")){
                        // Only a non-empty "data" string is parsed; a null or empty one shows the
                        // data error toast and keeps the old list.
                        if(map.get("data")!=null&&map.get("data").length()>0){
                            String data = map.get("data");
                            if (mYundanList.size()>0){
                                mYundanList.clear();
                            }
                            // parseArray returns a new list that replaces the field, so the clear
                            // above empties only the previous list object.
                            mYundanList = JSONArray.parseArray(data, YunDanDetail.class);
                            notifyView(mYundanList);
                        }else
                            AppContext.showToast("数据异常!");
                    }
                    else
                        AppContext.showToast("数据异常!");
                }
            }
        };
        Log.e("jyj-->"  ,  "运单请求参数-->"+ content);
        showWaitDialog();
        HttpUtil.post( "http://203.0.113.10:8080/transport/tracking/queryTracking.do", content, callback);
    }

    private void notifyView(List<YunDanDetail> mYundanList) {
        // The first successful load creates and attaches the adapter; later loads reuse it by
        // setting its mData and calling notifyDataSetChanged.
        if (adapter==null){
            adapter = new YundanAdapter(this, mYundanList);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.mData = mYundanList;
            adapter.notifyDataSetChanged();
        }
    }



}
