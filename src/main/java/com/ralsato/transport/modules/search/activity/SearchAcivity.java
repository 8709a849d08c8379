/*
 * Collects search criteria and returns them to the calling screen: departure and destination
 * region, an optional start and end time, car type, car length, required car type and urgency.
 * initView injects the views, routes their clicks to onClick and builds the region BottomDialog
 * through init. initData fills three ItemSelectFlag lists from the cache rows with id 1. Clicks
 * open the region dialog, the car dialog built in carTypeAndLenght or the date-time picker, and
 * their callbacks write into shared id, text and time fields. Pressing search_ok validates those
 * fields and packs them into the result Intent.
 */
package com.ralsato.transport.modules.search.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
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

import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.adapter.UseCarLenthAdapter;
import com.ralsato.transport.adapter.UseCarRequireAdapter;
import com.ralsato.transport.adapter.UseCarTypeAdapter;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.CarLengthCache;
import com.ralsato.transport.bean.CarTypeCache;
import com.ralsato.transport.bean.ItemSelectFlag;
import com.ralsato.transport.bean.RequireTypeCache;
import com.ralsato.transport.greendao.GreenDaoManager;
import com.ralsato.transport.greendao.gen.CarLengthCacheDao;
import com.ralsato.transport.greendao.gen.CarTypeCacheDao;
import com.ralsato.transport.greendao.gen.DaoSession;
import com.ralsato.transport.greendao.gen.RequireTypeCacheDao;
import com.ralsato.transport.timepicker.picker.DateTimePicker;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.view.DividerGridItemDecoration;
import com.ralsato.transport.view.MyDialog;
import com.ralsato.transport.view.recyclerview.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search-criteria screen. Its result goes back to the caller through setResult(RESULT_OK) with
 * place ids and texts, optional start/end times, type, car type, car length and urgency in the
 * extras.
 */
public class SearchAcivity extends BaseActivity implements OnAddressSelectedListener {


    @ViewInject(R.id.search_layout_chufadi)
    RelativeLayout search_layout_chufadi;

    @ViewInject(R.id.search_layout_mudidi)
    RelativeLayout search_layout_mudidi;

    @ViewInject(R.id.search_layout_chexing)
    RelativeLayout search_layout_chexing;

    @ViewInject(R.id.search_tv_origin)
    TextView search_tv_origin;

    @ViewInject(R.id.search_tv_urgent)
    TextView search_tv_urgent;

    @ViewInject(R.id.search_tv_urgent_content)
    TextView search_tv_urgent_content;

    @ViewInject(R.id.search_ok)
    TextView search_ok;

    @ViewInject(R.id.search_tv_chechangchexing_data)
    TextView search_tv_chechangchexing_data;

    @ViewInject(R.id.search_tv_starttime_data)
    private TextView tv_starttime_data;

    @ViewInject(R.id.search_tv_endtime_data)
    private TextView tv_endtime_data;

    /*开始时间*/
    private int zyear;
    /**
     * zyear through zminute hold the last start time picked, and the d-prefixed fields below hold
     * the end time. Once a time is shown, onYearMonthDayTimePicker reopens the picker on these
     * values.
     */
    private int zmonth;
    private int zday;
    private int zhour;
    private int zminute;
    /*终止时间*/
    private int dyear;
    private int dmonth;
    private int dday;
    private int dhour;
    private int dminute;
    /**
     * Which place field opened the region dialog: 1 for departure, 2 for destination.
     * onAddressSelected reads it to pick the id and text pair to fill, and stores nothing while it
     * is still 0.
     */
    private int whochick = 0;

    @ViewInject(R.id.search_tv_chufadi1)
    TextView search_tv_chufadi1;

    @ViewInject(R.id.search_tv_mudidi1)
    TextView search_tv_mudidi1;


    /**
     * Region selector created once in init and reused for both place fields.
     */
    private BottomDialog dialog;

    private int urgent = 0;//0 普通 1 加急
    /**
     * Key of the chosen car type parsed to int, with carTypeText as its label; both stay 0 and
     * empty until the car dialog is confirmed with a type selected.
     */
    private int carType = 0;

