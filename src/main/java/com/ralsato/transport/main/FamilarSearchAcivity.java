/*
 * Collects search conditions for common cargo listings and hands them back to the calling screen
 * as extras on a result Intent. initView wires the click handlers and, through init, builds an
 * address BottomDialog whose provider supplies provinces, cities and counties from ChargeDao.
 * initData fills three option lists from greenDAO cache rows, and carTypeAndLenght shows them in a
 * bottom-sheet dialog. The place picks arrive in onAddressSelected, and the car picks are made in
 * that dialog's OK handler; both write the shared id and text fields. The search button then packs
 * those fields into a Bundle and finishes the activity.
 */
package com.ralsato.transport.main;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.view.DividerGridItemDecoration;
import com.ralsato.transport.view.MyDialog;
import com.ralsato.transport.view.recyclerview.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用货源搜索页面
 */
public class FamilarSearchAcivity extends BaseActivity implements OnAddressSelectedListener {

    /**
     * These view fields stay null until AnnotateUtils.injectViews runs in initView, so nothing may
     * touch them before that call.
     */
    @ViewInject(R.id.search_layout_chufadi)
    RelativeLayout search_layout_chufadi; //出发地
    @ViewInject(R.id.search_layout_mudidi)
    RelativeLayout search_layout_mudidi;//目的地
    @ViewInject(R.id.search_layout_chexing)
    RelativeLayout search_layout_chexing;//货物车型车长

    @ViewInject(R.id.search_ok)
    TextView search_ok;//确定
    @ViewInject(R.id.search_tv_chufadi1)
    TextView search_tv_chufadi1; //出发地内容
    @ViewInject(R.id.search_tv_mudidi1)
    TextView search_tv_mudidi1;//目的地内容
    @ViewInject(R.id.search_tv_chechangchexing_data)
    TextView search_tv_chechangchexing_data;//车型车长内容

    private BottomDialog dialog;
    /**
     * Records which place row opened the shared address dialog: 1 for start, 2 for destination.
     * onAddressSelected reads it to decide which fields to fill, and any other value fills
     * neither.
     */
    private int whochick = 0;

    //紧急程度
    private int urgent = 0;
    //车型
    private int carType = 0;
    //发货类型
    private int type = 0;
    //车长
    private String carLength = "";
    //出发地id
    private String startPlaceId = "";
    //出发地详细地址
    private String startPlaceText = "";
    //目的地id
    private String endPlaceId = "";
    //目的地详细地址
    private String endPlaceText = "";
    //发布类型
    private String typeText = "";
    //车型
    private String carTypeText = "";
    //车长
    private String carLengthText = "";

    private int dyear, dmonth, dday;
    private int dhour, dminute;
    private int zyear, zmonth, zday;
    private int zhour, zminute;

    /**
     * A new dialog is built on every open of the car dialog, but the three adapters below are
     * kept, so earlier selections are still shown the next time it opens.
     */
    private MyDialog mCarTypeAndLenght;
    //选择的车类型
    private List<ItemSelectFlag> carLengthList = new ArrayList<>();
    /**
     * Every item starts with status 0, and the OK handler in carTypeAndLenght treats status 1 as
     * selected.
     */
    private List<ItemSelectFlag> carTypeList = new ArrayList<>();
    private List<ItemSelectFlag> requireCarTypeList = new ArrayList<>();

