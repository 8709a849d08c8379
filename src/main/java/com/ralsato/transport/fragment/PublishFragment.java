/*
 * Collects and publishes a freight request: the route as region codes, vehicle and goods choices,
 * weight, fee, company, times and start and end coordinates. Choices are kept as string codes in
 * fields, where "0" or "" means not chosen. The publish click checks them in a fixed order before
 * insertRequire posts them as JSON, and a successful reply clears the form through initialize. A
 * SearchItem posted on EventBus fills the form and starts two asynchronous reverse geocodes, whose
 * results onRegeocodeSearched matches back to the start or end point. The EventBus subscription is
 * added in onCreateView and removed in onDestroyView.
 */
package com.ralsato.transport.fragment;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import chihane.jdaddressselector.AddressProvider;
import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.global.ChargeDao;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.adapter.GoodsTypeAdapter;
import com.ralsato.transport.adapter.UseCarLenthAdapter;
import com.ralsato.transport.adapter.UseCarRequireAdapter;
import com.ralsato.transport.adapter.UseCarTypeAdapter;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.CarLengthCache;
import com.ralsato.transport.bean.CarTypeCache;
import com.ralsato.transport.bean.ItemSelectFlag;
import com.ralsato.transport.bean.RequireTypeCache;
import com.ralsato.transport.bean.SearchItem;
import com.ralsato.transport.greendao.GreenDaoManager;
import com.ralsato.transport.greendao.gen.CarLengthCacheDao;
import com.ralsato.transport.greendao.gen.CarTypeCacheDao;
import com.ralsato.transport.greendao.gen.DaoSession;
import com.ralsato.transport.greendao.gen.GoodsTypeCacheDao;
import com.ralsato.transport.greendao.gen.RequireTypeCacheDao;
import com.ralsato.transport.map.MapSearchAty;
import com.ralsato.transport.timepicker.picker.DateTimePicker;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.DateUtil;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.view.DividerGridItemDecoration;
import com.ralsato.transport.view.MyDialog;
import com.ralsato.transport.view.PopupWindow7_0;
import com.ralsato.transport.view.recyclerview.MyGridLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces so one instance can handle every view click, the region
 * picked in any of the three address dialogs, and the reverse geocode replies.
 */
public class PublishFragment extends Fragment implements View.OnClickListener, OnAddressSelectedListener, GeocodeSearch.OnGeocodeSearchListener{

    /**
     * Tappable rows of the form; initView attaches this fragment as their click listener, and
     * onClick tells them apart by view id.
     */
    private RelativeLayout publish_layout_chufadi,publish_layout_mudidi,publish_layout_chexing,publish_layout_huo_type,publish_layout_remark_info;
    private RelativeLayout publish_layout_pass_stop_point,publish_layout_zhuangche_time,publish_layout_daoda_time,publish_layout_array_info;
    private TextView publish_tv_huo_weight_dun, publish_tv_huo_weight_fang;
    private TextView publish_tv_chechangchexing_data, publish_tv_goodstype_data,publish_tv_chufadi1,publish_tv_mudidi1;
    private TextView publish_tv_pass_stop_point1,publish_tv_remarks,publish_tv_array;
    private TextView publish_tv_zhuangche_time1,publish_tv_daoda_time1;
    /**
     * The two yes/no urgency toggles and the publish button; the toggles' selected state is kept
     * in step with the urgent field in onClick.
     */
    private TextView publish_tv_huo_jia_no, publish_tv_huo_jia_yes,publish_publish;
    /**
     * Clear buttons for the middle place and the arrival time; they reset only the label and the
     * matching field, not the address dialog.
     */
    private ImageView publish_tv_dele,publish_tv_daoda_dele;
    private EditText publish_ed_huo_weight, publish_ed_money;
    private EditText publish_ed_belcompany,publish_ed_time;
    /**
     * Adapters are created once, on the first opening of the car dialog, and then reused, so the
     * items' selected flags survive between openings.
     */
    UseCarTypeAdapter useCarTypeAdapter;
    UseCarLenthAdapter carLenthAdapter;
    UseCarRequireAdapter carRequireAdapter;
    /**
     * Created on the first goods dialog and reused after that, like the car adapters.
     */
    private GoodsTypeAdapter goodsTypeAdapter;

    /**
     * The three region pickers share this fragment as their listener, so whochick records which
     * one was opened.
     */
    private BottomDialog endPlaceDialog,startPlaceDialog,middlePlaceDialog;
    /**
     * whochick is 1 for start, 2 for end and 3 for middle place; the d-prefixed values hold the
     * last arrival time picked, used to preselect the picker.
     */
    private int whochick=0,dyear,dmonth,dday,dhour,dminute;
    /**
     * Dictionary keys of the chosen goods type, use type, car length and car type; "0" marks no
     * choice, and the publish check rejects it.
     */
    private String goodsType="0",ycleixing="0",chec="0",chex="0";
    /**
     * Sent as isUrgent: 0 for no, 1 for yes.
     */
    private int urgent =0;
    /**
     * startPlace, endPlace and middlePlace hold region ids as strings, "" when unset; latitude and
     * longitude are the start coordinate, which insertRequire sends as "longitude,latitude".
     */
    private String startPlace="",endPlace="",middlePlace="",goodsWeight="",latitude="",longitude="";
    /**
     * End coordinate, filled from the map search result or the reverse geocode, and sent as
     * endPosition.
     */
    private String latitude1="",longitude1="";
    /**
     * Both times are epoch values in seconds, kept as strings; an empty arraytime means no arrival
     * time was picked.
     */
    private String zhuanchetime="",arraytime="";//装车时间
    /**
     * The z-prefixed values hold the last loading time picked; ftselect is 2 after the tons toggle
     * is tapped and 1 after the cubic toggle is tapped.
     */
    private int  zyear,zmonth,zday,zhour,zminute,ftselect=0;
    private int timewho=0;
    /**
     * Read once, when the fragment is created, so a picker opened with no earlier choice starts at
     * that moment and not at the moment the picker opens.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Four dictionaries loaded by initData; each item keeps a key sent to the server, a display
     * text, and a status where 1 means selected.
     */
    private List<ItemSelectFlag> carLengthList=new ArrayList<>();
    private List<ItemSelectFlag> carTypeList=new ArrayList<>();
    private List<ItemSelectFlag> requireCarTypeList=new ArrayList<>();
    private List<ItemSelectFlag> goodsTypeList=new ArrayList<>();
    private MyDialog dialog_screen,mCarTypeAndLenght,mGoodsTypeDialog;
    /**
     * Free text from the goods dialog's other field, used to refill that field the next time the
     * dialog opens.
     */
    private String goodstypeText="";
    private GeocodeSearch geocoderSearch;
    /**
     * The points sent to the two reverse geocode queries; onRegeocodeSearched compares a result's
     * point with these to tell start from end.
     */
    private LatLonPoint statrlatLonPoint,endlatlonpoint;

