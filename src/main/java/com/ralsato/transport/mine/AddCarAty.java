/*
 * Registers a vehicle: the user picks up to eight vehicle photos and one driving-licence photo
 * with PictureSelector, chooses a car length and car type from bottom-sheet dialogs built from
 * greenDAO-cached JSON, and enters the plate, the driver phone and an SMS code requested through
 * getCode. Saving validates the form, uploads every compressed photo in one multipart request,
 * maps the returned file-name-to-URL pairs into divstring and carlist, then posts everything
 * through insertCar. The chosen keys chec and carRequire are set by adapter click listeners and
 * read by both the save checks and insertCar. selectfile and selectfilediv must be rebuilt from
 * the selection lists just before upload, because the upload response indexes them in the same
 * order.
 */
package com.ralsato.transport.mine;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.adapter.UseCarLenthAdapter;
import com.ralsato.transport.adapter.UseCarRequireAdapter;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.CarLengthCache;
import com.ralsato.transport.bean.CarTypeCache;
import com.ralsato.transport.bean.ItemSelectFlag;
import com.ralsato.transport.greendao.GreenDaoManager;
import com.ralsato.transport.greendao.gen.CarLengthCacheDao;
import com.ralsato.transport.greendao.gen.CarTypeCacheDao;
import com.ralsato.transport.greendao.gen.DaoSession;
import com.ralsato.transport.picture.FullyGridLayoutManager;
import com.ralsato.transport.picture.GridImageAdapter;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.view.DividerGridItemDecoration;
import com.ralsato.transport.view.MyDialog;
import com.ralsato.transport.view.recyclerview.MyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarAty extends BaseActivity {
    /**
     * Vehicle photos shown in the grid; onActivityResult replaces this object with the picker's
     * result, so the grid adapter has to be given the new list each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Driving-licence pick; its picker allows exactly one item, and saving is refused while this
     * list is empty.
     */
    private List<LocalMedia> selectListdiv = new ArrayList<>();
    private List<LocalMedia> selectListall = new ArrayList<>();
    /**
     * Shared cap for the photo picker and for the grid adapter's add slot.
     */
    private int maxSelectNum = 8;
    private GridImageAdapter adapter;
    /**
     * Options for the length and type dialogs, filled by initData: key is the id sent to the
     * server, content is the shown label, status starts at 0.
     */
    private List<ItemSelectFlag> carLengthList = new ArrayList<>();
    private List<ItemSelectFlag> CarTypeList = new ArrayList<>();
    private MyDialog mCarLenght;
    private MyDialog mCarType;
    /**
     * Both adapters are created on the first opening of their dialog and then reused, so the
     * option lists and any item states carry over between openings.
     */
    UseCarLenthAdapter carLenthAdapter;
    UseCarRequireAdapter carRequireAdapter;
    /**
     * Key of the chosen car type; the value "0" means nothing chosen yet and blocks saving.
     */
    private String carRequire="0";
    /**
     * Key of the chosen car length, with the same "0" meaning as carRequire.
     */
    private String chec="0";
    /**
     * Server URL of the uploaded licence photo, taken from the upload response and sent as
     * licencePic.
     */
    private String divstring="";
    /**
     * 用来接收服务器返回的车图片
     */
    private List<String> carlist = new ArrayList<String>();

    /**
     * Files for the vehicle photos, in the same order as selectList; the upload response looks
     * them up by index to match returned names.
     */
    private List<File> selectfile=new ArrayList<File>();
    /**
     * Licence photo file; the upload response reads only its first element.
     */
    private List<File> selectfilediv=new ArrayList<File>();

    private int num = 2;
    /**
     * 60-second resend countdown for the SMS code button, started on each code request.
     */
    private MyCount myCount;
    @ViewInject(R.id.addcar_rely_carImgs)
    private LinearLayout addcar_rely_carImgs;
    @ViewInject(R.id.addcar_rely_carLength)
    private RelativeLayout addcar_rely_carLength;
    @ViewInject(R.id.addcar_rely_carType)
    private RelativeLayout addcar_rely_carType;
    @ViewInject(R.id.addcar_tv_carLength)
    private TextView tv_carLength;
    @ViewInject(R.id.addcar_tv_carType)
    private TextView tv_carType;
    @ViewInject(R.id.addcar_tv_save)
    private TextView tv_save;
    @ViewInject(R.id.addcar_ed_code)
    private EditText ed_code;
    @ViewInject(R.id.addcar_rely_carNum)
    private RelativeLayout addcar_rely_carNum;
    @ViewInject(R.id.addcar_tv_hq)
    private TextView tv_hq;
    @ViewInject(R.id.recycler)
    private RecyclerView recyclerView;
    @ViewInject(R.id.addcar_ed_driver)
    private EditText ed_driver;
    @ViewInject(R.id.addcar_ed_num)
    private EditText ed_num;
    @ViewInject(R.id.addcar_img_driving)
    private ImageView img_driving;
    @ViewInject(R.id.layout_driving)
    private RelativeLayout layout_driving;//司机行驶证

    /**
     * Inflates the layout, binds the annotated fields, builds the four-column photo grid over
     * selectList, and routes the clicks of the save, licence, length, type and get-code views to
     * onClick.
     */
    @Override
    public void initView() {
        setContentView(R.layout.aty_addcar);
        setTitle("添加车辆");
        AnnotateUtils.injectViews(this);
        // 60000 ms total with 1000 ms ticks, so the button label counts down about once per second
        // for a minute.
        myCount = new MyCount(60000,1000);
        recyclerView = findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4,GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter keeps this list reference; after a new pick onActivityResult must call
        // setList again, or the grid would still show the old list.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        tv_save.setOnClickListener(this);
        layout_driving.setOnClickListener(this);
        addcar_rely_carLength.setOnClickListener(this);
        addcar_rely_carType.setOnClickListener(this);
        tv_hq.setOnClickListener(this);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The guard avoids indexing into an empty list; the preview then depends on media
                // type, and images are previewed with the whole list so the user can swipe between
                // them.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String mimeType = media.getMimeType();
                    int mediaType = PictureMimeType.getMimeType(mimeType);
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            PictureSelector.create(AddCarAty.this).externalPicturePreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            PictureSelector.create(AddCarAty.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            PictureSelector.create(AddCarAty.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id; each case either opens a picker or dialog, or
        // validates and sends a request.
        switch (view.getId()) {
            // Licence picker: single pick, preselecting the current licence choice, and answered
            // with CHOOSE_REQUEST + 1 so onActivityResult can tell it apart from the vehicle-photo
            // picker.
            case R.id.layout_driving:
                PictureSelector.create(AddCarAty.this)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(false)// 是否可预览视频
                        .enablePreviewAudio(false) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .selectionMedia(selectListdiv)// 是否传入已选图片
                        .videoMaxSecond(15)// 显示多少秒以内的视频or音频也可适用
                        .videoMinSecond(10)// 显示多少秒以内的视频or音频也可适用
                        .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .cropCompressQuality(90)// 裁剪压缩质量
                        .forResult(PictureConfig.CHOOSE_REQUEST + 1);//结果回调onActivityResult code
                break;
            case R.id.addcar_rely_carLength:
                carLenght();
                break;
            case R.id.addcar_rely_carType:
                carType();
                break;
            // Requesting a code needs a non-empty plate and driver phone; the countdown starts as
            // soon as the request is sent, without waiting for the server's reply.
            case R.id.addcar_tv_hq:
                if(ed_num.getText().toString().equals("")){
                    AppContext.showToast("车牌号不能为空");
                    ed_num.requestFocus();
                    return;
                }
                if(ed_driver.getText().toString().equals("")){
                    AppContext.showToast("驾驶员手机号不能为空");
                    ed_driver.requestFocus();
                    return;
                }
                getCode(ed_num.getText().toString(),ed_driver.getText().toString());
                myCount.start();

                break;
            // Save checks run in this order and stop at the first failure with a toast: plate,
            // licence photo, length, type, phone present, phone length, code.
            case R.id.addcar_tv_save:
                if(ed_num.getText().toString().equals("")){
                    AppContext.showToast("请输入车牌号");
                    ed_num.requestFocus();
                    return;
                }
                if(selectListdiv.size()==0){
                    AppContext.showToast("行驶证照片不能为空");
                    return;
                }

                if(chec.equals("0")||chec==null){
                    AppContext.showToast("请选择车长");
                    return;
                }
                if(carRequire.equals("0")||carRequire==null){
                    AppContext.showToast("请选择车型");
                    return;
                }
                if(ed_driver.getText().toString().equals("")){
                    AppContext.showToast("驾驶员手机号不能为空");
                    ed_driver.requestFocus();
                    return;
                }
                // Only the length is checked: any 11 characters pass, while a 10-digit number is
                // rejected.
                if(ed_driver.getText().toString().length()!=11){
                    AppContext.showToast("请输入正确的手机号");
                    ed_driver.requestFocus();
                    return;
                }
                if(ed_code.getText().toString().equals("")){
                    AppContext.showToast("请输入与验证码");
                    ed_code.requestFocus();
                    return;
                }
                // files carries the vehicle photos first and then the licence photo, all sent in
                // one upload.
                ArrayList<File> files=new ArrayList<File>();
                // 每次提交重新收集文件和返回的图片地址，避免与上次提交的结果混在一起
                selectfile.clear();
                selectfilediv.clear();
                carlist.clear();
                File f;
                // The compressed path is used because both pickers are configured with
                // compress(true).
                for(LocalMedia locapic:selectList){
                    f=new File(locapic.getCompressPath());
                    files.add(f);
                    selectfile.add(f);
                }
                for(LocalMedia locapic:selectListdiv){
                    f=new File(locapic.getCompressPath());
                    files.add(f);
                    selectfilediv.add(f);
                }
                uploadPic(files);
                break;
        }
    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData from doubling the options.
        if (carLengthList == null) {
            carLengthList = new ArrayList<>();
        } else {
            carLengthList.clear();
        }
        DaoSession mDaoSession = GreenDaoManager.getInstance().getDaoSession();
        CarLengthCacheDao mCarLengthCacheDao = mDaoSession.getCarLengthCacheDao();
        CarTypeCacheDao mCarTypeCacheDao = mDaoSession.getCarTypeCacheDao();
        CarLengthCache carLengthCache;
        carLengthCache = mCarLengthCacheDao.load(1L);
        Map<String, String> carlength_map = JSONUtils.parseKeyAndValueToMap(carLengthCache.getContent());
        try {
            JSONObject carlength_json = new JSONObject(carlength_map.get("jsonValue"));
            // Options are added in the JSONObject's key iteration order; lengths are sorted later
            // in carLenght, while types keep this order.
            Iterator<String> keys = carlength_json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ItemSelectFlag flag = new ItemSelectFlag();
                flag.setStatus(0);
                flag.setKey(key);
                flag.setContent(carlength_json.getString(key));
                carLengthList.add(flag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (CarTypeList == null) {
            CarTypeList = new ArrayList<>();
        } else {
            CarTypeList.clear();
        }

        CarTypeCache carTypeCache;
        carTypeCache = mCarTypeCacheDao.load(1L);
        Map<String, String> carType_map = JSONUtils.parseKeyAndValueToMap(carTypeCache.getContent());
        try {
            JSONObject requireType_json = new JSONObject(carType_map.get("jsonValue"));

            Iterator<String> keys = requireType_json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ItemSelectFlag flag = new ItemSelectFlag();
                flag.setStatus(0);
                flag.setKey(key);
                flag.setContent(requireType_json.getString(key));
                CarTypeList.add(flag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传图片 获取车牌返回的图片url
     */
    private void uploadPic(ArrayList<File> files) {
        showWaitDialog();
        startRequest("http://203.0.113.10:8080/transport/pic/uploadNormalPic.do", files);
    }
    /**
     * The callback hides the wait dialog, treats an empty or unparseable response as failure, and
     * otherwise reads "data" as a list of maps keyed by the uploaded file names.
     */
    private void startRequest(String url, ArrayList<File> files) {

        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                selectListall.clear();
                if (response.equals("")) {
                    AppContext.showToast("添加车辆失败");
                    return;
                }
                Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(response);

                if (stringStringMap == null) {
                    AppContext.showToast("添加车辆失败");
                    return;
                }
                // Example: vehicle files a.jpg and b.jpg plus licence c.jpg, with data
                // [{"a.jpg":"u1"},{"b.jpg":"u2"},{"c.jpg":"u3"}], give divstring u3 and carlist
                // [u1, u2]; each map is checked for every name.
                ArrayList<Map<String, String>> maps = JSONUtils.parseKeyAndValueToMapList(stringStringMap.get("data"));
                for (Map<String, String> map1 : maps) {
                    String divcom = selectfilediv.get(0).getName();
                    if(map1.get(divcom)!=null){
                        divstring = map1.get(divcom);
                    }
                        // The loop bound is selectList's size, which works because selectfile was
                        // built from selectList at save time and so has the same length.
                        for(int i=0;i<selectList.size();i++){
                            String carcom = selectfile.get(i).getName();
                            if(map1.get(carcom)!=null){
                                carlist.add( map1.get(carcom));
                            }
                    }
                }
                // insertCar runs whether or not any names matched, so unmatched photos are simply
                // missing from the request.
                insertCar();
            }
        };
        showWaitDialog();
        // The upload is asynchronous; the callback above runs when the response arrives.
        HttpUtil.uploadMultiFile(url, files, callback);
    }
    /**
     * Add-photo tile handler: opens the picker with the current vehicle photos preselected, up to
     * maxSelectNum, answered with CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //参数很多，根据需要添加
            PictureSelector.create(AddCarAty.this)
                    .openGallery(PictureMimeType.ofAll())
                    .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .selectionMedia(selectList)// 是否传入已选图片
                    .videoMaxSecond(15)// 显示多少秒以内的视频or音频也可适用
                    .videoMinSecond(10)// 显示多少秒以内的视频or音频也可适用
                    .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .cropCompressQuality(90)// 裁剪压缩质量
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes separate the two pickers; a result other than RESULT_OK leaves the earlier
        // selection as it was.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                if(resultCode==RESULT_OK) {
                    // The picker returns the complete new selection, so deselected photos drop out
                    // and the grid is re-pointed and refreshed.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case PictureConfig.CHOOSE_REQUEST + 1:
                if(resultCode==RESULT_OK) {
                    selectListdiv.clear();
                    // The returned list replaces the licence selection; its first item's
                    // compressed file is decoded at full size into the licence preview.
                    selectListdiv = PictureSelector.obtainMultipleResult(data);
                    String path = selectListdiv.get(0).getCompressPath();
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    img_driving.setImageBitmap(bm);
                }
                break;
        }
    }
    /**
     * 车长
     */
    private void carLenght() {
        // Builds a fresh dialog view on every opening, while the adapter and its option list are
        // reused.
        mCarLenght = new MyDialog(this, R.style.dialog_style);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_commselect, null);
        mCarLenght.setContentView(view);
        final RelativeLayout dialog_layout = (RelativeLayout) view.findViewById(R.id.commselect_layout);
        final ScrollView content_layout = (ScrollView) view.findViewById(R.id.commselect_scr);
        TextView biao = (TextView) view.findViewById(R.id.dialog_comm_biao);
        biao.setText("车长");
        mCarLenght.setAnimationView(dialog_layout, content_layout);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCarLenght.dismiss();
            }
        });
        TextView ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK takes the content of the first item with status 1 and writes it, with a
                // leading space, into the length label; if the adapter has no items the label is
                // emptied and the dialog closes.
                StringBuffer selectData = new StringBuffer();
                if (carLenthAdapter != null && carLenthAdapter.mData != null & carLenthAdapter.mData.size() > 0) {
                    String select = "";
                    for (ItemSelectFlag item : carLenthAdapter.mData) {
                        if (item.getStatus() == 1) {
                            select = item.getContent();
                            break;
                        }
                    }
                    // With no item at status 1, OK shows a toast and keeps the dialog open.
                    if (select.equals("")) {
                        Toast.makeText(AddCarAty.this, "请选择车长", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectData.append(" " + select);
                }
                tv_carLength.setText(selectData.toString());
                tv_carLength.setTextColor(ContextCompat.getColor(AddCarAty.this, R.color.textcolor));
                mCarLenght.dismiss();
            }

        });

        // The empty listener makes the content area clickable, so taps on it are consumed instead
        // of reaching dialog_layout, whose click dismisses the dialog.
        content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(AddCarAty.this, 30, 20);
        RecyclerView recyclerview_cartlength = (RecyclerView) view.findViewById(R.id.recyclerview_cartlength);
        MyGridLayoutManager manager2 = new MyGridLayoutManager(this, 4);
        manager2.setScrollEnabled(false);
        recyclerview_cartlength.setLayoutManager(manager2);
        recyclerview_cartlength.addItemDecoration(decoration);
        // Sorting runs once, when the adapter is first created; later openings reuse the already
        // sorted list.
        if (carLenthAdapter == null) {
            for (int i = 0; i < carLengthList.size() - 1; i++) {
                for (int j = 0; j < carLengthList.size() - 1 - i; j++) {
                    //去掉最后一个字符（单位）后按数值大小冒泡排序
                    float index = Float.parseFloat(carLengthList.get(j).getContent().substring(0,carLengthList.get(j).getContent().length()-1));
                    float index1 = Float.parseFloat(carLengthList.get(j + 1).getContent().substring(0,carLengthList.get(j + 1).getContent().length()-1));
                    if (index > index1) {
                        ItemSelectFlag temp = carLengthList.get(j);
                        carLengthList.set(j, carLengthList.get(j + 1));
                        carLengthList.set(j + 1, temp);
                    }
                }
            }
            carLenthAdapter = new UseCarLenthAdapter(AddCarAty.this, carLengthList);
        }

        recyclerview_cartlength.setAdapter(carLenthAdapter);
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarLenght.dismiss();
            }
        });
        // Full-width, full-height window at the bottom, so dialog_layout covers the screen as a
        // dimmed backdrop behind the sliding content.
        WindowManager.LayoutParams layoutParams = mCarLenght.getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mCarLenght.getWindow().setAttributes(layoutParams);
        mCarLenght.setCanceledOnTouchOutside(true);
        mCarLenght.setCanceledOnTouchOutside(true);
        mCarLenght.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Over 300 ms the value runs from 1 to 0: the content slides up from its own
                // height below to its resting place while the backdrop alpha rises from 0 to 255;
                // at 0.5 it sits half its height down with alpha 127.
                ValueAnimator an = ValueAnimator.ofFloat(1.0f, 0f)
                        .setDuration(300);
                an.setInterpolator(new AccelerateDecelerateInterpolator());
                an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        content_layout.setTranslationY(content_layout.getHeight() * value);
                        // The cast requires the backdrop's background to be a ColorDrawable.
                        ColorDrawable color = (ColorDrawable) dialog_layout.getBackground();
                        color.setAlpha((int) (255.0f * (1 - value)));
                    }
                });
                an.start();
            }

        });

        mCarLenght.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        // chec is updated on item click rather than on OK, so it keeps the tapped key even if the
        // dialog is then closed another way.
        carLenthAdapter.setOnClickListener(new UseCarLenthAdapter.onClickListener() {

            @Override
            public void onClick(ItemSelectFlag content, int position) {
                chec = content.getKey();
            }
        });
        mCarLenght.show();
    }

    /**
     * 车型
     */
    private void carType() {
        mCarType = new MyDialog(this, R.style.dialog_style);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_commselect, null);
        mCarType.setContentView(view);
        final RelativeLayout dialog_layout = (RelativeLayout) view.findViewById(R.id.commselect_layout);
        final ScrollView content_layout = (ScrollView) view.findViewById(R.id.commselect_scr);
        TextView biao = (TextView) view.findViewById(R.id.dialog_comm_biao);
        biao.setText("车型");
        mCarType.setAnimationView(dialog_layout, content_layout);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCarType .dismiss();
            }
        });
        TextView ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuffer selectData = new StringBuffer();
                if (carRequireAdapter != null && carRequireAdapter.mData != null & carRequireAdapter.mData.size() > 0) {
                    String select = "";
                    for (ItemSelectFlag item : carRequireAdapter.mData) {
                        if (item.getStatus() == 1) {
                            select = item.getContent();
                            break;
                        }
                    }
                    if (select.equals("")) {
                        Toast.makeText(AddCarAty.this, "请选择车型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectData.append(" " + select);
                }
                tv_carType.setText(selectData.toString());
                tv_carType.setTextColor(ContextCompat.getColor(AddCarAty.this, R.color.textcolor));
                mCarType .dismiss();
            }

        });
        content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        DividerGridItemDecoration decoration = new DividerGridItemDecoration(AddCarAty.this, 30, 20);
        // The type grid reuses the length layout's RecyclerView id, since both dialogs inflate the
        // same layout.
        RecyclerView recyclerview_carrequire = (RecyclerView) view.findViewById(R.id.recyclerview_cartlength);
        MyGridLayoutManager manager3 = new MyGridLayoutManager(this, 4);
        manager3.setScrollEnabled(false);
        recyclerview_carrequire.setLayoutManager(manager3);
        recyclerview_carrequire.addItemDecoration(decoration);
        if (carRequireAdapter == null) {
            carRequireAdapter = new UseCarRequireAdapter(AddCarAty.this, CarTypeList);
        }
        recyclerview_carrequire.setAdapter(carRequireAdapter);
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarType .dismiss();
            }
        });
        WindowManager.LayoutParams layoutParams = mCarType .getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mCarType.getWindow().setAttributes(layoutParams);
        mCarType.setCanceledOnTouchOutside(true);
        mCarType.setCanceledOnTouchOutside(true);
        mCarType.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ValueAnimator an = ValueAnimator.ofFloat(1.0f, 0f)
                        .setDuration(300);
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

        mCarType .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        carRequireAdapter.setOnClickListener(new UseCarRequireAdapter.onClickListener() {
            @Override
            public void onClick(ItemSelectFlag content, int position) {
                // As with lengths, the key is stored on tap, before OK is pressed.
                carRequire = content.getKey();
            }
        });
        mCarType.show();
    }
    /**
     * Builds the insert request from the chosen keys, the form fields, the uploaded URLs and the
     * owner's stored "mobile" property.
     */
    private void insertCar() {
        String content = "";
        try {
            JSONObject mJson = new JSONObject();
            mJson.put("carLength", chec);
            mJson.put("carType", carRequire);
            mJson.put("carNum", ed_num.getText().toString());
            mJson.put("licencePic", divstring);
            // The URL list is serialised by fastjson and stored as a JSON string value, not as a
            // nested array.
            mJson.put("carImgs",  JSON.toJSONString(carlist));
            mJson.put("ownerPhone", AppContext.getInstance().getProperty("mobile"));
            mJson.put("driverPhone",ed_driver.getText().toString());
            mJson.put("code", ed_code.getText().toString());
            content = mJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                num = 2;
                Map<String,String> map = JSONUtils.parseKeyAndValueToMap(response);
                if(map==null){
                    AppContext.showToast("车辆添加失败");
                }else {
                    // Success is the string "true" in the "success" field; otherwise the server's
                    // "msg" is shown.
                    if(map.get("success").equals("true")){
                        AppContext.showToast("车辆添加成功");
                        // On success the screen is handed to AppManager's finishActivity.
                        AppManager.getAppManager().finishActivity();
                    }else{
                        AppContext.showToast(map.get("msg"));
                    }
                    num=2;
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/car/insertCar.do", content, callback);
    }
    /**
     * Posts the plate and the driver phone to request an SMS code; the countdown is driven by the
     * caller, not by this reply.
     */
    private void getCode(String chepai, String phoneNumber) {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("carNum", chepai);
            strJson.put("driverPhone", phoneNumber);
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty response ends the callback silently, with no toast.
                if (response.equals("")){
                    return;
                }
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                if (map == null) {
                    AppContext.showToast("短信发送失败!");
                } else {
                    // Success needs both success equal to "true" and a non-empty "data" field;
                    // anything else shows the data-error toast.
                    if (map.get("success").equals("true") && map.get("data") != null && map.get("data").length() > 0) {
                        AppContext.showToast("短信发送成功");
                    } else {
                        AppContext.showToast("数据异常!");
                    }
                }
            }
        };
        HttpUtil.post("http://203.0.113.10:8080/transport/car/getDriverCode.do", content, callback);
    }
    /**
     * Drives the resend label: each tick shows the remaining whole seconds and keeps the button
     * disabled; finishing restores the label and re-enables it.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {  //参数（总时长,间隔时间）
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {  //参数  （距离直接结束的时间）    //倒计时过程中一直走这里
            // Integer division truncates, so 45300 ms left shows 45.
            tv_hq.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            tv_hq.setEnabled(false);
        }

        @Override
        public void onFinish() { //倒计时结束方法
            tv_hq.setText("发送验证码");
            tv_hq.setEnabled(true);
        }
    }
}
