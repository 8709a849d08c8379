/*
 * Shows one shipment record passed in through the launching Intent, lets the user advance its
 * state or report a problem through a photo-and-location dialog, and lets them apply for
 * settlement by cash or by a mailed receipt. initView wires listeners, loads the courier list and
 * prepares the AMap location client, while initData reads the record and notifyView sets card
 * visibility and labels from its numeric state. confirmState opens the dialog and starts location;
 * camera results land in selectList through onActivityResult; the dialog's ok button runs
 * uploadPic, whose success calls updateDetail, which posts the change and re-renders from the
 * record the server returns. The submit button either calls applyFee directly for a receipt, or
 * calls it from queryBankcard's callback for cash. Shared fields such as state, whochick,
 * uploadModel, dwaddress, applyType, sendType and express carry choices between these clicks and
 * callbacks.
 */
package com.ralsato.transport.mine;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.YunDanDetail;
import com.ralsato.transport.map.MapsMainAty;
import com.ralsato.transport.picture.FullyGridLayoutManager;
import com.ralsato.transport.picture.GridImageAdapter;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.DateUtil;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运单详情界面
 */
public class YunDanDetialActivity extends BaseActivity {
    /**
     * Action label of the zhuangche card: notifyView sets its text for states 0, 1 and 2, and a
     * click opens the state dialog with whochick 0 unless state is above 3.
     */
    @ViewInject(R.id.yundan_detail_zhuangche_content)
    TextView yundan_detail_zhuangche_content;
    /**
     * Clicking this opens MapsMainAty with the car number and creation time of the current record.
     */
    @ViewInject(R.id.yundan_detial_yunshu_look_guiji)
    TextView yundan_detial_yunshu_look_guiji;
    /**
     * Action label of the xieche card: notifyView sets its text for states 4 and 5, and a click
     * opens the state dialog unless state is above 6.
     */
    @ViewInject(R.id.yundan_detial_xieche_content)
    TextView yundan_detial_xieche_content;

    /**
     * Settlement card holding the cash/receipt form; notifyView shows it only from state 6 on, and
     * only while the cash state or the sign state is not 1.
     */
    @ViewInject(R.id.yundan_detail_cash_layout)
    CardView yundan_detail_cash_layout;

    /**
     * Shown only while state is below 3; from state 3 notifyView hides it and shows the yunshu and
     * xieche cards instead.
     */
    @ViewInject(R.id.yundan_detail_zhuangche_layout)
    CardView yundan_detail_zhuangche_layout;
    @ViewInject(R.id.yundan_detail_yunshu_layout)
    CardView yundan_detail_yunshu_layout;
    @ViewInject(R.id.yundan_detail_xieche_layout)
    CardView yundan_detail_xieche_layout;
    /**
     * Fee summary card, shown from state 5 on, unless the record's total is 0.
     */
    @ViewInject(R.id.yundan_detail_feiyong_layout)
    CardView feiyong_layout;


    @ViewInject(R.id.yundan_detial_boss)
    TextView yundan_detial_boss;
    @ViewInject(R.id.yundan_detial_time)
    TextView yundan_detial_time;
    @ViewInject(R.id.yundan_detial_status)
    TextView yundan_detial_status;
    @ViewInject(R.id.yundan_detial_dirver)
    TextView yundan_detial_dirver;
    @ViewInject(R.id.yundan_detial_carid)
    TextView yundan_detial_carid;
    @ViewInject(R.id.yundan_detial_address)
    TextView yundan_detial_address;
    @ViewInject(R.id.yundan_detial_zhuangche_address)
    TextView yundan_detial_zhuangche_address;
    @ViewInject(R.id.yundan_detial_yunshu_address)
    TextView yundan_detial_yunshu_address;
    @ViewInject(R.id.yundan_detial_xieche_address)
    TextView yundan_detial_xieche_address;
    @ViewInject(R.id.yundan_detial_zhuangche_time)
    TextView yundan_detial_zhuangche_time;
    @ViewInject(R.id.yundan_detial_yunshu_time)
    TextView yundan_detial_yunshu_time;
    @ViewInject(R.id.yundan_detial_xieche_time)
    TextView yundan_detial_xieche_time;
    /**
     * Opens the dialog in problem-report mode (whochick 1) while state is at most 5; its row
     * look_photo_liner is visible only for states 3 to 5.
     */
    @ViewInject(R.id.yundan_detial_yunshu_look_photo)
    private TextView yundan_detial_yunshu_look_photo;
    @ViewInject(R.id.yundan_detial_yunshu_look_photo_liner)
    private LinearLayout look_photo_liner;