    private View rootView;
    private SimpleDateFormat sdf;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_publish, container,false);
        // Registered before the form is built; onDestroyView unregisters, so each view creation
        // and destruction must stay paired or EventBus rejects a second registration.
        EventBus.getDefault().register(this);
        // initView also builds the three address dialogs through init, so they exist before any
        // row can be tapped.
        initView(rootView);
        // Loads the dictionaries the car and goods dialogs use; they are read from the local
        // database only here.
        initData();
        return rootView;
    }
    //接收搜索结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchItem event){
        publish_ed_huo_weight.setText(event.getGoodsWeight());
        // Expects the weight to end with a one-character unit and drops it, so "12吨" becomes "12";
        // the second setText replaces the first one.
        String substring = event.getGoodsWeight().substring(0, event.getGoodsWeight().length() - 1);
        publish_ed_huo_weight.setText(substring);
        // Puts the cursor after the last digit.
        publish_ed_huo_weight.setSelection(substring.length());
        publish_tv_chufadi1.setText(event.getStartPlaceText());
        // Concatenating with "" turns the value into a string; a null value would become the text
        // "null".
        startPlace=""+event.getStartPlace();
        publish_tv_mudidi1.setText(event.getEndPlaceText());
        endPlace=""+event.getEndPlace();
        goodsType=""+event.getGoodsType();
        publish_tv_goodstype_data.setText(event.getGoodsTypeText());
        // The three car texts are joined with single spaces, in the same order the car dialog's ok
        // button builds them.
        publish_tv_chechangchexing_data.setText(event.getTypeText()+" "+event.getCarLengthText()+" "+event.getCarTypeText());
        ycleixing=""+ event.getType();
        chec=""+event.getCarLength();
        chex=""+event.getCarType();
        publish_tv_pass_stop_point1.setText(event.getMiddlePlaceText());
        middlePlace=""+event.getMiddlePlace();
        //获取地址的坐标
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        String startPosition = event.getStartPosition();
        // Positions come as "longitude,latitude"; for "116.4,39.9" the longitude is 116.4 and the
        // latitude 39.9, and LatLonPoint takes latitude first.
        String[] split = startPosition.split(",");
        double startLongitude=Double.parseDouble(split[0]);
        double startLatitude=Double.parseDouble(split[1]);
        statrlatLonPoint = new LatLonPoint(startLatitude,startLongitude);
        // The 200 is the search radius around the point, and AMAP selects that coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(statrlatLonPoint, 200,GeocodeSearch.AMAP);
        // This call is asynchronous; the start and end replies may come back in either order,
        // which is why the reply handler compares points.
        geocoderSearch.getFromLocationAsyn(query);
        String endPosition = event.getEndPosition();
        String[] split1 = endPosition.split(",");
        double endLongitude=Double.parseDouble(split1[0]);
        double endLatitude=Double.parseDouble(split1[1]);
        endlatlonpoint = new LatLonPoint(endLatitude,endLongitude);
        // Same radius and coordinate system as the start query.
        RegeocodeQuery queryend = new RegeocodeQuery(endlatlonpoint, 200,GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(queryend);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in the callback that pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
    //初始化字典数据
    private void initData() {
        //车长
        if (carLengthList==null){
            carLengthList=new ArrayList<>();
        }else{
            // Cleared, not replaced, so the list object stays the same one that any adapter
            // already built from it holds.
            carLengthList.clear();
        }
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
        CarLengthCacheDao carLengthCacheDao = daoSession.getCarLengthCacheDao();
        CarTypeCacheDao carTypeCacheDao = daoSession.getCarTypeCacheDao();
        RequireTypeCacheDao requireTypeCacheDao = daoSession.getRequireTypeCacheDao();
        GoodsTypeCacheDao goodsTypeCacheDao = daoSession.getGoodsTypeCacheDao();
        // Expects the cache row to exist; load returns null for a missing row, and getContent
        // would then throw.
        CarLengthCache carLengthCache = carLengthCacheDao.load(1L);
        Map<String, String> carlength_map = com.ralsato.transport.util.common.JSONUtils.parseKeyAndValueToMap(carLengthCache.getContent());
        try {
            JSONObject carlength_json = new JSONObject(carlength_map.get("jsonValue"));
            Iterator<String> keys = carlength_json.keys();
            while (keys.hasNext()){
                String key = keys.next();
                ItemSelectFlag itemSelectFlag = new ItemSelectFlag();
                // Status 0 is unselected; the adapters mark a chosen item as 1, and the car
                // dialog's ok button reads that flag.
                itemSelectFlag.setStatus(0);
                itemSelectFlag.setKey(key);
                itemSelectFlag.setContent(carlength_json.getString(key));
                carLengthList.add(itemSelectFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //车型
        if (carTypeList==null){
            carTypeList=new ArrayList<>();
        }else{
            // Both branches make a new list, unlike the other dictionaries, which are cleared in
            // place.
            carTypeList=new ArrayList<>();
        }
        CarTypeCache carTypeCache = carTypeCacheDao.load(1L);
        Map<String, String> carType_map = com.ralsato.transport.util.common.JSONUtils.parseKeyAndValueToMap(carTypeCache.getContent());
        try {
            JSONObject carType_json = new JSONObject(carType_map.get("jsonValue"));
            Iterator<String> keys = carType_json.keys();
            while (keys.hasNext()){
                String key = keys.next();
                ItemSelectFlag itemSelectFlag = new ItemSelectFlag();
                itemSelectFlag.setStatus(0);
                itemSelectFlag.setKey(key);
                itemSelectFlag.setContent(carType_json.getString(key));
                carTypeList.add(itemSelectFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //用车要求
        if (requireCarTypeList==null){
            requireCarTypeList=new ArrayList<>();
        }else{
            requireCarTypeList.clear();
        }
        RequireTypeCache requireTypeCache = requireTypeCacheDao.load(1L);
        Map<String, String> requireType_map = com.ralsato.transport.util.common.JSONUtils.parseKeyAndValueToMap(requireTypeCache.getContent());
        try {
            JSONObject requireType_json = new JSONObject(requireType_map.get("jsonValue"));
            Iterator<String> keys = requireType_json.keys();
            while (keys.hasNext()){
                String key = keys.next();
                ItemSelectFlag itemSelectFlag = new ItemSelectFlag();
                itemSelectFlag.setStatus(0);
                itemSelectFlag.setKey(key);
                itemSelectFlag.setContent(requireType_json.getString(key));
                requireCarTypeList.add(itemSelectFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //货物类型
        goodsTypeList.clear();
        Map<String, String> goodsType_map = com.ralsato.transport.util.common.JSONUtils.parseKeyAndValueToMap(goodsTypeCacheDao.load(1L).getContent());
        try {
            JSONObject goodsType_json = new JSONObject(goodsType_map.get("jsonValue"));
            Iterator<String> keys = goodsType_json.keys();
            while (keys.hasNext()){
                String key = keys.next();
                ItemSelectFlag itemSelectFlag = new ItemSelectFlag();
                itemSelectFlag.setStatus(0);
                itemSelectFlag.setKey(key);
                itemSelectFlag.setContent(goodsType_json.getString(key));
                goodsTypeList.add(itemSelectFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds each view and attaches this fragment as click listener; the initial toggle states
     * match the field defaults.
     */
    private void initView(View view) {
        publish_layout_chufadi=view.findViewById(R.id.publish_layout_chufadi);
        publish_layout_chufadi.setOnClickListener(this);
        publish_layout_mudidi=view.findViewById(R.id.publish_layout_mudidi);
        publish_layout_mudidi.setOnClickListener(this);
        publish_layout_chexing=view.findViewById(R.id.publish_layout_chexing);
        publish_layout_chexing.setOnClickListener(this);
        publish_layout_huo_type=view.findViewById(R.id.publish_layout_huo_type);
        publish_layout_huo_type.setOnClickListener(this);
        publish_layout_remark_info=view.findViewById(R.id.publish_layout_remark_info);
        publish_layout_remark_info.setOnClickListener(this);
        publish_layout_pass_stop_point=view.findViewById(R.id.publish_layout_pass_stop_point);
        publish_layout_pass_stop_point.setOnClickListener(this);
        publish_layout_zhuangche_time=view.findViewById(R.id.publish_layout_zhuangche_time);
        publish_layout_zhuangche_time.setOnClickListener(this);
        publish_publish=view.findViewById(R.id.publish_publish);
        publish_publish.setOnClickListener(this);
        publish_tv_huo_weight_dun = view.findViewById(R.id.publish_tv_huo_weight_dun);
        publish_tv_huo_weight_fang = view.findViewById(R.id.publish_tv_huo_weight_fang);
        // Tons starts selected; insertRequire chooses the unit from the cubic toggle's selected
        // state, so this makes tons the default.
        publish_tv_huo_weight_fang.setSelected(false);
        publish_tv_huo_weight_dun.setSelected(true);
        publish_tv_huo_weight_dun.setOnClickListener(this);
        publish_tv_huo_weight_fang.setOnClickListener(this);
        publish_tv_huo_jia_no = view.findViewById(R.id.publish_tv_huo_jia_no);
        publish_tv_huo_jia_yes = view.findViewById(R.id.publish_tv_huo_jia_yes);
        // Not urgent starts selected, matching urgent = 0.
        publish_tv_huo_jia_no.setSelected(true);
        publish_tv_huo_jia_yes.setSelected(false);
        publish_tv_huo_jia_no.setOnClickListener(this);
        publish_tv_huo_jia_yes.setOnClickListener(this);
        publish_tv_chechangchexing_data=view.findViewById(R.id.publish_tv_chechangchexing_data);
        publish_tv_goodstype_data=view.findViewById(R.id.publish_tv_goodstype_data);
        publish_tv_mudidi1=view.findViewById(R.id.publish_tv_mudidi1);
        publish_tv_chufadi1=view.findViewById(R.id.publish_tv_chufadi1);
        publish_layout_daoda_time=view.findViewById(R.id.publish_layout_daoda_time);
        publish_layout_daoda_time.setOnClickListener(this);
        publish_tv_zhuangche_time1=view.findViewById(R.id.publish_tv_zhuangche_time1);
        publish_tv_daoda_time1=view.findViewById(R.id.publish_tv_daoda_time1);
        publish_tv_pass_stop_point1=view.findViewById(R.id.publish_tv_pass_stop_point1);
        publish_ed_huo_weight = view.findViewById(R.id.publish_ed_huo_weight);
        publish_ed_money = view.findViewById(R.id.publish_ed_money);
        publish_tv_remarks=view.findViewById(R.id.publish_tv_remarks);
        publish_layout_array_info=view.findViewById(R.id.publish_layout_array_info);
        publish_layout_array_info.setOnClickListener(this);
        publish_tv_array=view.findViewById(R.id.publish_tv_array);
        publish_tv_dele=view.findViewById(R.id.publish_tv_dele);
        publish_tv_dele.setOnClickListener(this);
        publish_tv_daoda_dele=view.findViewById(R.id.publish_tv_daoda_dele);
        publish_tv_daoda_dele.setOnClickListener(this);
        publish_ed_belcompany=view.findViewById(R.id.publish_ed_belcompany);
        publish_ed_time = view.findViewById(R.id.publish_ed_time);
        // Called last; init needs only the activity, and it builds the address dialogs that the
        // row clicks show.
        init();
}

    @Override
    public void onClick(View view) {
        // Branches on the id of the tapped view; each id belongs to exactly one view set in
        // initView.
        switch (view.getId()){
            case R.id.publish_layout_chufadi:
                // Remembered for onAddressSelected, which all three dialogs share.
                whochick=1;
                startPlaceDialog.show();
                break;
            case R.id.publish_layout_mudidi:
                whochick=2;
                endPlaceDialog.show();
                break;
            case R.id.publish_layout_chexing:
                carTypeAndLenght();
                break;
            case R.id.publish_layout_huo_type:
                goodsTypeDialog();
                break;
            case R.id.publish_tv_huo_weight_dun:
                // goodsWeight is worked out again from the field and the toggle state when
                // publishing, so the selected state is what really counts.
                ftselect=2;
                goodsWeight = publish_ed_huo_weight.getText().toString()+"吨";
                publish_tv_huo_weight_fang.setSelected(false);
                publish_tv_huo_weight_dun.setSelected(true);
                // The unselected toggle goes back to the normal text color, and the selected one
                // turns white.
                publish_tv_huo_weight_fang.setTextColor(ContextCompat.getColor(getContext(),R.color.textcolor));
                publish_tv_huo_weight_dun.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                break;
            case R.id.publish_tv_huo_weight_fang:
                ftselect=1;
                goodsWeight = publish_ed_huo_weight.getText().toString()+"方";
                publish_tv_huo_weight_fang.setSelected(true);
                publish_tv_huo_weight_dun.setSelected(false);
                publish_tv_huo_weight_fang.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                publish_tv_huo_weight_dun.setTextColor(ContextCompat.getColor(getContext(),R.color.textcolor));
                break;
            case R.id.publish_tv_huo_jia_no:
                urgent=0;
                publish_tv_huo_jia_no.setSelected(true);
                publish_tv_huo_jia_yes.setSelected(false);
                publish_tv_huo_jia_no.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                publish_tv_huo_jia_yes.setTextColor(ContextCompat.getColor(getContext(),R.color.textcolor));
                break;
            case R.id.publish_tv_huo_jia_yes:
                urgent=1;
                publish_tv_huo_jia_yes.setSelected(true);
                publish_tv_huo_jia_no.setSelected(false);
                publish_tv_huo_jia_yes.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
                publish_tv_huo_jia_no.setTextColor(ContextCompat.getColor(getContext(),R.color.textcolor));
                break;
            case R.id.publish_layout_zhuangche_time:
                // 1 picks the loading time; the picker writes zhuanchetime and the z-prefixed
                // fields.
                onYearMonthDayTimePicker(1);
                break;
            case R.id.publish_layout_daoda_time:
                onYearMonthDayTimePicker(2);//选择到达时间
                break;
            case    R.id.publish_tv_daoda_dele:
                // Only the arrival time can be cleared; the publish check does not need it.
                publish_tv_daoda_time1.setText("");
                publish_tv_daoda_time1.setHint("点击选择");
                arraytime="";
                break;
            case R.id.publish_layout_pass_stop_point:
                whochick=3;
                // The middle place is optional; the publish check never looks at middlePlace.
                middlePlaceDialog.show();
                break;
            case R.id.publish_tv_dele:
                publish_tv_pass_stop_point1.setText("");
                publish_tv_pass_stop_point1.setHint("点击选择");
                middlePlace="";
                break;
            case R.id.publish_layout_remark_info:
                    Intent it = new Intent(getActivity(), MapSearchAty.class);
                    // Request code 100 marks the start coordinate; onActivityResult routes on it.
                    startActivityForResult(it, 100);
                break;
            case R.id.publish_layout_array_info:
                Intent it1 = new Intent(getActivity(), MapSearchAty.class);
                // Request code 99 marks the end coordinate.
                startActivityForResult(it1, 99);
                break;
            case R.id.publish_publish:
                    // Checks run in this order and stop at the first failure, which shows a toast
                    // and returns without posting.
                    if (startPlace.equals("")){
                        AppContext.showToast("请选择出发地");
                        return;
                    }else if (endPlace.equals("")){
                        AppContext.showToast("请选择目的地");
                        return;
                    }else if (publish_ed_belcompany.getText().toString().equals("")){
                        AppContext.showToast("请输入所属公司");
                        return;
                    }else if (ycleixing.equals("0")|chec.equals("0")|chex.equals("0")){
                        AppContext.showToast("请选择车长车型");
                        return;
                    }else if (goodsType.equals("0")){
                        AppContext.showToast("请选择货物类型");
                        return;
                    }else if (publish_ed_huo_weight.getText().toString().equals("")){
                        AppContext.showToast("请输入货物重量");
                        publish_ed_huo_weight.requestFocus();
                        return;
                    }else if (publish_ed_money.getText().toString().equals("")){
                        AppContext.showToast("请输入运费金额");
                        publish_ed_money.requestFocus();
                        return;
                    }else if (publish_tv_zhuangche_time1.getText().toString().equals("")){
                        AppContext.showToast("请选择装车时间");
                        return;
                    }else if (publish_ed_time.getText().toString().equals("")){
                        AppContext.showToast("请输入运输时效");
                        return;
                    }else if (publish_tv_remarks.getText().toString().equals("")){
                        AppContext.showToast("请选择出发坐标");
                        return;
                    }else if (publish_tv_array.getText().toString().equals("")){
                        AppContext.showToast("请选择目的坐标");
                        return;
                    }
                    else {
                        // Reached only when every required field is set.
                        insertRequire();
                    }
                break;

        }
    }
    //货物类型Dialog
    private void goodsTypeDialog() {
        mGoodsTypeDialog = new MyDialog(getContext(), R.style.dialog_style);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_goodstype, null);
        mGoodsTypeDialog.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoodsTypeDialog.dismiss();
            }
        });
        RelativeLayout dialog_layout = (RelativeLayout) view.findViewById(R.id.goodstype_layout);
        ScrollView content_layout = (ScrollView) view.findViewById(R.id.content_layout);
        mGoodsTypeDialog.setAnimationView(dialog_layout,content_layout);
        EditText other_content = (EditText) view.findViewById(R.id.goodstype_orther_content);
        TextView other_ok = (TextView) view.findViewById(R.id.goodstype_other_ok);
        // toString never returns null, so the field is always refilled with the last text entered.
        if (other_content.getText().toString()!=null){
            other_content.setText(goodstypeText);
        }


        other_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text leaves the label alone; the dialog still closes and the items are
                // still cleared.
                if (!other_content.getText().toString().equals("")){
                    goodstypeText=other_content.getText().toString();
                    publish_tv_goodstype_data.setText(goodstypeText);
                    publish_tv_goodstype_data.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
                }
                // Every item goes back to unselected, so the grid shows no choice the next time it
                // opens.
                for (ItemSelectFlag item : goodsTypeAdapter.mData) {
                    item.setStatus(0);
                }
                mGoodsTypeDialog.dismiss();
            }
        });

        RecyclerView recyclerview_goodstype = (RecyclerView) view.findViewById(R.id.recyclerview_goodstype);
        // Four columns with scrolling turned off; the surrounding ScrollView scrolls instead.
        MyGridLayoutManager manager = new MyGridLayoutManager(getActivity(), 4);
        manager.setScrollEnabled(false);
        recyclerview_goodstype.setLayoutManager(manager);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(getActivity(), 30, 20);
        decoration.setDividerShowOrHide(false);
        recyclerview_goodstype.addItemDecoration(decoration);
        // The adapter is built once over goodsTypeList and keeps that list.
        if (goodsTypeAdapter==null){
            goodsTypeAdapter = new GoodsTypeAdapter(getActivity(), goodsTypeList);
        }
        goodsTypeAdapter.setOnClickListener(new GoodsTypeAdapter.onClickListener() {
            @Override
            public void onClick(ItemSelectFlag content, int position) {
                // The dictionary key is what gets sent, and the content is only shown.
                goodsType=content.getKey();
                publish_tv_goodstype_data.setText(content.getContent());
                publish_tv_goodstype_data.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
                mGoodsTypeDialog.dismiss();
            }
        });
        recyclerview_goodstype.setAdapter(goodsTypeAdapter);
        // A listener that does nothing still takes the click, so a tap inside the panel does not
        // reach dialog_layout behind it, which would close the dialog.
        content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                return;
            }
        });
        // The outer layout fills the window, so a tap outside the panel closes the dialog.
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsTypeDialog.dismiss();
            }
        });

        Window dialogWindow = mGoodsTypeDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Fills the whole window and anchors to the bottom, so the panel slides up from the bottom
        // edge.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mGoodsTypeDialog.getWindow().setAttributes(layoutParams);
        // Setting this twice has the same effect as setting it once.
        mGoodsTypeDialog.setCanceledOnTouchOutside(true);
        mGoodsTypeDialog.setCanceledOnTouchOutside(true);
        mGoodsTypeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //translationY
                ValueAnimator an = ValueAnimator.ofFloat(1.0f,0f).setDuration(300);
                an.setInterpolator(new AccelerateDecelerateInterpolator());
                an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        content_layout.setTranslationY(content_layout.getHeight() * value);
                        // The cast requires the layout's background to be a ColorDrawable; the
                        // backdrop fades in as the panel rises.
                        ColorDrawable color = (ColorDrawable) dialog_layout.getBackground();
                        color.setAlpha((int) (255.0f * (1 - value)));
                    }
                });
                an.start();
            }
        });
        mGoodsTypeDialog.show();
    }

    //车长车型dialog
    private void carTypeAndLenght() {
        mCarTypeAndLenght = new MyDialog(getContext(), R.style.dialog_style);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cartypeandlenght, null);
        mCarTypeAndLenght.setContentView(view);
        RelativeLayout dialog_layout = (RelativeLayout) view.findViewById(R.id.cartypeandlenght_layout);
        ScrollView content_layout = (ScrollView) view.findViewById(R.id.content_layout);
        mCarTypeAndLenght.setAnimationView(dialog_layout,content_layout);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCarTypeAndLenght.dismiss();
            }
        });
        TextView ok = (TextView) view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built as the use type, then the length, then the requirement, separated by
                // single spaces, matching the text onMessageEvent writes.
                StringBuffer selectData = new StringBuffer();
