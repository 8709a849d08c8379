/*
 * Shows vehicles on a map and keeps them in step with the visible area: whenever the map finishes
 * loading, the camera stops moving, or a 30-second timer fires, the current view bounds are posted
 * to the server as a query box. A successful reply refills the shared latLngs list, old markers
 * are destroyed, the map is cleared and addMarkersToMap draws one marker per vehicle. The fragment
 * also forwards its lifecycle to the MapView and shows a city picker popup. Its buttons open the
 * vehicle and waybill screens, and the vehicle screen opens only for certain account states.
 */
package com.ralsato.transport.map;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.adapter.PopSelectCityAdapter;
import com.ralsato.transport.bean.LocationLat;
import com.ralsato.transport.mine.CarAty;
import com.ralsato.transport.mine.YunDanActivity;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.view.DividerItemDecoration;
import com.ralsato.transport.view.MyLayoutManager;
import com.ralsato.transport.view.PopupWindow7_0;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map, its cached layout and the marker lists live as fields, so the layout survives view
 * re-creation and each refresh can replace the previous markers.
 */
public class MarkerFragment extends Fragment implements View.OnClickListener, AMap.OnMyLocationChangeListener {
    private AMap aMap;
    private View mapLayout;
    /**
     * Batch of options handed to aMap.addMarkers. addMarkersToMap only appends to it, so it must
     * be emptied before every rebuild.
     */
    private ArrayList<MarkerOptions> alllist = new ArrayList<MarkerOptions>();
    private ImageView im_wuliu, im_wuliuxinxi;
    private MapView mapView;
    public AMapLocationClient mlocationClient;
    private MyLocationStyle myLocationStyle;
    private RelativeLayout title_layout;
    private TextView filter_address;
    private FrameLayout filter_address_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and cached. On later calls the cached view is detached from
        // its old parent first, because a View can have only one parent.
        if (mapLayout == null) {
            Log.i("sys", "MF onCreateView() null");
            mapLayout = inflater.inflate(R.layout.fragment_map, null);
            mapView = (MapView) mapLayout.findViewById(R.id.map);
            im_wuliu = (ImageView) mapLayout.findViewById(R.id.mapfragment_im_wuliu);
            im_wuliuxinxi = (ImageView) mapLayout.findViewById(R.id.mapfragment_im_wuliuxinxi);
            title_layout = (RelativeLayout) mapLayout.findViewById(R.id.title_layout);
            filter_address_layout=(FrameLayout)mapLayout.findViewById(R.id.filter_address_layout);
            filter_address_layout.setOnClickListener(this);
            filter_address = (TextView) mapLayout.findViewById(R.id.filter_address);
            im_wuliu.setOnClickListener(this);
            im_wuliuxinxi.setOnClickListener(this);
            // The fragment's saved state goes to the MapView here, before the map object is
            // fetched and configured.
            mapView.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = mapView.getMap();
                setUpMap();
                // setUpMap must run before this line because it creates myLocationStyle; the same
                // style object is then given type 5 and applied again.
                aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {

                    }

                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        Projection projection = aMap.getProjection();
                        VisibleRegion region = projection.getVisibleRegion();
                        LatLng nerlft = region.nearLeft;
                        LatLng farRight = region.farRight;
                        Log.e("nearLeft", nerlft.latitude + "," + nerlft.longitude);
                        Log.e("farRight", farRight.latitude + "," + farRight.longitude);
                        queryCarByRange(nerlft, farRight);
                    }
                });
                aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        Projection projection = aMap.getProjection();
                        VisibleRegion region = projection.getVisibleRegion();
                        LatLng nerlft = region.nearLeft;
                        LatLng farRight = region.farRight;
                        Log.e("nearLeft", nerlft.latitude + "," + nerlft.longitude);
                        Log.e("farRight", farRight.latitude + "," + farRight.longitude);
                        queryCarByRange(nerlft, farRight);
                    }
                });
                aMap.setOnMyLocationChangeListener(this);

            }
        } else {
            if (mapLayout.getParent() != null) {
                ((ViewGroup) mapLayout.getParent()).removeView(mapLayout);
            }
        }
        // Starts the periodic refresh: delayRun fires after 30000 ms (30 s) and then re-posts
        // itself.
        handler.postDelayed(delayRun, 30000);
        return mapLayout;
    }

    /**
     * Shows a full-screen city picker below the title bar. Tapping the outer layout dismisses it.
     * Picking an entry only writes that text into filter_address and dismisses the popup; no query
     * is sent from here.
     */
    public void popSelectCity() {
        View popupView = LayoutInflater.from(
                getActivity()).inflate(R.layout.popupwindow_select_city,
                null);
        final PopupWindow7_0 popupWindow = new PopupWindow7_0(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        RecyclerView mRecyclerview = (RecyclerView) popupView.findViewById(R.id.pop_show_list_screen_recyclerview);
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        // Scrolling is switched off on the custom layout manager, which suits the short fixed list
        // below.
        layoutManager.setScrollEnabled(false);
        mRecyclerview.setLayoutManager(layoutManager);
        final DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDividerShowOrHide(true);
        mRecyclerview.addItemDecoration(decoration);
        LinearLayout pop_show_list_screen_layout = (LinearLayout) popupView.findViewById(R.id.pop_show_list_screen_layout);
        pop_show_list_screen_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Four fixed entries; the adapter reports the tapped entry's text back through
        // onItemClick.
        List<String> list = new ArrayList<String>();
        list.add("全国");
        list.add("北京");
        list.add("上海");
        list.add("广州");
        PopSelectCityAdapter mAdapter = new PopSelectCityAdapter(getActivity(), list);
        mAdapter.setOnItemClickLitener(new PopSelectCityAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                filter_address.setText(data);
                popupWindow.dismiss();
            }
        });
        mRecyclerview.setAdapter(mAdapter);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showAsDropDown(title_layout, 0, 0);
    }

    /**
     * The MapView needs the fragment's resume, pause, save and destroy calls forwarded so that it
     * renders and saves state in step with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Creates the location style that onCreateView later reuses, enables the my-location button,
     * disables rotate gestures and leaves the my-location layer off.
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setMyLocationEnabled(false);
    }

    /**
     * Latest vehicle list from the server. It is cleared and refilled on each successful reply and
     * read by addMarkersToMap.
     */
    private ArrayList<LocationLat> latLngs = new ArrayList<LocationLat>();

    /**
     * Builds a JSON box from the two corners. For example, nearLeft (39.8, 116.2) and farRight
     * (40.0, 116.5) give fromLng 116.2, toLng 116.5, fromLat 39.8 and toLat 40.0. If building the
     * JSON throws, content stays "" and the post is still sent.
     */
    private void queryCarByRange(LatLng nerlft, LatLng farRight) {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("fromLng", nerlft.longitude);
            strJson.put("toLng", farRight.longitude);
            strJson.put("fromLat", nerlft.latitude);
            strJson.put("toLat", farRight.latitude);
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The reply is used only when it is non-empty, parses to a map, and its success
                // value is the string "true". The data value is then parsed as a list of maps, one
                // per vehicle.
                if (!response.equals("")) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map != null) {
                        if (map.get("success").equals("true")) {
                            latLngs.clear();
                            ArrayList<Map<String, String>> result = null;
                            result = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                            if (result != null) {
                                for (int i = 0; i < result.size(); i++) {
                                    // Each entry needs numeric lat and lng strings;
                                    // Double.parseDouble throws on a missing or non-numeric value.
                                    // transport_status, car_num and the length and type texts are
                                    // copied as they are.
                                    LatLng latLng = new LatLng(Double.parseDouble(result.get(i).get("lat"))
                                            , (Double.parseDouble(result.get(i).get("lng"))));
                                    LocationLat locationLat = new LocationLat();
                                    locationLat.setLatLng(latLng);
                                    locationLat.setState(result.get(i).get("transport_status"));
                                    locationLat.setCar_num(result.get(i).get("car_num"));
                                    locationLat.setCar_length_text(result.get(i).get("car_length_text"));
                                    locationLat.setCar_type_text(result.get(i).get("car_type_text"));
                                    latLngs.add(locationLat);
                                }

                                // Previous markers are destroyed and the list emptied before new
                                // ones are drawn, so each refresh replaces the map contents rather
                                // than piling up.
                                if (markers != null && markers.size() != 0) {
                                    for (Marker marker : markers) {
                                        marker.destroy();
                                    }
                                    markers.clear();

                                }
                                if (aMap != null) {
                                    // alllist is emptied because addMarkersToMap appends to it.
                                    // aMap.clear then removes every overlay before the new markers
                                    // are added.
                                    alllist.clear();
                                    aMap.clear();
                                    addMarkersToMap();
                                }

                            }
                        }
                    }
                }
            }
        };
        HttpUtil.post("http://203.0.113.10:8080/transport/car/queryCarByRange.do", content, callback);
    }

    /**
     * A Handler built with no arguments uses the looper of the thread constructing the fragment,
     * so delayRun runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            Projection projection = aMap.getProjection();
            VisibleRegion region = projection.getVisibleRegion();
            LatLng nerlft = region.nearLeft;
            LatLng farRight = region.farRight;
            Log.e("nearLeft", nerlft.latitude + "," + nerlft.longitude);
            Log.e("farRight", farRight.latitude + "," + farRight.longitude);

            queryCarByRange(nerlft, farRight);
            handler.postDelayed(this, 30000);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending runs are removed before the MapView is destroyed, so the timer stops calling
        // queryCarByRange after this point.
        handler.removeCallbacks(delayRun);
        mapView.onDestroy();
    }

    private MarkerOptions markerOption;
    private ArrayList<Marker> markers;

    /**
     * 往地图上添加marker
     */
    private void addMarkersToMap() {
        // Vehicles whose state is "0" get the car icon, a title with the plate number and a
        // snippet with length and type, and they are draggable. Any other state gets the other
        // icon with no title and no dragging.
        for (LocationLat loc : latLngs) {
            if (loc.getState().equals("0")) {
                markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car))
                        .position(loc.getLatLng())
                        .title("车牌号:" + loc.getCar_num())
                        .snippet("车长车型" + loc.getCar_length_text() + "  " + loc.getCar_type_text())
                        .draggable(true)
                        .period(10);
            } else {
                markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_youhuo))
                        .position(loc.getLatLng())
                        .draggable(false);

            }
            // Options are collected first and added in one addMarkers call. The false argument
            // leaves the camera where it is instead of fitting it to the markers.
            alllist.add(markerOption);
        }
        markers = aMap.addMarkers(alllist, false);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mapfragment_im_wuliu:
                // The state property is read from the app-wide properties. Only the values "2" and
                // "4" open the vehicle screen; any other value shows a toast asking the user to
                // finish verification.
                String state = AppContext.getInstance().getProperty("state");
                if (state.equals("2") || state.equals("4")) {
                    Intent itcar = new Intent(getActivity(), CarAty.class);
                    startActivity(itcar);
                } else {
                    AppContext.showToast("请先进行认证，如已提交请耐心等待");
                }

                break;
            case R.id.filter_address_layout:
                popSelectCity();
                break;
            case R.id.mapfragment_im_wuliuxinxi:
                Intent itding = new Intent(getActivity(), YunDanActivity.class);
                startActivity(itding);
                break;
            case R.id.clearMap:
                if (null != aMap) {
                    marker.destroy();
                }
                break;
            case R.id.resetMap:
                if (null != aMap) {
                    aMap.clear();
                    addMarkersToMap();
                }
                break;
            default:
                break;

        }
    }

    Marker marker;

    @Override
    public void onMyLocationChange(Location location) {

        if (location != null) {
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                // 定位类型
                int locationType = bundle.getInt("locationType");
                Log.e("amap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo + " locationType: " + locationType);
            } else {
                Log.e("amap", "定位信息， bundle is null ");

            }

        } else {
            Log.e("amap", "定位失败");
        }

    }
}