    /**
     * Three mutually exclusive choices; each marks itself selected, clears the other two and sets
     * sendType to 1, 2 or 3.
     */
    @ViewInject(R.id.yundan_detial_pay_oil)
    private TextView yundan_detial_pay_oil;
    @ViewInject(R.id.yundan_detial_pay_huidan)
    private TextView yundan_detial_pay_huidan;
    @ViewInject(R.id.yundan_detial_pay_oilandhuidan)
    private TextView yundan_detial_pay_oilandhuidan;
    /**
     * Cash sets applyType to 1 and hides the receipt rows; Return sets applyType to 2 and shows
     * the tracking number, send-content and courier rows.
     */
    @ViewInject(R.id.yundan_detial_pay_cash)
    private TextView yundan_detial_pay_cash;
    @ViewInject(R.id.yundan_detial_pay_Return)
    private TextView yundan_detial_pay_Return;
    /**
     * Tracking number for a receipt application; submit rejects an empty value.
     */
    @ViewInject(R.id.yundan_detial_pay_num)
    private EditText yundan_detial_pay_num;
    @ViewInject(R.id.yundan_detial_pay_sub)
    private TextView yundan_detial_pay_sub;
    @ViewInject(R.id.yundan_detail_yingshou)
    private TextView yundan_detail_yingshou;
    @ViewInject(R.id.yundan_detail_pingtaifeiyong)
    private TextView yundan_detail_pingtaifeiyong;
    @ViewInject(R.id.yundan_detail_xianjin)
    private TextView yundan_detail_xianjin;
    @ViewInject(R.id.yundan_detail_youka)
    private TextView yundan_detail_youka;
    @ViewInject(R.id.yundan_detail_baoxian)
    private TextView yundan_detail_baoxian;
    @ViewInject(R.id.yundan_detail_huidan)
    private TextView yundan_detail_huidan;
    @ViewInject(R.id.yundan_detial_pay_oil_liner)
    private LinearLayout yundan_detial_pay_oil_liner;
    @ViewInject(R.id.yundan_detial_pay_num_liner)
    private LinearLayout yundan_detial_pay_num_liner;
    @ViewInject(R.id.yundan_detial_pay_sp_liner)
    private LinearLayout yundan_detial_pay_sp_liner;
    @ViewInject(R.id.yundan_liner)
    LinearLayout liner;
    /**
     * Not injected; initView looks it up by id, and its items come from arraylist through
     * MyAdapter.
     */
    private Spinner yundan_detial_pay_sp_express;

    /**
     * Record being shown; updateDetail replaces it with the record parsed from a successful server
     * response.
     */
    YunDanDetail detail;
    /**
     * 运单状态，含义见 getYunDanState
     */
    int state = 0;
    /**
     * Most recently opened confirm dialog; updateDetail dismisses it when the state change
     * succeeds.
     */
    private MyDialog dialog;
    /**
     * Every value from the upload response's objects, serialized as a JSON array string and sent
     * to updateDetail as the pic field.
     */
    private List<String> imaglist = new ArrayList<>();
    /**
     * Courier names parsed by getExpress, in server order; it backs the spinner and gives the
     * default courier at index 0.
     */
    private List<String> arraylist = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * "0" means no send content chosen yet, which submit rejects for a receipt application.
     */
    private String sendType = "0";
    /**
     * Courier name picked in the spinner; if still empty at submit, the first entry of arraylist
     * is used.
     */
    private String express = "";
    /**
     * Address from the latest successful location fix; it is never reset in this class, so a fix
     * from an earlier dialog still lets the ok button proceed.
     */
    private String dwaddress = "";
    private int whochick = 0;  //0-更新运单状态 1-堵车报备