//                用车类型
                if (useCarTypeAdapter!=null&&useCarTypeAdapter.mData != null & useCarTypeAdapter.mData.size() > 0) {
                    String select = "";
                    for (ItemSelectFlag item : useCarTypeAdapter.mData) {
                        if (item.getStatus() == 1) {
                            // Only the first selected item is used.
                            select = item.getContent();
                            break;
                        }
                    }
                    if (select.equals("")) {
                        Toast.makeText(getActivity(), "请选择用车类型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectData.append(select);
                }
                if (carLenthAdapter!=null&&carLenthAdapter.mData != null & carLenthAdapter.mData.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (ItemSelectFlag item : carLenthAdapter.mData) {
                        if (item.getStatus() == 1) {
                            list.add(item.getContent());
                        }
                    }
                    if (list.size()<=0){
                        Toast.makeText(getActivity(), "请选择车长", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (list.size()==1){
                        selectData.append(" "+list.get(0));
                    }else if (list.size()>1){
                        // Several lengths become a range from the first to the last in list order;
                        // for "4.2米", "6.8米" and "9.6米" the text is "4.2-9.6米", since the unit is
                        // dropped only from the first.
                        selectData.append(" "+list.get(0).replace("米","")+"-"+list.get(list.size()-1));
                    }
                }
                if (carRequireAdapter!=null&&carRequireAdapter.mData != null & carRequireAdapter.mData.size() > 0) {
                    String select = "";
                    for (ItemSelectFlag item : carRequireAdapter.mData) {
                        if (item.getStatus() == 1) {
                            select = item.getContent();
                            break;
                        }
                    }
                    // This grid is backed by carTypeList; the key picked here goes into chex.
                    if (select.equals("")) {
                        Toast.makeText(getActivity(), "请选择车型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectData.append(" "+select);
                }
                publish_tv_chechangchexing_data.setText(selectData.toString());
                publish_tv_chechangchexing_data.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
                mCarTypeAndLenght.dismiss();
            }
        });
        content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                return;
            }
        });
        RecyclerView recyclerview_cartype = (RecyclerView) view.findViewById(R.id.recyclerview_cartype);
        // Each grid gets its own layout manager, because a RecyclerView cannot share one with
        // another.
        MyGridLayoutManager manager = new MyGridLayoutManager(getActivity(), 4);
        manager.setScrollEnabled(false);
        recyclerview_cartype.setLayoutManager(manager);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(getActivity(), 30, 20);
        decoration.setDividerShowOrHide(false);
        recyclerview_cartype.addItemDecoration(decoration);
        // Backed by requireCarTypeList; its item clicks set ycleixing.
        if (useCarTypeAdapter==null){
            useCarTypeAdapter = new UseCarTypeAdapter(getActivity(), requireCarTypeList);
        }
        recyclerview_cartype.setAdapter(useCarTypeAdapter);

        RecyclerView recyclerview_cartlength = (RecyclerView) view.findViewById(R.id.recyclerview_cartlength);
        MyGridLayoutManager manager2 = new MyGridLayoutManager(getActivity(), 4);
        manager2.setScrollEnabled(false);
        recyclerview_cartlength.setLayoutManager(manager2);
        // The same decoration object is added to the three grids.
        recyclerview_cartlength.addItemDecoration(decoration);
        if (carLenthAdapter==null){
            // sort car lengths ascending by their numeric value (last char is the unit)
            for (int k = 0; k < carLengthList.size()-1; k++) {
                for (int i = 0; i < carLengthList.size()-1-k; i++) {
                    // A content whose text without its last character is not a number makes
                    // parseFloat throw.
                    float length = Float.parseFloat(carLengthList.get(i).getContent().substring(0,carLengthList.get(i).getContent().length()-1));
                    float nextLength = Float.parseFloat(carLengthList.get(i + 1).getContent().substring(0,carLengthList.get(i + 1).getContent().length()-1));
                    if (length>nextLength){
                        ItemSelectFlag tmp = carLengthList.get(i);
                        carLengthList.set(i,carLengthList.get(i + 1));
                        carLengthList.set(i+1,tmp);
                    }
                }
            }
            // Built after the sort, so the grid and the range text follow ascending length.
            carLenthAdapter = new UseCarLenthAdapter(getActivity(), carLengthList);
        }
        recyclerview_cartlength.setAdapter(carLenthAdapter);


        RecyclerView recyclerview_carrequire = (RecyclerView) view.findViewById(R.id.recyclerview_carrequire);
        MyGridLayoutManager manager3 = new MyGridLayoutManager(getActivity(), 4);
        manager3.setScrollEnabled(false);
        recyclerview_carrequire.setLayoutManager(manager3);
        recyclerview_carrequire.addItemDecoration(decoration);
        if (carRequireAdapter==null){
            // Backed by carTypeList; its item clicks set chex.
            carRequireAdapter = new UseCarRequireAdapter(getActivity(), carTypeList);
        }
        recyclerview_carrequire.setAdapter(carRequireAdapter);

        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarTypeAndLenght.dismiss();
            }
        });

        Window dialogWindow = mCarTypeAndLenght.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mCarTypeAndLenght.getWindow().setAttributes(layoutParams);
        mCarTypeAndLenght.setCanceledOnTouchOutside(true);
        mCarTypeAndLenght.setCanceledOnTouchOutside(true);
        mCarTypeAndLenght.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //translationY
                ValueAnimator an = ValueAnimator.ofFloat(1.0f,0f).setDuration(300);
                an.setInterpolator(new AccelerateDecelerateInterpolator());
                an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        content_layout.setTranslationY(content_layout.getHeight() * value);
                        ColorDrawable color = (ColorDrawable) dialog_layout.getBackground();
                        color.setAlpha((int) (255.0f * (1 - value)));
                    }
                });
                an.start();
            }
        });

        // Listeners are set again on each opening so they always point at the current fragment
        // fields; a later call replaces the earlier listener.
        useCarTypeAdapter.setOnClickListener(new UseCarTypeAdapter.onClickListener() {
            @Override
            public void onClick(ItemSelectFlag content, int position) {
                // Key of the tapped use type; a tap on an already selected item still sets the
                // key, whatever state the adapter gives it.
                ycleixing = content.getKey();
            }
        });
        carRequireAdapter.setOnClickListener(new UseCarRequireAdapter.onClickListener() {
            @Override
            public void onClick(ItemSelectFlag content, int position) {
                chex = content.getKey();
            }
        });
        carLenthAdapter.setOnClickListener(new UseCarLenthAdapter.onClickListener() {
            @Override
            public void onClick(ItemSelectFlag content, int position) {
                chec = content.getKey();
            }
        });
        // The dismiss listener does nothing, so closing the dialog keeps the keys from the taps
        // even if ok was never pressed.
        mCarTypeAndLenght.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        mCarTypeAndLenght.show();
    }

    /**
     * 出发地弹出地图层
     */
    public void popSelectChufadi(){
        View pop_view = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_chufadi, null);
        final PopupWindow7_0 popupWindow = new PopupWindow7_0(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景颜色为透明才可以点击外侧关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches are off, so the root layout's click listener is the way to close it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        // 点击外部关闭。
        RelativeLayout pop_chufadi_layout = (RelativeLayout) pop_view.findViewById(R.id.pop_chufadi_layout);
        pop_chufadi_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // 在底部显示
        popupWindow.showAtLocation(rootView,
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * 目的地弹出地图层
     */
    public void diaLogScreen(){
        dialog_screen = new MyDialog(getContext(), R.style.dialog_style);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_mudidi, null);
        dialog_screen.setContentView(view);

        RelativeLayout dialog_layout = (RelativeLayout) view.findViewById(R.id.dialog_mudidi_layout);
        LinearLayout content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
        dialog_screen.setAnimationView(dialog_layout,content_layout);
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_screen.dismiss();
            }
        });
        // Takes clicks inside the panel so they do not reach the outer layout, which closes the
        // dialog.
        content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                return;
            }
        });

        Window dialogWindow = dialog_screen.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog_screen.getWindow().setAttributes(layoutParams);
        dialog_screen.setCanceledOnTouchOutside(true);
        dialog_screen.setCanceledOnTouchOutside(true);
        dialog_screen.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //translationY
                ValueAnimator an = ValueAnimator.ofFloat(1.0f,0f).setDuration(300);
                an.setInterpolator(new AccelerateDecelerateInterpolator());
                an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        content_layout.setTranslationY(content_layout.getHeight() * value);
                        ColorDrawable color = (ColorDrawable) dialog_layout.getBackground();
                        color.setAlpha((int) (255.0f * (1 - value)));
                    }
                });
                an.start();
            }
        });
        dialog_screen.show();
    }
    /**
     * Builds the three region dialogs, all with this fragment as listener, and gives each the same
     * provider backed by the local region database.
     */
    private void init() {
        startPlaceDialog = new BottomDialog(getActivity());//出发地
        startPlaceDialog.setOnAddressSelectedListener(this);
        middlePlaceDialog = new BottomDialog(getActivity());//途直地
        middlePlaceDialog.setOnAddressSelectedListener(this);
        endPlaceDialog = new BottomDialog(getActivity());//目的地
        endPlaceDialog.setOnAddressSelectedListener(this);

        // Children are found by a prefix of the parent id: the first two digits of a province id
        // select its cities, and the first four digits of a city id select its counties.
        startPlaceDialog.selector.setAddressProvider(new AddressProvider() {
            @Override
            public void provideProvinces(AddressReceiver<Province> addressReceiver) {
                ArrayList<Province> selectprovince = ChargeDao.getInstance(getActivity()).selectprovince();
                addressReceiver.send(selectprovince);
            }

            @Override
            public void provideCitiesWith(int provinceId, AddressReceiver<City> addressReceiver) {
                // For a province id of 110000 the prefix is "11"; an id with fewer than two digits
                // makes substring throw.
                String substring = ("" + provinceId).substring(0, 2);
                ArrayList<City> selectcity = ChargeDao.getInstance(getActivity()).selectcity(substring);
                addressReceiver.send(selectcity);
            }

            @Override
            public void provideCountiesWith(int cityId, AddressReceiver<County> addressReceiver) {
                // For a city id of 110100 the prefix is "1101"; an id with fewer than four digits
                // makes substring throw.
                String substring = ("" + cityId).substring(0, 4);
                ArrayList<County> selectcounty = ChargeDao.getInstance(getActivity()).selectcounty(substring);
                addressReceiver.send(selectcounty);
            }

            @Override
            public void provideStreetsWith(int countyId, AddressReceiver<Street> addressReceiver) {
                // Sends null instead of a list, so no street entries are supplied.
                addressReceiver.send(null);
            }
        });

        // Same lookups as the start dialog.
        endPlaceDialog.selector.setAddressProvider(new AddressProvider() {
            @Override
            public void provideProvinces(AddressReceiver<Province> addressReceiver) {
                ArrayList<Province> selectprovince = ChargeDao.getInstance(getActivity()).selectprovince();
                addressReceiver.send(selectprovince);
            }

            @Override
            public void provideCitiesWith(int provinceId, AddressReceiver<City> addressReceiver) {
                String substring = ("" + provinceId).substring(0, 2);
                ArrayList<City> selectcity = ChargeDao.getInstance(getActivity()).selectcity(substring);
                addressReceiver.send(selectcity);
            }

            @Override
            public void provideCountiesWith(int cityId, AddressReceiver<County> addressReceiver) {
                String substring = ("" + cityId).substring(0, 4);
                ArrayList<County> selectcounty = ChargeDao.getInstance(getActivity()).selectcounty(substring);
                addressReceiver.send(selectcounty);
            }

            @Override
            public void provideStreetsWith(int countyId, AddressReceiver<Street> addressReceiver) {
                addressReceiver.send(null);
            }
        });

        // Same lookups again, for the middle place.
        middlePlaceDialog.selector.setAddressProvider(new AddressProvider() {
            @Override
            public void provideProvinces(AddressReceiver<Province> addressReceiver) {
                ArrayList<Province> selectprovince = ChargeDao.getInstance(getActivity()).selectprovince();
                addressReceiver.send(selectprovince);
            }

            @Override
            public void provideCitiesWith(int provinceId, AddressReceiver<City> addressReceiver) {
                String substring = ("" + provinceId).substring(0, 2);
                ArrayList<City> selectcity = ChargeDao.getInstance(getActivity()).selectcity(substring);
                addressReceiver.send(selectcity);
            }

            @Override
            public void provideCountiesWith(int cityId, AddressReceiver<County> addressReceiver) {
                String substring = ("" + cityId).substring(0, 4);
                ArrayList<County> selectcounty = ChargeDao.getInstance(getActivity()).selectcounty(substring);
                addressReceiver.send(selectcounty);
            }

            @Override
            public void provideStreetsWith(int countyId, AddressReceiver<Street> addressReceiver) {
                addressReceiver.send(null);
            }
        });

    }
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        String city1 = "";
        String county1 = "";
        switch (whochick) {
            case 1:
                startPlace=""+province.id;
                if(city!=null) { city1 = city.name; startPlace=""+city.id;}
                if(county!=null) { county1 = county.name; startPlace=""+county.id;}
                // The start label puts two spaces before the county; the end and middle labels use
                // one.
                publish_tv_chufadi1.setText(province.name + " " + city1 + "  " + county1);
                // Each branch closes only the dialog it fills.
                startPlaceDialog.dismiss();
                break;
            case 2:
                endPlace=""+province.id;
                if(city!=null) { city1 = city.name; endPlace=""+city.id;}
                if(county!=null) { county1 = county.name; endPlace=""+county.id;}
                publish_tv_mudidi1.setText(province.name + " " + city1+ " " + county1);
                endPlaceDialog.dismiss();
                break;
            case 3:
                middlePlace=""+province.id;
                if(city!=null) { city1 = city.name; middlePlace=""+city.id;}
                if(county!=null) { county1 = county.name; middlePlace=""+county.id;}
                publish_tv_pass_stop_point1.setText(province.name + " " + city1+ " " + county1);
                middlePlaceDialog.dismiss();
                break;
        }
    }

    /**
     * 上传发货信息
     */
    private void insertRequire() {
        String content="";
        try {
            JSONObject   strJson =new JSONObject();
            // The sender id is the stored mobile property.
            strJson.put("requireUserId",AppContext.getInstance().getProperty("mobile"));
            // Seconds since the epoch from mytime.
            strJson.put("createTime",mytime());
            strJson.put("type",ycleixing);
            strJson.put("carLength",chec);
            strJson.put("carType",chex);
            strJson.put("startPlace",startPlace);
            strJson.put("endPlace",endPlace);
            strJson.put("goodsType",""+goodsType);
            // The unit comes from the cubic toggle: selected gives "方", otherwise "吨"; for "12"
            // with tons selected the value is "12吨". This overwrites whatever the toggle clicks
            // stored.
            goodsWeight = publish_ed_huo_weight.getText().toString()+(publish_tv_huo_weight_fang.isSelected()?"方":"吨");
            strJson.put("goodsWeight",goodsWeight);
            strJson.put("planAmount",publish_ed_money.getText().toString());
            strJson.put("departureTime",zhuanchetime);//装车时间
            strJson.put("arrivalTime",arraytime);//到达时间
            strJson.put("middlePlace",middlePlace);
            // Sent as "longitude,latitude", the same order onMessageEvent reads.
            strJson.put("startPosition",longitude+","+latitude);
            strJson.put("endPosition",longitude1+","+latitude1);
            strJson.put("logisticsName",publish_ed_belcompany.getText().toString());
            strJson.put("transLimitation",publish_ed_time.getText().toString());
            strJson.put("isUrgent",urgent);
            // If any put throws, content stays "" and that empty body is still posted.
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (getActivity() == null) {
                    return; // the screen was left before the answer came
                }
                ((BaseActivity)getActivity()).hideWaitDialog();
                // An empty reply does nothing beyond hiding the wait dialog.
                if (!response.equals("")){
                    Map<String, String> map = com.ralsato.transport.util.common.JSONUtils.parseKeyAndValueToMap(response);
                    if (map==null){
                        AppContext.showToast("数据异常！");
                    }else{
                        // The map must hold a success entry; a missing key returns null and equals
                        // then throws.
                        if (map.get("success").equals("true")){
                            AppContext.showToast("发货成功！");
                            // Only a successful post clears the form.
                            initialize();
                        }else{
                            AppContext.showToast(map.get("msg"));
                        }
                    }
                }
            }
        };
        ((BaseActivity)getActivity()).showWaitDialog();
        // Posts the JSON string; the callback gets the reply body as a string.
        HttpUtil.post("http://203.0.113.10:8080/transport/require/insertRequire.do", content, callback);
    }
    // current time in seconds since the epoch, as a string
    private String mytime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        // A 13-digit millisecond value loses its last three digits, which is integer division by
        // 1000, giving seconds.
        String str = curDate.getTime()+"";
        return str.substring(0, str.length() - 3);
    }

    /**
     * Puts the codes back to the "0" and "" values the publish check treats as unset, and puts the
     * labels back to their hints. The company, transport time, urgency, unit toggle, coordinates
     * and zhuanchetime are left as they are.
     */
    private void initialize() {
        ftselect=0;
        startPlace="";
        endPlace="";
        middlePlace="";
        arraytime="";
        publish_tv_chufadi1.setText("");
        publish_tv_chufadi1.setHint("请选择出发地");
        publish_tv_mudidi1.setText("");
        publish_tv_mudidi1.setHint("请选择目的地");
        // Calls replyView on each region selector.
        endPlaceDialog.selector.replyView();
        startPlaceDialog.selector.replyView();
        middlePlaceDialog.selector.replyView();
        // Setting the codes to "0" again means the car dialog must be used before the next
        // publish, even though its adapters keep their item flags.
        ycleixing="0";
        chex="0";
        chec="0";
        publish_tv_chechangchexing_data.setText("");
        publish_tv_chechangchexing_data.setHint(R.string.publishfr_hit_xuanze);
        goodsType="0";
        publish_tv_goodstype_data.setText("");
        publish_tv_goodstype_data.setHint(R.string.publishfr_hit_xuanze);
        publish_ed_huo_weight.setText("");
        publish_ed_huo_weight.setHint(R.string.publishfr_hit_shuru);
        publish_tv_zhuangche_time1.setText("");
        publish_tv_zhuangche_time1.setHint(R.string.publishfr_hit_xuanze);
        publish_tv_daoda_time1.setText("");
        publish_tv_daoda_time1.setHint(R.string.publishfr_hit_xuanze);
        publish_ed_money.setText("");
        publish_ed_money.setHint(R.string.publishfr_hit_shuru);
        publish_tv_pass_stop_point1.setText("");
        publish_tv_pass_stop_point1.setHint(R.string.publishfr_hit_xuanze);
        publish_tv_remarks.setText("");
        publish_tv_remarks.setHint(R.string.publishfr_hit_xuanze);
        publish_tv_array.setText("");
        publish_tv_array.setHint(R.string.publishfr_hit_xuanze);
    }
    /**
     * who is 1 for the loading time and 2 for the arrival time. The picker opens on the last value
     * picked for that target, or on the time calendar was read when the label is empty, and only
     * accepts years from 2018 to 2050.
     */
    public void onYearMonthDayTimePicker(final int who) {
        DateTimePicker picker = new DateTimePicker(getActivity(), 3);
        picker.setRange(2018, 2050);
        switch (who){
            case 1:
                if (publish_tv_zhuangche_time1.getText().toString().equals("")){
                    // Calendar months count from 0, so 1 is added to match the picker's months,
                    // which count from 1.
                    picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }else{
                    picker.setSelectedItem(zyear, zmonth, zday, zhour, zminute);
                }
                break;
            case 2:
                if (publish_tv_daoda_time1.getText().toString().equals("")){
                    picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                }else{
                    picker.setSelectedItem(dyear, dmonth, dday, dhour, dminute);
                }
                break;
        }
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                switch (who){
                    case 1:
                            // The label keeps only the date and the hour, followed by the hour
                            // sign, so the picked minute is stored but does not reach the time
                            // that gets sent.
                            publish_tv_zhuangche_time1.setText(year + "-" + month + "-" + day + " " + hour + "时");
                            zyear = Integer.parseInt(year);
                            zmonth = Integer.parseInt(month);
                            zday = Integer.parseInt(day);
                            zhour = Integer.parseInt(hour);
                            zminute = Integer.parseInt(minute);
                            // The label is parsed back with this pattern; on a ParseException the
                            // trace is printed and zhuanchetime keeps its earlier value.
                            String gs="yyyy-MM-dd HH";
                            String time = publish_tv_zhuangche_time1.getText().toString();
                            try {
                                long ctime = DateUtil.dateToLong(time, gs);
                                String mydate = ctime+"";
                                // Drops the last three digits of the parsed value, the same way
                                // mytime does.
                                zhuanchetime=mydate.substring(0, mydate.length() - 3);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        break;
                    case 2:
                            publish_tv_daoda_time1.setText(year + "-" + month + "-" + day + " " + hour + "时");
                            dyear = Integer.parseInt(year);
                            dmonth = Integer.parseInt(month);
                            dday = Integer.parseInt(day);
                            dhour = Integer.parseInt(hour);
                            dminute = Integer.parseInt(minute);

                            String gs1="yyyy-MM-dd HH";
                            String time1 = publish_tv_daoda_time1.getText().toString();
                            try {
                                long ctime = DateUtil.dateToLong(time1, gs1);
                                String mydate = ctime+"";
                                // Same conversion as the loading time; a failed parse leaves
                                // arraytime unchanged.
                                arraytime=mydate.substring(0, mydate.length() - 3);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        break;
                }

            }
        });
        // Nothing is stored until the user confirms in the picker.
        picker.show();
    }

    /**
     * 搜索界面返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both requests return RESULT_PLACE; the request code decides whether the start or the end
        // coordinate is filled. Any other result leaves the fields alone, so data is read only
        // when the result matches.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == MapSearchAty.RESULT_PLACE && requestCode == 100) {
            // Coordinates stay strings and go into the positions in insertRequire without being
            // converted.
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            String name1=data.getStringExtra("name");
            publish_tv_remarks.setText(name1);
        }else if (resultCode == MapSearchAty.RESULT_PLACE && requestCode == 99) {
            latitude1 = data.getStringExtra("latitude");
            longitude1 = data.getStringExtra("longitude");
            String name2 = data.getStringExtra("name");
            publish_tv_array.setText(name2);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return; // the search failed: the place fields keep what they show
        }
        String  formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
        // The two checks are not exclusive: if the start and end points are equal, one reply fills
        // both labels and both coordinate pairs.
        if (statrlatLonPoint.getLongitude()==point.getLongitude()&&statrlatLonPoint.getLatitude()==point.getLatitude()) {
            publish_tv_remarks.setText(formatAddress);
            // Converting the double to a string gives its plain decimal text, for example 39.9
            // becomes "39.9".
            latitude=""+statrlatLonPoint.getLatitude();
            longitude=""+statrlatLonPoint.getLongitude();
        }
        if (endlatlonpoint.getLongitude()==point.getLongitude()&&endlatlonpoint.getLatitude()==point.getLatitude()) {
            publish_tv_array.setText(formatAddress);
            latitude1=""+endlatlonpoint.getLatitude();
            longitude1=""+endlatlonpoint.getLongitude();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
