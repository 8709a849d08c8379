/*
 * Shows on a map the track of one vehicle for one waybill. initData posts the car number and
 * creation time from the starting intent, and each located point in the reply's data list becomes
 * one marker. The map view is built in initView from the state kept in onCreate, and each activity
 * lifecycle step is passed on to it. If no point has coordinates, the empty text is shown instead.
 */
package com.ralsato.transport.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.mine.YunDanDetialActivity;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.DateUtil;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单轨迹：车辆（car_num）自运单创建（create_time，秒）以来上报的位置，逐点标在地图上
 */
public class MapsMainAty extends BaseActivity {
    private MapView mapView;
    private AMap aMap;
    private TextView empty;
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept before super.onCreate so that initView can pass it to mapView.onCreate.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_maps_main);
        setTitle("运单轨迹");
        mapView = (MapView) findViewById(R.id.maps_main_map);
        empty = (TextView) findViewById(R.id.maps_main_empty);
        // mapView.onCreate must run before getMap on the next line and before the lifecycle calls
        // below.
        mapView.onCreate(savedState);
        aMap = mapView.getMap();
    }

    @Override
    public void initData() {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("car_num", getIntent().getStringExtra("car_num"));
            // A missing extra sends 0 as the creation time.
            strJson.put("create_time", getIntent().getLongExtra("create_time", 0));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                // Only a parsed reply whose success value is the string "true" is drawn. Anything
                // else, including a reply that cannot be parsed, shows the failure toast.
                if (map == null || !"true".equals(map.get("success"))) {
                    AppContext.showToast("轨迹获取失败");
                    return;
                }
                showTrack(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
            }
        };
        // The wait dialog is hidden in onResponse once the reply arrives.
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/tracking/queryTrack.do", content, callback);
    }

    private void showTrack(List<Map<String, String>> points) {
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        if (points != null) {
            for (Map<String, String> p : points) {
                // Points missing lat or lng are skipped. A kept point's time is parsed as a long
                // and its state as an int, so both must be numeric strings.
                if (p.get("lat") == null || p.get("lng") == null) {
                    continue;
                }
                markers.add(new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng"))))
                        .title(p.get("address"))
                        .snippet(DateUtil.getStandardTime(Long.parseLong(p.get("time"))) + " "
                                + YunDanDetialActivity.getYunDanState(Integer.parseInt(p.get("state")))));
            }
        }
        // The list is empty both when data is null and when every point was skipped.
        empty.setVisibility(markers.isEmpty() ? View.VISIBLE : View.GONE);
        // The true flag asks the map to move so that the added markers are in view.
        aMap.addMarkers(markers, true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }
}