    @Override
    public void initView() {
        setContentView(R.layout.activity_yundan_detail);
        AnnotateUtils.injectViews(this);
        setTitle("运单详情");
        yundan_detial_pay_sp_express = (Spinner) findViewById(R.id.yundan_detial_pay_sp_express);
        yundan_detial_yunshu_look_guiji.setOnClickListener(this);
        yundan_detial_xieche_content.setOnClickListener(this);
        yundan_detail_zhuangche_content.setOnClickListener(this);
        yundan_detial_pay_oil.setOnClickListener(this);
        yundan_detial_pay_huidan.setOnClickListener(this);
        yundan_detial_pay_oilandhuidan.setOnClickListener(this);
        yundan_detial_pay_cash.setOnClickListener(this);
        yundan_detial_pay_Return.setOnClickListener(this);
        yundan_detial_pay_sub.setOnClickListener(this);
        yundan_detial_yunshu_look_photo.setOnClickListener(this);
        // The adapter must exist before getExpress runs, because that request's callback calls
        // notifyDataSetChanged on myAdapter.
        myAdapter = new MyAdapter();
        yundan_detial_pay_sp_express.setAdapter(myAdapter);
        getExpress();
        // Only builds and configures the client; tracking begins when confirmState calls
        // startLocation.
        initLocation();
        yundan_detial_pay_sp_express.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes arraylist directly, matching the order MyAdapter shows
                // rows in.
                express = arraylist.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                express = arraylist.get(0);
            }
        });
    }

    //初始化sdk
    private void initLocation() {
        // The listener writes into tv_address, which is only assigned inside confirmState before
        // location is started there, so updates always have a label to write to.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    //开始定位
    private void startLocation() {
        // Called each time the confirm dialog opens; the dialog's dismiss listener stops it again.
        locationClient.startLocation();
    }

    /**
     * Releases the location client before the base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        locationClient.onDestroy();
        super.onDestroy();
    }

    /**
     * Maps codes 0 to 9 to the status labels shown in yundan_detial_status, for example 3 gives
     * the departed label and 6 the unloaded label; any other code returns an empty string.
     */
    public static String getYunDanState(int flag) {
        String result = "";
        switch (flag) {
            case 0:
                result = "赶往出发地";
                break;
            case 1:
                result = "已抵达出发地";
                break;
            case 2:
                result = "已装车";
                break;
            case 3:
                result = "已发车";
                break;
            case 4:
                result = "运输中";
                break;
            case 5:
                result = "已到达目的地";
                break;
            case 6:
                result = "已卸车";
                break;
            case 7:
                result = "已回单";
                break;
            case 8:
                result = "已付款";
                break;
            case 9:
                result = "已完毕";
                break;
        }
        return result;
    }

    //获取默认定位参数配置
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy mode with a fix every 2000 ms and a 30000 ms network timeout;
        // address lookup must stay on because the listener reads getAddress.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
        mOption.setGpsFirst(false);//不优先使用gps
        mOption.setHttpTimeOut(30000);//网络请求超时时间30秒
        mOption.setInterval(2000);//定位间隔2秒
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(false);//持续定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // setLocationProtocol is a static call, so it sets the protocol for the class as a whole
        // rather than only for this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求使用HTTP协议
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//逆地理信息使用默认语言
        return mOption;
    }

    /**
     * Single click handler for every view registered in initView, dispatched on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.yundan_detial_yunshu_look_guiji:
                Intent it = new Intent(YunDanDetialActivity.this, MapsMainAty.class);
                it.putExtra("car_num",detail.getCar_num());
                it.putExtra("create_time",detail.getCreate_time());
                startActivity(it);
                break;
            case R.id.yundan_detail_zhuangche_content:
                // Steps up to departure belong to this card, so later states are refused with a
                // toast instead of opening the dialog.
                if (state > 3) {
                    AppContext.showToast("该状态已经完成，请选择当前进行状态操作");
                } else {
                    whochick = 0;
                    confirmState(0);
                }
                break;
            case R.id.yundan_detial_xieche_content:
                // Unloading-side steps are allowed through state 6; higher states are refused with
                // a toast.
                if (state > 6) {
                    AppContext.showToast("该状态已经完成");
                } else {
                    whochick = 0;
                    confirmState(0);
                }
                break;
            case R.id.yundan_detial_yunshu_look_photo:
                // Problem reports are allowed until arrival at the destination; whochick 1 makes
                // updateDetail send reportProblem whatever the state.
                if (state > 5) {
                    AppContext.showToast("该状态已经完成，请选择当前进行状态操作");
                } else {
                    whochick = 1;
                    confirmState(1);
                }
                break;
            case R.id.yundan_detial_pay_cash:
                // applyType stays "0" until one of these two is tapped, and submit refuses to
                // proceed while it is "0".
                applyType = "1";
                yundan_detial_pay_cash.setSelected(true);
                yundan_detial_pay_Return.setSelected(false);
                yundan_detial_pay_num_liner.setVisibility(View.GONE);
                yundan_detial_pay_oil_liner.setVisibility(View.GONE);
                yundan_detial_pay_sp_liner.setVisibility(View.GONE);
                break;
            case R.id.yundan_detial_pay_Return:
                applyType = "2";
                yundan_detial_pay_cash.setSelected(false);
                yundan_detial_pay_Return.setSelected(true);
                yundan_detial_pay_num_liner.setVisibility(View.VISIBLE);
                yundan_detial_pay_oil_liner.setVisibility(View.VISIBLE);
                yundan_detial_pay_sp_liner.setVisibility(View.VISIBLE);
                break;
            case R.id.yundan_detial_pay_oil:
                yundan_detial_pay_oil.setSelected(true);
                yundan_detial_pay_huidan.setSelected(false);
                yundan_detial_pay_oilandhuidan.setSelected(false);
                sendType = "1";
                break;
            case R.id.yundan_detial_pay_huidan:
                yundan_detial_pay_huidan.setSelected(true);
                yundan_detial_pay_oil.setSelected(false);
                yundan_detial_pay_oilandhuidan.setSelected(false);
                sendType = "2";
                break;
            case R.id.yundan_detial_pay_oilandhuidan:
                yundan_detial_pay_oilandhuidan.setSelected(true);
                yundan_detial_pay_oil.setSelected(false);
                yundan_detial_pay_huidan.setSelected(false);
                sendType = "3";
                break;
            case R.id.yundan_detial_pay_sub://确认提交
                // Receipt (type 2) needs sign state not 1, a non-empty tracking number, a chosen
                // send content and a courier; cash (type 1) needs cash state not 1 and then goes
                // through queryBankcard, whose callback calls applyFee.
                if (applyType.equals("0")) {
                    AppContext.showToast("请选择结算方式");
                } else {
                    if (applyType.equals("2")) {
                        if(detail.getSign_state() == 1){
                            AppContext.showToast("回单不能操作");
                        }else{
                            if(yundan_detial_pay_num.getText().toString().equals("")){
                                AppContext.showToast("请输入单号");
                            }else{
                                if (sendType.equals("0")) {
                                    AppContext.showToast("请选择寄送内容");
                                }else{
                                    if(express.equals("")||express==null){
                                        if(arraylist.isEmpty() || arraylist.get(0) == null || arraylist.get(0).equals("")){
                                            AppContext.showToast("获取快递列表失败，请重新进入页面重试");
                                        }else{
                                            // With no spinner choice yet, the first courier
                                            // becomes the default before applying.
                                            express = arraylist.get(0);
                                            // The account argument is ignored for receipt
                                            // applications, because applyFee only adds it when
                                            // applyType is "1".
                                            applyFee("");
                                        }
                                    }else{
                                        applyFee("");
                                    }
                                }
                            }
                        }
                    } else if (applyType.equals("1")) {
                        if(detail.getCash_state()==1){
                            AppContext.showToast("现金不能操作");
                        }else{
                            queryBankcard();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a new full-screen dialog on each call; type only picks the title, while the caller's
     * whochick decides which operation updateDetail sends.
     */
    private void confirmState(int type) {
        dialog = new MyDialog(YunDanDetialActivity.this, R.style.dialog_style);
        View view = LayoutInflater.from(YunDanDetialActivity.this).inflate(R.layout.dialog_yundan_state_confirm, null);
        dialog.setContentView(view);
        RelativeLayout dialog_layout = (RelativeLayout) view.findViewById(R.id.dialog_layout);
        LinearLayout liner_address = (LinearLayout) view.findViewById(R.id.liner_per_address);
        // Reassigned for every dialog, so location updates always write into the label of the
        // dialog opened most recently.
        tv_address = (TextView) view.findViewById(R.id.per_tv_address);
        TextView title = (TextView)view.findViewById(R.id.confirm_title);//标题
        final ScrollView content_layout = (ScrollView) view.findViewById(R.id.content_layout);
        dialog.setAnimationView(dialog_layout, content_layout);
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        liner_address.setVisibility(View.VISIBLE);
        if(type == 1){
            title.setText("堵车报备");
        }else{
            title.setText("更新运单状态");
        }
        // Location starts only here; until the first successful fix fills dwaddress, the ok button
        // refuses to upload.
        startLocation();
        // Clears the photos from any earlier dialog so the grid starts empty; selectListdivall is
        // cleared too because it holds the copy made at submit.
        selectList.clear();
        selectListdivall.clear();
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.per_recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // At most two photos; onActivityResult handles exactly the one- and two-photo results.
        adapter.setSelectMax(2);
        mRecyclerView.setAdapter(adapter);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectListdivall.clear();//操作先清除
                // A missing or still-pending address stops the flow before any upload happens.
                if (dwaddress.equals("") || dwaddress.contains("正在定位中")) {
                    AppContext.showToast("位置获取失败，请稍后操作");
                } else {
                    if (selectList.size() > 0) {
                        // Marks that photos were uploaded, so updateDetail adds the pic field to
                        // its request body.
                        uploadModel = 1;
                        selectListdivall.addAll(selectList);
                        ArrayList<File> files = new ArrayList<>();
                        for (LocalMedia localMedia : selectListdivall) {
                            // Uses the compressed path because the camera call in onAddPicClick
                            // requests compression.
                            File f = new File(localMedia.getCompressPath());
                            files.add(f);
                        }
                        uploadPic(files);
                    } else {
                        AppContext.showToast("请先上传图片");
                    }
                }
            }
        });
        // Window fills the screen and anchors to the bottom; the visible panel is content_layout,
        // which the show animation slides in.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Animates f from 1 to 0 over 300 ms: content moves from one full height below its
                // place to its place, while the backdrop alpha rises from 0 to 255; at f = 0.5 the
                // content is half its height down and alpha is (1 - 0.5) * 255, truncated to 127.
                ValueAnimator an = ValueAnimator.ofFloat(1, 0).setDuration(300);
                an.setInterpolator(new AccelerateDecelerateInterpolator());
                an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = (float) animation.getAnimatedValue();
                        content_layout.setTranslationY(content_layout.getHeight() * f);

                        // Assumes dialog_layout's background is a ColorDrawable, since it is cast
                        // before its alpha is changed.
                        ColorDrawable colorDrawable = ((ColorDrawable) dialog_layout.getBackground());
                        int alpha = (int) ((1 - f) * 0xFF);
                        colorDrawable.setAlpha(alpha);
                    }
                });
                an.start();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                locationClient.stopLocation(); // started again when the dialog next opens
            }
        });
        dialog.show();
    }

    /**
     * Reads the record from the "data" extra; without one, the whole content layout is hidden and
     * a toast is shown instead.
     */
    @Override
    public void initData() {
        detail = (YunDanDetail) getIntent().getSerializableExtra("data");
        if (detail != null) {
            state = detail.getState();
            notifyView();
        } else {
            liner.setVisibility(View.GONE);
            AppContext.showToast("请求数据异常");
        }
    }

    /**
     * Re-renders every card from detail and is called again after each successful update. Example
     * for state 4: the zhuangche card is hidden, yunshu and xieche are shown with the photo row,
     * the xieche label gets its state-4 text, and the fee and settlement cards stay hidden because
     * state is below 5 and 6.
     */
    private void notifyView() {
        state = detail.getState();

        if (state == 0) {
            yundan_detail_zhuangche_content.setText("到达出发地");
        }
        if (state == 1) {
            yundan_detail_zhuangche_content.setText("装车");
        }
        if (state == 2) {
            yundan_detail_zhuangche_content.setText("发车");
        }
        // From departure on, the loading card gives way to the transport and unloading cards; the
        // report-photo row is offered only before state 6.
        if (state >= 3) {
            yundan_detail_zhuangche_layout.setVisibility(View.GONE);
            yundan_detail_yunshu_layout.setVisibility(View.VISIBLE);
            yundan_detail_xieche_layout.setVisibility(View.VISIBLE);
            if (state < 6) {
                look_photo_liner.setVisibility(View.VISIBLE);
            } else {
                look_photo_liner.setVisibility(View.GONE);
            }
        } else {
            yundan_detail_yunshu_layout.setVisibility(View.GONE);
            yundan_detail_xieche_layout.setVisibility(View.GONE);
        }
        if (state == 4) {
            yundan_detial_xieche_content.setText("到达目的地");
        }
        if (state == 5) {
            yundan_detial_xieche_content.setText("卸车");
        }
        // Once unloaded, there is no further unloading step, so the card is hidden.
        if (state == 6) {
            yundan_detail_xieche_layout.setVisibility(View.GONE);
        }
        // The route text is written only while the label is empty, so later refreshes keep the
        // first start-end text.
        if (yundan_detial_address.getText().toString().equals("")) {
            yundan_detial_address.setText(detail.getStart_place_text() + "-" + detail.getEnd_place_text());
        }
        // From state 5 on the fee card appears unless the total is 0; the platform-fee and
        // insurance labels are not filled here.
        if (state >= 5) {
            feiyong_layout.setVisibility(View.VISIBLE);
            if (detail.getTotal() == 0) {
                feiyong_layout.setVisibility(View.GONE);
            } else {
                yundan_detail_yingshou.setText(detail.getTotal() + "");
                yundan_detail_xianjin.setText(detail.getCash() + "");
                yundan_detail_youka.setText(detail.getOil() + "");
                yundan_detail_huidan.setText(detail.getSign() + "");
            }
        } else {
            feiyong_layout.setVisibility(View.GONE);
        }
        yundan_detial_boss.setText(detail.getRequire_user());
        yundan_detial_time.setText(DateUtil.getStandardTime(detail.getCreate_time()));
        yundan_detial_status.setText(getYunDanState(detail.getState()));
        yundan_detial_dirver.setText(detail.getDriver_user());
        yundan_detial_carid.setText(detail.getCar_num());
        // Example: state 7 with cash state 1 and sign state 0 shows the card, because receipt
        // settlement is still open; with both states at 1 it is hidden.
        if (state >= 6 && (detail.getCash_state() != 1||detail.getSign_state() != 1)) {
            yundan_detail_cash_layout.setVisibility(View.VISIBLE);
        } else {
            yundan_detail_cash_layout.setVisibility(View.GONE);
        }
        // The literal string "null" is treated the same as a missing address.
        if (detail.getAddress() != null && !detail.getAddress().equals("null")) {
            yundan_detial_yunshu_address.setText("当前位置：" + detail.getAddress());
            yundan_detial_zhuangche_address.setText("地点：" + detail.getAddress());
            yundan_detial_xieche_address.setText("地点：" + detail.getAddress());
        } else {
            yundan_detial_yunshu_address.setText("");
            yundan_detial_zhuangche_address.setText("");
            yundan_detial_xieche_address.setText("");
        }
        // One location time fills the time rows of all three cards.
        int locatime_time;
        locatime_time = detail.getLocation_time();
        yundan_detial_xieche_time.setText("时间：" + DateUtil.getStandardTime(locatime_time));
        yundan_detial_zhuangche_time.setText("时间：" + DateUtil.getStandardTime(locatime_time));
        yundan_detial_yunshu_time.setText("时间：" + DateUtil.getStandardTime(locatime_time));
    }

    private TextView tv_address;
    GridImageAdapter adapter;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Error code 0 means success; only then is dwaddress updated, so a failed fix keeps the
     * previous address while the label shows a retry message.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (loc != null) {
                StringBuffer sb = new StringBuffer();
                //errorCode为0表示定位成功，其他为定位失败
                if (loc.getErrorCode() == 0) {
                    dwaddress = loc.getAddress();
                    tv_address.setText(loc.getAddress());
                } else {
                    //定位失败
                    tv_address.setText("定位失败,稍后即将重试");
                }
            }
        }
    };
    /**
     * Photos chosen in the current dialog; onActivityResult replaces it with the picker's result
     * list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private File[] selectImg = new File[4];

    /**
     * Copy taken when ok is pressed, from which the files to upload are built.
     */
    private List<LocalMedia> selectListdivall = new ArrayList<>();//提交时拷贝的已选图片

    /**
     * Uploads the files as one multipart request. The response's data must be a JSON array of
     * objects; every value of every object is appended to imaglist, so [{"a":"x"},{"b":"y"}]
     * yields ["x","y"], which is serialized and handed to updateDetail. fastjson splits the array
     * and org.json reads each element.
     */
    private void uploadPic(ArrayList<File> files) {
        imaglist.clear();
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                // An empty body, an unparseable body or a success flag other than "true" all end
                // with the same failure toast and no state update.
                if (response.equals("")) {
                    AppContext.showToast("图片上传失败，请重试");
                } else {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map == null) {
                        AppContext.showToast("图片上传失败，请重试");
                    } else {
                        if (map.get("success").equals("true")) {
                            String data = map.get("data");
                            JSONArray jsonArray = JSONArray.parseArray(data);
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(jsonArray.getString(i));
                                    Iterator<String> it = jsonObject.keys();
                                    // 遍历jsonObject，将各值加入图片列表
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        try {
                                            String value = jsonObject.getString(key);
                                            imaglist.add(value);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The state update runs only after a successful upload, carrying the
                            // collected values.
                            updateDetail(JSON.toJSONString(imaglist));
                        } else {
                            AppContext.showToast("图片上传失败，请重试");
                        }
                    }
                }
            }
        };
        showWaitDialog();
        HttpUtil.uploadMultiFile("http://203.0.113.10:8080/transport/pic/uploadNormalPic.do", files, callback);
    }

    /**
     * Decides whether updateDetail includes the pic field: 1 sends the uploaded list, 2 sends an
     * empty string, 0 omits the field.
     */
    private int uploadModel = 0;  //0-初始状态 1-图片上传了  2-未上传图片

    /**
     * Builds the update body from the record ids, the operation, the located address and the
     * photos. whochick 1 always sends reportProblem; otherwise the current state picks the step,
     * e.g. state 1 sends loading, states 3 and 4 both send arrivalEnd, and state 7 sends pay.
     */
    private void updateDetail(String picarray) {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("requireId", detail.getRequire_id());
            strJson.put("provideId", detail.getProvide_id());
            String operateType = "arrivalStart";
            if(whochick == 1){
                operateType = "reportProblem";
            }else{
                switch (state) {
                    case 0:
                        operateType = "arrivalStart";
                        break;
                    case 1:
                        operateType = "loading";
                        break;
                    case 2:
                        operateType = "departure";
                        break;
                    case 3:
                    case 4:
                        operateType = "arrivalEnd";
                        break;
                    case 5:
                        operateType = "unload";
                        break;
                    case 7:
                        operateType = "pay";
                        break;
                }
            }
            strJson.put("operateType", operateType);
            strJson.put("address", dwaddress);
            // Any other uploadModel value leaves pic out of the body entirely.
            if (uploadModel == 1) {
                strJson.put("pic", picarray);
            } else if (uploadModel == 2) {
                strJson.put("pic", "");
            }
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                if (!response.equals("")) {
                    Log.e("jyj-update state->", response);
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map == null) {
                        AppContext.showToast("数据异常!");
                    } else {
                        // Success needs a "true" flag and a non-empty data field; the returned
                        // record then replaces detail, and notifyView re-reads state from it.
                        if (map.get("success").equals("true") && map.get("data") != null && map.get("data").length() > 0) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            detail = JSON.parseObject(map.get("data"), YunDanDetail.class);
                            notifyView();
                        } else {
                            AppContext.showToast("数据异常!");
                        }
                    }
                }
            }
        };
        Log.e("jyj-update 请求参数->", content);
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/tracking/updateTracking.do", content, callback);
    }

    /**
     * Photos come only from the camera, compressed, and return through onActivityResult under
     * CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(YunDanDetialActivity.this)
                    .openCamera(PictureMimeType.ofImage())
                    .compress(true)// 是否压缩 true or false
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // adapter exists only once confirmState has run, so results arriving before
                    // any dialog are ignored.
                    if (adapter != null) {
                        // 图片选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList.size() == 1) {
                            selectImg[2] = new File(selectList.get(0).getCompressPath());
                        } else if (selectList.size() == 2) {
                            selectImg[2] = new File(selectList.get(0).getCompressPath());
                            selectImg[3] = new File(selectList.get(1).getCompressPath());
                        }
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    //获取快递列表
    private void getExpress() {
        // The request body is an empty JSON object.
        JSONObject strJson = new JSONObject();
        String content = strJson.toString();
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                if (response.equals("")) {
                } else {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map != null && map.get("success").equals("true")) {
                        String results = map.get("data");
                        // The data array is parsed by hand: brackets are stripped, the rest is
                        // split on commas and each piece loses its first and last character, so
                        // ["A","B"] becomes the entries A and B.
                        if (!results.equals("[]")) {
                            String[] result = results.substring(1, results.length() - 1).split(",");
                            for (int k = 0; k < result.length; k++) {
                                String result_two = result[k].substring(1, result[k].length() - 1);
                                arraylist.add(result_two);
                            }
                            // Refreshes the spinner now that arraylist holds the names.
                            myAdapter.notifyDataSetChanged();
                        }
                    } else {
                        AppContext.showToast("快递公司列表获取失败");
                    }
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/dictionary/getExpress.do", content, callback);
    }

    private String applyType = "0";

    /**
     * Sends one fee application for this record: type 1 adds the bank account number, type 2 adds
     * courier, tracking number and send content. On success it shows a toast and calls
     * AppManager's finishActivity; failure shows a toast and stays.
     */
    private void applyFee(String accountno) {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("trackingId", detail.getId());
            strJson.put("applyType", applyType);// 1 现金 2 回单
            if (applyType.equals("1")) {
                strJson.put("accountNumber", accountno);
            }
            if (applyType.equals("2")) {
                strJson.put("express", express);
                strJson.put("trackingNumber", yundan_detial_pay_num.getText().toString());
                strJson.put("sendType", sendType);
            }
            content = strJson.toString();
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
                    if (map != null && map.get("success").equals("true")) {
                        AppContext.showToast("申请成功");
                        AppManager.getAppManager().finishActivity();
                    } else {
                        AppContext.showToast("申请失败");
                    }
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/tracking/applyFee.do", content, callback);
    }

    /**
     * Spinner adapter reading straight from arraylist, so any change to that list needs
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public Object getItem(int i) {
            return arraylist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convert, ViewGroup viewGroup) {
            ViewHodler viewHodler = null;
            // Inflates a row only when no view is recycled and caches its TextView in the tag for
            // reuse.
            if (convert == null) {
                viewHodler = new ViewHodler();
                convert = LayoutInflater.from(YunDanDetialActivity.this).inflate(R.layout.array_item, null);
                viewHodler.mTextView = (TextView) convert.findViewById(R.id.array_item_tv);
                convert.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) convert.getTag();
            }
            viewHodler.mTextView.setText(arraylist.get(i));

            return convert;
        }

        private class ViewHodler {
            TextView mTextView;
        }
    }

    //查询银行卡是否绑定
    private void queryBankcard() {
        // Posts the phone number stored under the "mobile" property. On success the account number
        // is read from the nested data object and applyFee is called with it; a non-success reply
        // opens BlankCardAty, while an empty or unparseable reply does nothing.
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("userPhone", AppContext.getInstance().getProperty("mobile"));
            content = strJson.toString();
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
                    if (map == null || map.size() == 0) {
                        //数据异常，不做处理
                    } else {
                        if (map.get("success").equals("true")) {
                            // data is a JSON object string, so it is parsed a second time to reach
                            // accountNumber.
                            String accountNumber = JSONUtils.parseKeyAndValueToMap(map.get("data")).get("accountNumber");
                            applyFee(accountNumber);
                        } else {
                            Intent it = new Intent(YunDanDetialActivity.this, BlankCardAty.class);
                            startActivity(it);
                        }
                    }
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/bankcard/queryBankcard.do", content, callback);
    }
}