    /**
     * Each adapter is created lazily on the first car-dialog open and bound to the list that
     * existed at that moment.
     */
    UseCarTypeAdapter useCarTypeAdapter;
    UseCarLenthAdapter carLenthAdapter;
    UseCarRequireAdapter carRequireAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout_chufadi://出发地
                // whochick has to be set before show(), because the selection callback only fires
                // later and needs it to know the target row.
                whochick = 1;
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
            case R.id.search_ok://点击搜索
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                // "0" is the id given to the 全国 entry in provideProvinces. If that entry is picked
                // with no city, the id "0" is sent on as "000000".
                if (startPlaceId.equals("0")) {
                    startPlaceId = "000000";
                }
                if (endPlaceId.equals("0")) {
                    endPlaceId = "000000";
                }
                bundle.putString("startPlace",startPlaceId); //出发地
                bundle.putString("endPlace",endPlaceId); //目的地
                bundle.putInt("type",type);  //发货类型
                bundle.putString("typeText",typeText); //发货内容
                bundle.putString("startPlaceText",startPlaceText);
                bundle.putString("endPlaceText",endPlaceText);
                // carLength is built in the car dialog as a key with a trailing comma, and this
                // drops the last character, so "7," becomes "7". An empty value is left as "". The
                // field itself is changed here, not a copy of it.
                if (carLength!=null && carLength.length()>0){
                    carLength =carLength.substring(0,carLength.length()-1);
                }
                bundle.putString("carLength",carLength);//车长
                bundle.putString("carLengthText",carLengthText);//车长内容
                bundle.putInt("carType",carType); //车型
                bundle.putString("carTypeText",carTypeText); //车型内容
                resultIntent.putExtras(bundle);
                // The result is set before finishing so the caller receives RESULT_OK together
                // with every extra above.
                this.setResult(RESULT_OK, resultIntent);
                AppManager.getAppManager().finishActivity();
                break;
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_familarsearch);
        // Injection runs after setContentView so the annotated ids can be found in the inflated
        // layout. The listener calls below then depend on the injected fields.
        AnnotateUtils.injectViews(this);
        setTitle("搜索条件");
        search_layout_chufadi.setOnClickListener(this);
        search_layout_mudidi.setOnClickListener(this);
        search_layout_chexing.setOnClickListener(this);
        search_ok.setOnClickListener(this);
        // Builds the address dialog here so that dialog is non-null before any place row can be
        // clicked.
        init();

        getIntent().getStringExtra("where");  //来源

    }

    @Override
    public void initData() {
        // The list is cleared so that running initData again does not add duplicate options.
        if (carLengthList == null){
            carLengthList = new ArrayList<ItemSelectFlag>();
        }else {
            carLengthList.clear();
        }
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
        CarLengthCacheDao carLengthCacheDao = daoSession.getCarLengthCacheDao();
        CarTypeCacheDao carTypeCacheDao = daoSession.getCarTypeCacheDao();
        RequireTypeCacheDao requireTypeCacheDao = daoSession.getRequireTypeCacheDao();
        //车长获取
        CarLengthCache carLengthCache = carLengthCacheDao.load(1L);
        // Row 1 of each cache table holds a key/value string. Its "jsonValue" entry is a JSON
        // object that maps option keys to display text, and each pair becomes one ItemSelectFlag.
        Map<String,String> map = JSONUtils.parseKeyAndValueToMap(carLengthCache.getContent());
        try {
            JSONObject carlength_json = new JSONObject(map.get("jsonValue"));
            Iterator<String> carlength_iter = carlength_json.keys();
            while (carlength_iter.hasNext()){
                String key = carlength_iter.next();
                ItemSelectFlag selectFlag = new ItemSelectFlag();
                selectFlag.setStatus(0);
                selectFlag.setKey(key);
                selectFlag.setContent(carlength_json.getString(key));
                carLengthList.add(selectFlag);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //车型获取
        if (carTypeList == null){
            carTypeList = new ArrayList<ItemSelectFlag>();
        }else {
            // Both branches create a fresh list instead of clearing the old one.
            carTypeList = new ArrayList<ItemSelectFlag>();
        }
        CarTypeCache carTypeCache = carTypeCacheDao.load(1L);
        Map<String,String> carType_map = JSONUtils.parseKeyAndValueToMap(carTypeCache.getContent());
        try {
            JSONObject carType_json = new JSONObject(carType_map.get("jsonValue"));
            Iterator<String> carType_iter = carType_json.keys();
            while (carType_iter.hasNext()){
                String key = carType_iter.next();
                ItemSelectFlag selectFlag = new ItemSelectFlag();
                selectFlag.setStatus(0);
                selectFlag.setKey(key);
                selectFlag.setContent(carType_json.getString(key));
                carTypeList.add(selectFlag);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //货车类型获取
        if (requireCarTypeList == null){
            requireCarTypeList = new ArrayList<ItemSelectFlag>();
        }else {
            requireCarTypeList.clear();
        }
        // The third list supplies the car requirement options, whose key and text end up in the
        // "type" and "typeText" extras.
        RequireTypeCache requireTypeCache = requireTypeCacheDao.load(1L);
        Map<String,String> requireType_map = JSONUtils.parseKeyAndValueToMap(requireTypeCache.getContent());
        try {
            JSONObject requireType_json = new JSONObject(requireType_map.get("jsonValue"));
            Iterator<String> requireType_iter = requireType_json.keys();
            while (requireType_iter.hasNext()){
                String key = requireType_iter.next();
                ItemSelectFlag selectFlag = new ItemSelectFlag();
                selectFlag.setStatus(0);
                selectFlag.setKey(key);
                selectFlag.setContent(requireType_json.getString(key));
                requireCarTypeList.add(selectFlag);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog asks the provider below for each level in turn, and it reports the final choice
     * to onAddressSelected through the listener set here.
     */
    private void init() {
        dialog = new BottomDialog(this);
        dialog.setOnAddressSelectedListener(this);
        dialog.selector.setAddressProvider(new AddressProvider() {


            @Override
            public void provideProvinces(final AddressReceiver<Province> addressReceiver) {
                // A 全国 entry with id 0 is put at index 0, ahead of the provinces loaded from
                // ChargeDao.
                ArrayList<Province> sheng = ChargeDao.getInstance(FamilarSearchAcivity.this).selectprovince();
                Province quanguo = new Province();
                quanguo.setId(0);
                quanguo.name = "全国";
                sheng.add(0, quanguo);
                addressReceiver.send(sheng);

            }

            @Override
            public void provideCitiesWith(int id, AddressReceiver<City> addressReceiver) {
                // Cities are looked up by the first two digits of the province id, so 110000
                // becomes "11". The 全国 id 0 is passed on as "0".
                String sid = id + "";
                if (!sid.equals("0")) {
                    sid = sid.substring(0, 2);
                }
                ArrayList<City> shi = ChargeDao.getInstance(FamilarSearchAcivity.this).selectcity(sid);

                // When cities exist, a 全部 entry is put first with id "88" + sid + "0000". For sid
                // "11" that gives 88110000.
                if (shi.size() != 0) {
                    City quanbu = new City();
                    quanbu.setName("全部");
                    String str = "88" + sid + "0000";
                    int ni = Integer.parseInt(str);
                    quanbu.setId(ni);
                    shi.add(0, quanbu);
                }
                addressReceiver.send(shi);
            }

            @Override
            public void provideCountiesWith(int id, AddressReceiver<County> addressReceiver) {
                String sid = id + "";
                // Counties are looked up by the first four digits of the city id, so 110100
                // becomes "1101". For a 全部 city id such as 88110000 the key is "8811".
                sid = sid.substring(0, 4);
                ArrayList<County> xian = ChargeDao.getInstance(FamilarSearchAcivity.this).selectcounty(sid);
                if (xian.size() != 0) {
                    County quanbu1 = new County();
                    sid = sid.substring(0, 4);
                    // The 全部 county id is built the same way, so "1101" becomes 88110100.
                    sid = "88" + sid + "00";
                    int ni = Integer.parseInt(sid);
                    quanbu1.id = ni;
                    quanbu1.name = "全部";
                    xian.add(0, quanbu1);
                }
                addressReceiver.send(xian);
            }

            @Override
            public void provideStreetsWith(int id, AddressReceiver<Street> addressReceiver) {
                //地址三级选择用不到这
                addressReceiver.send(null);
            }
        });
    }


    /**
     * 所用货车长度
     */
    private void carTypeAndLenght() {
        // The layout is inflated fresh on each call, and the view lookups below search that new
        // view.
        mCarTypeAndLenght = new MyDialog(this, R.style.dialog_style);
        final View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_cartypeandlenght, null);
        mCarTypeAndLenght.setContentView(view);
        final RelativeLayout dialog_layout = (RelativeLayout) view.findViewById(R.id.cartypeandlenght_layout);
        final ScrollView content_layout = (ScrollView) view.findViewById(R.id.content_layout);
        //设置动画界面
        mCarTypeAndLenght.setAnimationView(dialog_layout,content_layout);
        //关闭按钮
        View iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarTypeAndLenght.dismiss();
            }
        });
        //OK按钮
        TextView ok = (TextView) view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer selectData = new StringBuffer();
                // Car type is a single choice: the text of the first item with status 1 is used.
                // If none is selected, a toast is shown and the handler returns before the label
                // changes or the dialog closes.
                if (useCarTypeAdapter != null && useCarTypeAdapter.mData != null & useCarTypeAdapter.mData.size() > 0) {
                    String selectCarType = "";
                    for (ItemSelectFlag i : useCarTypeAdapter.mData) {
                        if (i.getStatus() == 1) {
                            selectCarType = i.getContent();
                            break;
                        }
                    }
                    if (selectCarType.equals("")) {
                        Toast.makeText(FamilarSearchAcivity.this, "请选择用车类型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectData.append(selectCarType);
                    // This second pass writes carType and carTypeText, and the last selected item
                    // wins. The key must parse as an int.
                    for (ItemSelectFlag i : useCarTypeAdapter.mData) {
                        if (i.getStatus() == 1) {
                            carType = Integer.parseInt(i.getKey());
                            carTypeText = i.getContent();
                        }
                    }
                }
                // This section runs after carType has already been written, so a return here for a
                // missing length leaves the new carType in place.
                if (carLenthAdapter != null && carLenthAdapter.mData != null & carLenthAdapter.mData.size() > 0) {

                    List<String> selectCarLength = new ArrayList<>();
                    // Every selected length text is collected, but carLength is overwritten on
                    // each match. It ends up as the last selected key plus a comma.
                    for (ItemSelectFlag i : carLenthAdapter.mData) {
                        if (i.getStatus() == 1) {
                            selectCarLength.add(i.getContent());
                            carLength = i.getKey() + ",";
                        }
                    }
                    if (selectCarLength.size() <= 0) {
                        Toast.makeText(FamilarSearchAcivity.this, "请选择车长", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (selectCarLength.size() == 1) {
                        carLengthText = selectCarLength.get(0);
                        selectData.append(" " + carLengthText);
                    } else if (selectCarLength.size() > 1) {
                        carLengthText = selectCarLength.get(0).replace("米", "") + "-" + selectCarLength.get(selectCarLength.size() - 1);
                        selectData.append(" " + carLengthText);
                    }
                }

                // The requirement is a single choice checked like car type, and it writes type and
                // typeText.
                if (carRequireAdapter != null && carRequireAdapter.mData != null & carRequireAdapter.mData.size() > 0) {

                    String selectCarRequire = "";
                    for (ItemSelectFlag i : carRequireAdapter.mData) {
                        if (i.getStatus() == 1) {
                            selectCarRequire = i.getContent();
                            break;
                        }
                    }
                    if (selectCarRequire.equals("")) {
                        Toast.makeText(FamilarSearchAcivity.this, "请选择车型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectData.append(" " + selectCarRequire);
                    for (ItemSelectFlag i : carRequireAdapter.mData) {
                        if (i.getStatus() == 1) {
                            type = Integer.parseInt(i.getKey());
                            typeText = i.getContent();
                        }
                    }
                }
                // The label shows the car type, the length text and the requirement, joined by
                // spaces in that order.
                search_tv_chechangchexing_data.setText(selectData.toString());
                search_tv_chechangchexing_data.setTextColor(ContextCompat.getColor(FamilarSearchAcivity.this, R.color.textcolor));
                mCarTypeAndLenght.dismiss();
            }
        });
        // A click listener that does nothing, so taps inside the sheet are consumed and do not
        // reach dialog_layout, whose listener dismisses the dialog.
        content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //车型
        RecyclerView recyclerview_cartype = (RecyclerView) view.findViewById(R.id.recyclerview_cartype);
        // Each option grid has four columns. The same decoration instance, with dividers hidden,
        // is shared by all three grids.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 4);
        gridLayoutManager.setScrollEnabled(false);
        recyclerview_cartype.setLayoutManager(gridLayoutManager);
        final DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(this, 30, 20);
        dividerGridItemDecoration.setDividerShowOrHide(false);
        recyclerview_cartype.addItemDecoration(dividerGridItemDecoration);
        if (useCarTypeAdapter == null) {
            useCarTypeAdapter = new UseCarTypeAdapter(this, carTypeList);
        }
        recyclerview_cartype.setAdapter(useCarTypeAdapter);
        //车长
        RecyclerView recyclerview_cartlength = (RecyclerView) view.findViewById(R.id.recyclerview_cartlength);
        MyGridLayoutManager gridLayoutManager2 = new MyGridLayoutManager(this, 4);
        gridLayoutManager2.setScrollEnabled(false);
        recyclerview_cartlength.setLayoutManager(gridLayoutManager2);
        recyclerview_cartlength.addItemDecoration(dividerGridItemDecoration);
        // The length list is sorted only once, before its adapter exists. This bubble sort
        // compares the number left after dropping each text's last character, so "9.6米" gives 9.6
        // and moves after "4.2米". The text before that last character must parse as a float.
        if (carLenthAdapter == null) {
            //排序
            for (int i = 0;i<carLengthList.size() - 1;i++){
                 for (int j = 0 ;j<(carLengthList.size()-1-i);j++){
                     float value1 = Float.parseFloat(carLengthList.get(j).getContent().substring(0,carLengthList.get(j).getContent().length()-1));
                     float value2 = Float.parseFloat(carLengthList.get(j+1).getContent().substring(0,carLengthList.get(j+1).getContent().length()-1));
                     if (value1 > value2 ){
                         ItemSelectFlag temp = carLengthList.get(j);
                         carLengthList.set(j,carLengthList.get(j+1));
                         carLengthList.set(j+1,temp);
                     }
                 }
            }
            carLenthAdapter = new UseCarLenthAdapter(this, carLengthList);
        }
        recyclerview_cartlength.setAdapter(carLenthAdapter);
        //货车要求
        RecyclerView recyclerview_carrequire = (RecyclerView) view.findViewById(R.id.recyclerview_carrequire);
        MyGridLayoutManager gridLayoutManager3 = new MyGridLayoutManager(this, 4);
        gridLayoutManager3.setScrollEnabled(false);
        recyclerview_carrequire.setLayoutManager(gridLayoutManager3);
        recyclerview_carrequire.addItemDecoration(dividerGridItemDecoration);
        if (carRequireAdapter == null) {
            carRequireAdapter = new UseCarRequireAdapter(this, requireCarTypeList);
        }
        recyclerview_carrequire.setAdapter(carRequireAdapter);
        //dialog布置
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarTypeAndLenght.dismiss();
            }
        });
        // 获取控制界面参数
        WindowManager.LayoutParams wl = mCarTypeAndLenght
                .getWindow().getAttributes();
        // The window fills the screen and is anchored to the bottom, so dialog_layout acts as a
        // full-screen backdrop behind the sheet.
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mCarTypeAndLenght.getWindow().setAttributes(wl);
        //点击屏幕可以关闭
        mCarTypeAndLenght.setCanceledOnTouchOutside(true);
        mCarTypeAndLenght.setCanceledOnTouchOutside(true);
        //dialog动画
        mCarTypeAndLenght.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                    // The value runs from 1 to 0 over 300 ms. At 0.5 the sheet sits half its
                    // height below its final spot and the backdrop alpha is (int)(0.5*255) = 127,
                    // ending at offset 0 and alpha 255.
                    ValueAnimator an = ValueAnimator.ofFloat(1.0f, 0f).setDuration(300);
                    //插值器，先加速再减速
                    final AccelerateDecelerateInterpolator
                            interpolator = new AccelerateDecelerateInterpolator();
                    an.setInterpolator(interpolator);

                    an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            content_layout.setTranslationY((value) * (content_layout.getHeight()));
                            // The cast requires the backdrop's background to be a ColorDrawable,
                            // or it throws.
                            ColorDrawable drawable = (ColorDrawable) dialog_layout.getBackground();
                            drawable.setAlpha((int) ((1f - value) * 255));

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
        // 显示弹框
        mCarTypeAndLenght.show();
    }


    /**
     * The id ends up as the most specific level chosen (county, else city, else province). The
     * stored text joins the names without spaces, while the row label separates them with spaces
     * and uses "" for any missing level.
     */
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {

        String sc = "", sq = "";
        switch (whochick) {
            case 1:
                startPlaceId = province.id + "";
                startPlaceText=province.name;
                if (city != null) {
                    startPlaceText += city.name;
                    startPlaceId = city.id + "";
                    sc = city.name;
                }
                if (county != null) {
                    startPlaceText += county.name;
                    startPlaceId = county.id + "";
                    sq = county.name;
                }
                search_tv_chufadi1.setText(province.name + " " + sc + " " + sq);
                search_tv_chufadi1.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                break;
            case 2:
                endPlaceId = province.id + "";
                endPlaceText = province.name;
                if (city!=null){
                    endPlaceText+=city.name;
                    endPlaceId = city.id+"";
                    sc=city.name;
                }
                if (null != county){
                    endPlaceText+=county.name;
                    endPlaceId = county.id+"";
                    sq=county.name;
                }
                search_tv_mudidi1.setText(province.name + " " + sc + " " + sq);
                search_tv_mudidi1.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                break;
        }

        // The address dialog is dismissed after either branch, including when whochick matched
        // neither row.
        dialog.dismiss();

    }
}