    /**
     * Key and label of the required car type chosen in the third grid of the car dialog.
     */
    private int type = 0;
    /**
     * Holds the key of a selected car length followed by a comma, for example "3,". search_ok
     * strips the final character before sending, giving "3".
     */
    private String carLength = "";
    /**
     * Each place id is the id of the deepest level chosen; an empty id means not chosen yet and
     * blocks search_ok.
     */
    private String startPlaceId = "";
    private String startPlaceText = "";
    private String endPlaceId = "";
    private String endPlaceText = "";
    private String typeText = "";
    private String carTypeText = "";
    private String carLengthText = "";

    /**
     * Filled by initData and handed to the adapters, so the lists and the adapters share the same
     * ItemSelectFlag objects, whose status 1 marks a selected option.
     */
    private List<ItemSelectFlag> carLengthList = new ArrayList<>();
    private List<ItemSelectFlag> carTypeList = new ArrayList<>();
    private List<ItemSelectFlag> requireCarTypeList = new ArrayList<>();

    @ViewInject(R.id.search_layout_starttime)
    private RelativeLayout rela_starttime;

    @ViewInject(R.id.search_layout_endtime)
    private RelativeLayout rela_endtime;


    /**
     * Captured when the activity is created, so an empty picker starts at that moment rather than
     * at the time the picker is opened.
     */
    private Calendar calendar = Calendar.getInstance();

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Single listener for the views wired in initView; each branch either opens a chooser or
        // updates the shared selection state.
        switch (v.getId()) {
            case R.id.search_layout_chufadi:
                // Remembers the asking field so onAddressSelected writes the departure fields.
                whochick = 1;
                // The selector is touched only when it exists, and replyView is called on it
                // before each show.
                if (dialog.selector != null) {
                    dialog.selector.replyView();
                }
                dialog.show();
                break;
            case R.id.search_layout_mudidi:
                whochick = 2;
                if (dialog.selector != null) {
                    dialog.selector.replyView();
                }
                dialog.show();
                break;
            case R.id.search_layout_chexing:
                carTypeAndLenght();
                break;
            case R.id.search_tv_origin:
                // The two urgency labels act as a pair: the clicked one is selected and white, the
                // other deselected in the normal text color, and urgent follows as 0 or 1.
                urgent = 0;
                search_tv_origin.setSelected(true);
                search_tv_origin.setTextColor(ContextCompat.getColor(this,R.color.white));
                search_tv_urgent.setSelected(false);
                search_tv_urgent.setTextColor(ContextCompat.getColor(this,R.color.textcolor));
                search_tv_urgent_content.setText("普通");
                break;
            case R.id.search_tv_urgent:
                urgent = 1;
                search_tv_origin.setSelected(false);
                search_tv_origin.setTextColor(ContextCompat.getColor(this,R.color.textcolor));
                search_tv_urgent.setSelected(true);
                search_tv_urgent.setTextColor(ContextCompat.getColor(this,R.color.white));
                search_tv_urgent_content.setText("加急");
                break;
            case R.id.search_ok:
                //判断必要信息是否填满
                if (startPlaceId.equals("")) {
                    AppContext.showToast("请选择出发地");
                } else if (endPlaceId.equals("")) {
                    AppContext.showToast("请选择目的地");
                }
                else if(!tv_starttime_data.getText().toString().equals("")&&tv_endtime_data.getText().toString().equals("")){
                    AppContext.showToast("请选择结束时间");
                }
                else if(tv_starttime_data.getText().toString().equals("")&&!tv_endtime_data.getText().toString().equals("")){
                    AppContext.showToast("请选择开始时间");
                }
                else {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    // The nationwide province entry added in provideProvinces has id 0; when it is
                    // the deepest level chosen, the id "0" is sent as "000000".
                    if (startPlaceId.equals("0")) {
                        startPlaceId = "000000";
                    }
                    if (endPlaceId.equals("0")) {
                        endPlaceId = "000000";
                    }
                    // Times are put only when both texts are set. The start time goes under the
                    // key "statrtime", spelled as here, which the reader of the result must match.
                    if(!tv_starttime_data.getText().toString().equals("")&&!tv_endtime_data.getText().toString().equals("")){
                        bundle.putString("statrtime",tv_starttime_data.getText().toString());
                        bundle.putString("endtime",tv_endtime_data.getText().toString());
                    }
                    bundle.putString("startPlace", startPlaceId);
                    bundle.putString("endPlace", endPlaceId);
                    bundle.putInt("type", type);
                    bundle.putString("typeText", typeText);
                    bundle.putString("startPlaceText", startPlaceText);
                    bundle.putString("endPlaceText", endPlaceText);
                    // Drops the trailing comma, so "3," becomes "3"; an empty value is sent
                    // unchanged.
                    if(carLength!=null&&carLength.length()>0){
                        carLength = carLength.substring(0, carLength.length() - 1);
                    }
                    bundle.putString("carLength", carLength);
                    bundle.putString("carLengthText", carLengthText);
                    bundle.putInt("carType", carType);
                    bundle.putString("carTypeText", carTypeText);
                    bundle.putInt("isUrgent", urgent);
                    resultIntent.putExtras(bundle);
                    // RESULT_OK is set only on this path; a failed check leaves the screen open
                    // with a toast.
                    this.setResult(RESULT_OK, resultIntent);
                    AppManager.getAppManager().finishActivity();
                }
                break;
            // Both time texts open the same picker; 1 and 2 tell it which view and which field set
            // to fill.
            case R.id.search_tv_starttime_data:
                onYearMonthDayTimePicker(1);
                break;
            case R.id.search_tv_endtime_data:
                onYearMonthDayTimePicker(2);
                break;
        }
    }


    @Override
    public void initView() {
        // The annotated view fields are used right after injectViews, so the layout and the
        // injection must come first.
        setContentView(R.layout.activity_search);
        AnnotateUtils.injectViews(this);
        setTitle("搜索条件");
        search_layout_chufadi.setOnClickListener(this);
        search_layout_mudidi.setOnClickListener(this);
        search_layout_chexing.setOnClickListener(this);
        // Normal urgency starts selected, matching the initial urgent value of 0.
        search_tv_origin.setSelected(true);
        search_tv_origin.setOnClickListener(this);
        search_tv_urgent.setSelected(false);
        search_tv_urgent.setOnClickListener(this);
        search_ok.setOnClickListener(this);
        tv_starttime_data.setOnClickListener(this);
        tv_endtime_data.setOnClickListener(this);
        // Builds the region dialog here so the place clicks can show it.
        init();
        //设置时间显示与否
        String where = getIntent().getStringExtra("where");
        if(where != null)
        {
            rela_starttime.setVisibility(View.GONE);
            rela_endtime.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the three option lists from the cache rows with id 1. Each row's content is parsed
     * into a map, its "jsonValue" entry into a JSONObject, and each key and value pair becomes an
     * unselected ItemSelectFlag whose key is the option id and whose content is its label. A JSON
     * error only prints the stack trace and leaves that list with the items added before the
     * error.
     */
    @Override
    public void initData() {

        if (carLengthList == null) {
            carLengthList = new ArrayList<>();
        } else {
            carLengthList.clear();
        }
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
        CarLengthCacheDao carLengthCacheDao = daoSession.getCarLengthCacheDao();
        CarTypeCacheDao carTypeCacheDao = daoSession.getCarTypeCacheDao();
        RequireTypeCacheDao requireTypeCacheDao = daoSession.getRequireTypeCacheDao();
        CarLengthCache carLengthCache = carLengthCacheDao.load(1L);
        Map<String, String> carlength_map = JSONUtils.parseKeyAndValueToMap(carLengthCache.getContent());
        try {
            JSONObject carlength_json = new JSONObject(carlength_map.get("jsonValue"));
            Iterator<String> iterator = carlength_json.keys();
            ItemSelectFlag itemSelectFlag;
            while (iterator.hasNext()) {
                String key = iterator.next();
                itemSelectFlag = new ItemSelectFlag();
                itemSelectFlag.setStatus(0);
                itemSelectFlag.setKey(key);
                itemSelectFlag.setContent(carlength_json.getString(key));
                carLengthList.add(itemSelectFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other two lists, car types get a new list object here in both branches
        // instead of being cleared.
        if (carTypeList == null) {
            carTypeList = new ArrayList<>();
        } else {
            carTypeList = new ArrayList<>();
        }
        CarTypeCache carTypeCache = carTypeCacheDao.load(1L);
        Map<String, String> carType_map = JSONUtils.parseKeyAndValueToMap(carTypeCache.getContent());

        try {
            JSONObject carType_json = new JSONObject(carType_map.get("jsonValue"));
            Iterator<String> iterator = carType_json.keys();
            ItemSelectFlag itemSelectFlag;
            while (iterator.hasNext()) {
                String key = iterator.next();
                itemSelectFlag = new ItemSelectFlag();
                itemSelectFlag.setStatus(0);
                itemSelectFlag.setKey(key);
                itemSelectFlag.setContent(carType_json.getString(key));
                carTypeList.add(itemSelectFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (requireCarTypeList == null) {
            requireCarTypeList = new ArrayList<>();
        } else {
            requireCarTypeList.clear();
        }
        RequireTypeCache requireTypeCache = requireTypeCacheDao.load(1L);
        Map<String, String> requireType_map = JSONUtils.parseKeyAndValueToMap(requireTypeCache.getContent());
        try {
            JSONObject requireType_json = new JSONObject(requireType_map.get("jsonValue"));
            Iterator<String> iterator = requireType_json.keys();
            ItemSelectFlag itemSelectFlag;
            while (iterator.hasNext()) {
                String key = iterator.next();
                itemSelectFlag = new ItemSelectFlag();
                itemSelectFlag.setStatus(0);
                itemSelectFlag.setKey(key);
                itemSelectFlag.setContent(requireType_json.getString(key));
                requireCarTypeList.add(itemSelectFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the BottomDialog and gives its selector an AddressProvider that answers each level
     * from ChargeDao and puts a catch-all entry first.
     */
    private  void init() {

        dialog = new BottomDialog(this);
        dialog.setOnAddressSelectedListener(this);
        dialog.selector.setAddressProvider(new AddressProvider() {
            @Override
            public void provideProvinces(final AddressReceiver<Province> addressReceiver) {

                // A "全国" entry with id 0 is inserted first, so picking it yields province id 0.
                ArrayList<Province> provinces = ChargeDao.getInstance(SearchAcivity.this).selectprovince();
                Province province = new Province();
                province.setId(0);
                province.name = "全国";
                provinces.add(0,province);
                addressReceiver.send(provinces);
            }
            @Override
            public void provideCitiesWith(int provinceId, final AddressReceiver<City> addressReceiver) {
                // Cities are queried with the first two digits of the province id, or "0" for the
                // nationwide entry. Province 110000 gives key "11", and the prepended "全部" city
                // gets id 88110000, built from "88" + "11" + "0000".
                String pr = ""+provinceId;
                if(!pr.equals("0")){
                    pr = pr.substring(0,2);
                }
                ArrayList<City> cities = ChargeDao.getInstance(SearchAcivity.this).selectcity(pr);
                // The catch-all is added only when the query found cities, so an empty level stays
                // empty.
                if(cities.size()!=0) {
                    City city1 = new City();
                    city1.setName("全部");
                    String newid = "88" + pr + "0000";
                    int id = Integer.parseInt(newid);
                    city1.setId(id);
                    cities.add(0, city1);
                }
                addressReceiver.send(cities);
            }
            @Override
            public void provideCountiesWith(int cityId, final AddressReceiver<County> addressReceiver) {

                // Counties are queried with the first four digits of the city id. City 110100
                // gives key "1101" and a "全部" county with id 88110100.
                String pr = ""+cityId;
                pr = pr.substring(0,4);
                ArrayList<County> counties = ChargeDao.getInstance(SearchAcivity.this).selectcounty(pr);
                if(counties.size()!=0) {
                    County county = new County();
                    String newid = "88" + pr.substring(0, 4) + "00";
                    int id = Integer.parseInt(newid);
                    county.id = id;
                    county.name = "全部";
                    counties.add(0, county);
                }
                addressReceiver.send(counties);
            }
            @Override
            public void provideStreetsWith(int countyId, final AddressReceiver<Street> addressReceiver) {
                // No street list is supplied for any county; the receiver gets null.
                addressReceiver.send(null);
            }
        });

    }



    //显示用车类型对话框
    private MyDialog mCarTypeAndLenght;
    /**
     * Builds a new MyDialog on every call, but the three grid adapters are created only on the
     * first call and then reused. Selections made earlier therefore stay marked when the dialog is
     * reopened.
     */
    private void carTypeAndLenght() {
        mCarTypeAndLenght = new MyDialog(this, R.style.dialog_style);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cartypeandlenght, null);
        mCarTypeAndLenght.setContentView(view);
        final RelativeLayout dialog_layout = (RelativeLayout) view.findViewById(R.id.cartypeandlenght_layout);
        final ScrollView content_layout = (ScrollView) view.findViewById(R.id.content_layout);
        mCarTypeAndLenght.setAnimationView(dialog_layout, content_layout);
        View iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarTypeAndLenght.dismiss();

            }
        });
        TextView ok = (TextView) view.findViewById(R.id.ok);
        // Confirm reads the selections from the adapters' mData in three stages: car type, car
        // length, required car type. A stage with nothing selected shows a toast and returns,
        // leaving the dialog open and the summary unchanged. Fields already written in earlier
        // stages keep their new values.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer selectData = new StringBuffer();
                if (null != useCarTypeAdapter && useCarTypeAdapter.mData != null & useCarTypeAdapter.mData.size() > 0) {
                    String curSelect = "";
                    // The first selected item's label is enough to prove that something is chosen.
                    // The second loop then copies key and label, so with several selected the last
                    // one wins. Keys must be numeric strings for parseInt.
                    for (ItemSelectFlag itemSelectFlag : useCarTypeAdapter.mData) {
                        if (itemSelectFlag.getStatus() == 1) {
                            curSelect = itemSelectFlag.getContent();
                            break;
                        }
                    }
                    if (curSelect.equals("")) {
                        Toast.makeText(SearchAcivity.this, "请选择用车类型", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        selectData.append(curSelect);
                        for (ItemSelectFlag itemSelectFlag : useCarTypeAdapter.mData) {
                            if (itemSelectFlag.getStatus() == 1) {
                                carType = Integer.parseInt(itemSelectFlag.getKey());
                                carTypeText = itemSelectFlag.getContent();
                            }
                        }
                    }
                }
                if (null != carLenthAdapter && carLenthAdapter.mData != null & carLenthAdapter.mData.size() > 0) {
                    List<String> selectCarLength = new ArrayList<>();
                    // Each selected length overwrites carLength with its key plus a comma, so
                    // after the loop it holds the last selected key, while selectCarLength keeps
                    // every selected label in list order.
                    for (ItemSelectFlag itemSelectFlag : carLenthAdapter.mData) {
                        if (itemSelectFlag.getStatus() == 1) {
                            selectCarLength.add(itemSelectFlag.getContent());
                            carLength = itemSelectFlag.getKey()+",";
                        }
                    }
                    if (selectCarLength.size() > 0) {
                        //简单区分是哪种选择
                        if (selectCarLength.size() == 1) {
                            carLengthText = selectCarLength.get(0);
                            selectData.append(" " + carLengthText);
                        } else if (selectCarLength.size() > 1) {
                            carLengthText = selectCarLength.get(0).replace("米", "") + "-" + selectCarLength.get(selectCarLength.size() - 1);
                            selectData.append(" " + carLengthText);
                        }
                    } else {
                        Toast.makeText(SearchAcivity.this, "请选择车长", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (null != carRequireAdapter && carRequireAdapter.mData != null & carRequireAdapter.mData.size() > 0) {
                    String curSelect = "";
                    for (ItemSelectFlag itemSelectFlag : carRequireAdapter.mData) {
                        if (itemSelectFlag.getStatus() == 1) {
                            curSelect = itemSelectFlag.getContent();
                            break;
                        }
                    }
                    if (curSelect.equals("")) {
                        Toast.makeText(SearchAcivity.this, "请选择车型", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        selectData.append(" " + curSelect);
                        for (ItemSelectFlag itemSelectFlag : carRequireAdapter.mData) {
                            if (itemSelectFlag.getStatus() == 1) {
                                type = Integer.parseInt(itemSelectFlag.getKey());
                                typeText = itemSelectFlag.getContent();
                            }
                        }
                    }
                }
                // The summary joins the picked type, length and required type with spaces and
                // switches to the normal text color.
                search_tv_chechangchexing_data.setText(selectData.toString());
                search_tv_chechangchexing_data.setTextColor(ContextCompat.getColor(SearchAcivity.this,R.color.textcolor));
                mCarTypeAndLenght.dismiss();
            }
        });
        // The empty listener makes taps on the content consume the click, so only taps on the
        // surrounding dialog_layout reach its dismiss listener.
        content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //用车类型
        RecyclerView recyclerview_cartype = (RecyclerView) view.findViewById(R.id.recyclerview_cartype);
        // Each grid has four columns with scrolling turned off on its layout manager, and all
        // three grids share one divider decoration.
        MyGridLayoutManager mLayoutManager_cartype = new MyGridLayoutManager(this, 4);
        mLayoutManager_cartype.setScrollEnabled(false);
        recyclerview_cartype.setLayoutManager(mLayoutManager_cartype);
        DividerGridItemDecoration mDividerGridItemDecoration_cartype = new DividerGridItemDecoration(this, 30, 20);
        mDividerGridItemDecoration_cartype.setDividerShowOrHide(false);
        recyclerview_cartype.addItemDecoration(mDividerGridItemDecoration_cartype);
        if (null == useCarTypeAdapter) {
            useCarTypeAdapter = new UseCarTypeAdapter(this, carTypeList);
        }
        recyclerview_cartype.setAdapter(useCarTypeAdapter);

        //车长
        RecyclerView recyclerview_cartlength = (RecyclerView) view.findViewById(R.id.recyclerview_cartlength);
        MyGridLayoutManager mLayoutManager_carlength = new MyGridLayoutManager(this, 4);
        mLayoutManager_carlength.setScrollEnabled(false);
        recyclerview_cartlength.setLayoutManager(mLayoutManager_carlength);
        recyclerview_cartlength.addItemDecoration(mDividerGridItemDecoration_cartype);
        // The length list is sorted only before its adapter is first built. The bubble sort
        // compares the number in each label after dropping its last character, so "17.5米" counts
        // as 17.5. Every label must be a number followed by exactly one character, or parseFloat
        // throws.
        if (null == carLenthAdapter) {
            int i;
            for (i = 0; i < carLengthList.size() - 1; i++){
                for (int j = 0; j < carLengthList.size() - 1 - i; j++) {
                    float brefore = Float.parseFloat(carLengthList.get(j).getContent().substring(0, carLengthList.get(j).getContent().length() - 1));
                    float after = Float.parseFloat(carLengthList.get(j + 1).getContent().substring(0, carLengthList.get(j + 1).getContent().length() - 1));
                    if (brefore > after) {
                        ItemSelectFlag item = carLengthList.get(j);
                        carLengthList.set(j, carLengthList.get(j + 1));
                        carLengthList.set(j + 1, item);
                    }
                }
            }
            carLenthAdapter = new UseCarLenthAdapter(this, carLengthList);
        }
        recyclerview_cartlength.setAdapter(carLenthAdapter);

        //车型
        RecyclerView recyclerview_carrequire = (RecyclerView) view.findViewById(R.id.recyclerview_carrequire);
        MyGridLayoutManager mLayoutManager_carrequire = new MyGridLayoutManager(this, 4);
        mLayoutManager_carrequire.setScrollEnabled(false);
        recyclerview_carrequire.setLayoutManager(mLayoutManager_carrequire);
        recyclerview_carrequire.addItemDecoration(mDividerGridItemDecoration_cartype);
        if (null == carRequireAdapter) {
            carRequireAdapter = new UseCarRequireAdapter(this, requireCarTypeList);
        }
        recyclerview_carrequire.setAdapter(carRequireAdapter);
        // Tapping the dimmed area around the content closes the dialog.
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarTypeAndLenght.dismiss();
            }
        });
        // The window fills the screen and is anchored at the bottom, which lets the content slide
        // in from below.
        WindowManager.LayoutParams attributes = mCarTypeAndLenght.getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        mCarTypeAndLenght.getWindow().setAttributes(attributes);
        mCarTypeAndLenght.setCanceledOnTouchOutside(true);
        mCarTypeAndLenght.setCanceledOnTouchOutside(true);
        mCarTypeAndLenght.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // On show, the value runs from 1 to 0 over 300 ms. The content is shifted down by
                // its height times the value while the background alpha rises from 0 to 255; at
                // 0.5 it sits half its height below its place with alpha 127. The background must
                // be a ColorDrawable for the cast to succeed.
                ValueAnimator an = ValueAnimator.ofFloat(1, 0).setDuration(300);
                an.setInterpolator(new AccelerateDecelerateInterpolator());
                an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        content_layout.setTranslationY(content_layout.getHeight() * value);
                        ColorDrawable background = (ColorDrawable) dialog_layout.getBackground();
                        background.setAlpha((int) (255 * (1 - value)));
                    }
                });
                an.start();
            }


        });
        mCarTypeAndLenght.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        mCarTypeAndLenght.show();
    }


    /**
     * Created lazily in carTypeAndLenght and kept for the activity's life, so they hold the
     * selection state between dialog openings.
     */
    UseCarTypeAdapter useCarTypeAdapter;
    UseCarLenthAdapter carLenthAdapter;
    UseCarRequireAdapter carRequireAdapter;


    @SuppressLint("ResourceAsColor")
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        String cityname = "";
        String countyname = "";
        switch (whochick) {
            case 1:
                // The id is overwritten level by level, so it ends as the id of the deepest
                // non-null level. The stored text joins the names with no separator, while the
                // visible label uses spaces: province A and city B give text "AB", label "A B "
                // and the city's id.
                startPlaceId = "" + province.id;
                startPlaceText = province.name;
                if (null != city) {
                    cityname = city.name;
                    startPlaceText += cityname;
                    startPlaceId = "" + city.id;
                }
                if (null != county) {
                    countyname = county.name;
                    startPlaceText += countyname;
                    startPlaceId = "" + county.id;
                }

                search_tv_chufadi1.setText(province.name + " " + cityname + " " + countyname);
                search_tv_chufadi1.setTextColor(ContextCompat.getColor(this,R.color.textcolor));
                break;
            case 2:
                endPlaceId = "" + province.id;
                endPlaceText = province.name;
                if (null != city) {
                    cityname = city.name;
                    endPlaceText += cityname;
                    endPlaceId = "" + city.id;
                }
                if (null != county) {
                    countyname = county.name;
                    endPlaceText += countyname;
                    endPlaceId = "" + county.id;
                }
                search_tv_mudidi1.setText(province.name + " " + cityname + " " + countyname);
                search_tv_mudidi1.setTextColor(ContextCompat.getColor(this,R.color.textcolor));
                break;
        }
        // Closes the dialog even when whochick is 0 and nothing was stored.
        dialog.dismiss();
    }

    /**
     * Opens a date-time picker for the start time (who 1) or the end time (who 2). It preselects
     * the last picked value, or the time held in calendar while that field's text is still empty.
     */
    public void onYearMonthDayTimePicker(final int who) {
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setRange(2018, 2050);
        switch (who)
        {
            case 1:
                if(tv_starttime_data.getText().toString().equals(""))
                {
                    // Calendar.MONTH counts from zero, hence the +1 for the picker.
                    picker.setSelectedItem(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1), calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
                }
                else
                {
                    picker.setSelectedItem(zyear,zmonth,zday,zhour,zminute);
                }
                break;
            case 2:
                if(tv_endtime_data.getText().toString().equals(""))
                {
                    picker.setSelectedItem(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+1), calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
                }
                else
                {
                    picker.setSelectedItem(dyear,dmonth,dday,dhour,dminute);
                }
                break;
        }

        // The picked parts are joined as year-month-day hour:minute with ":00" seconds appended,
        // then parsed back into the matching int fields so the next opening starts at this value.
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                switch (who)
                {
                    case 1:
                        tv_starttime_data.setText(year + "-" + month + "-" + day +" "+hour+":"+minute+":00");
                        zyear = Integer.parseInt(year);
                        zmonth = Integer.parseInt(month);
                        zday = Integer.parseInt(day);
                        zhour = Integer.parseInt(hour);
                        zminute = Integer.parseInt(minute);
                        String startTime = tv_starttime_data.getText().toString();
                        break;
                    case 2:
                        tv_endtime_data.setText(year + "-" + month + "-" + day +" "+hour+":"+minute+":00");
                        dyear = Integer.parseInt(year);
                        dmonth = Integer.parseInt(month);
                        dday = Integer.parseInt(day);
                        dhour = Integer.parseInt(hour);
                        dminute = Integer.parseInt(minute);
                        String endTime = tv_endtime_data.getText().toString();
                        break;
                }

            }
        });
        picker.show();
    }
}
