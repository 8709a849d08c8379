/*
 * Runs the company verification form as a chain of steps. The user picks one licence image through
 * the picture selector and a place through MapSearchAty, and both results come back through
 * onActivityResult into shared fields. Pressing OK opens a confirmation dialog, then checks the
 * company name, the licence number and the picked image. It uploads the image, reads the returned
 * picture value into licencePic, and only after that posts the company record. A successful record
 * stores state "3" and finishes the hosting activity.
 */
package com.ralsato.transport.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.dialog.DialogHelp;
import com.ralsato.transport.map.MapSearchAty;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoFragment extends Fragment implements View.OnClickListener{
    private View rootView;

    RelativeLayout persion_layout_idcard;
    TextView fg_commpay_tv_address;//地址
    EditText fg_commpay_et_zhizhao_number;
    EditText fg_commpay_et_commpayname;
    TextView fg_commpay_ok;
    RelativeLayout fg_commpay_rl_address;
    RelativeLayout persion_layout_idcard_picture;

    private ImageView fg_commpay_pic;

    /**
     * Holds the picker's current result. It is passed back to the picker as the preselection and
     * must be non-empty before submitting, and onActivityResult replaces the list object each
     * time.
     */
    private List<LocalMedia> selectListdiv = new ArrayList<>();
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Limits the picker to one image, which matches selectImg holding a single File and uploadPic
     * reading only the first response entry.
     */
    private int maxSelectNum = 1;

    /**
     * Keeps the picked compressed file; its getName() is the key used to find the picture value in
     * the upload response.
     */
    private File[] selectImg = new File[1];

    /**
     * Both stay empty until MapSearchAty returns a place. Submitting does not require a place, and
     * with none chosen insertCompany sends the address ",".
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Stays null until an upload succeeds; uploadPic's callback sets it immediately before calling
     * insertCompany, which reads it.
     */
    private String licencePic;

    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_companyinfo,container,false);
        initView(rootView);
        return rootView;
    }

    /**
     * Finds each view by id and makes this fragment the click listener of the OK button, the
     * address row and the picture row. persion_layout_idcard is looked up but gets no listener.
     */
    private void initView(View view) {
        persion_layout_idcard = (RelativeLayout) view.findViewById(R.id.persion_layout_idcard);
        fg_commpay_tv_address = (TextView) view.findViewById(R.id.fg_commpay_tv_address);
        fg_commpay_et_zhizhao_number = (EditText) view.findViewById(R.id.fg_commpay_et_zhizhao_number);
        fg_commpay_et_commpayname = (EditText) view.findViewById(R.id.fg_commpay_et_commpayname);
        fg_commpay_ok = (TextView) view.findViewById(R.id.fg_commpay_ok);
        fg_commpay_ok.setOnClickListener(this);
        fg_commpay_rl_address = (RelativeLayout) view.findViewById(R.id.fg_commpay_rl_address);
        fg_commpay_rl_address.setOnClickListener(this);
        persion_layout_idcard_picture = (RelativeLayout) view.findViewById(R.id.persion_layout_idcard_picture);
        persion_layout_idcard_picture.setOnClickListener(this);

        fg_commpay_pic = (ImageView) view.findViewById(R.id.fg_commpay_pic);
    }

    @Override
    public void onClick(View view) {
    switch (view.getId()){
        case R.id.persion_layout_idcard_picture:
            // Opens the gallery, with the camera allowed, for one compressed and uncropped image.
            // It preselects selectListdiv so that reopening the picker shows the current choice.
            // Request code 189 routes the result to onActivityResult.
            PictureSelector.create(CompanyInfoFragment.this).openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .selectionMedia(selectListdiv)
                    .videoMaxSecond(15)
                    .videoMinSecond(10)
                    .previewEggs(false)
                    .cropCompressQuality(90)
                    .forResult(189);
            break;
        case R.id.fg_commpay_rl_address:
            // onActivityResult accepts the returned place only when request code 99 arrives
            // together with result code MapSearchAty.RESULT_PLACE.
            Intent it = new Intent(getActivity(), MapSearchAty.class);
            startActivityForResult(it,99);
            break;
        case R.id.fg_commpay_ok:
            // The checks run only after the user confirms. Each failed check shows a toast and
            // returns, so nothing is sent and the user must press OK again.
            DialogHelp.getConfirmDialog(getActivity(), "个人认证可管理车辆，企业认证可管理车辆、发布货源，认证后将不能修改，请确认后继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // length()<=0 rejects only empty text; input made only of spaces passes.
                    if(fg_commpay_et_commpayname.getText().toString().length()<=0){
                        fg_commpay_et_commpayname.requestFocus();
                        Toast.makeText(getContext(),"请输入公司名",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(fg_commpay_et_zhizhao_number.getText().toString().length()<=0){
                        fg_commpay_et_zhizhao_number.requestFocus();
                        Toast.makeText(getContext(),"请输入营业执照编号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This checks the picker list rather than selectImg; onActivityResult sets
                    // both together.
                    if(selectListdiv.size()==0){
                        Toast.makeText(getContext(),"请上传营业执照照片",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //上传图片，成功后提交认证信息
                    File file;
                    // Builds the upload list from each item's compressed path, which is the same
                    // path stored in selectImg; with maxSelectNum at 1 the list holds one file.
                    ArrayList<File> files = new ArrayList<>();
                    for(LocalMedia localMedia : selectListdiv){
                        file = new File(localMedia.getCompressPath());
                        files.add(file);
                    }
                    // The company record is not sent here. uploadPic calls insertCompany only
                    // after the upload succeeds, because the record needs the returned picture
                    // value.
                    uploadPic(files);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();
            break;
    }
    }

    //保存公司信息
    private void insertCompany() {
        // If building the JSON throws, content stays "" and the request is still posted with that
        // empty body.
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("userPhone", AppContext.getInstance().getProperty("mobile"));
            strJson.put("companyName", fg_commpay_et_commpayname.getText().toString());
            strJson.put("licenseNum", fg_commpay_et_zhizhao_number.getText().toString());
            strJson.put("licensePic", licencePic);
            // The place name shown on screen is not sent, only the coordinates: latitude "31.2"
            // and longitude "121.5" give "31.2,121.5".
            strJson.put("companyAddress", latitude+","+longitude);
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
                ((BaseActivity) getActivity()).hideWaitDialog();
                // An empty response produces no message. A non-null map whose success value is
                // "true" leads to the toast, the state change and finish(), and any other success
                // value does nothing. The response is expected to contain a success key.
                if (!response.equals("")) {
                    Map<String,String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if(map == null){
                        AppContext.showToast("返回数据异常，请稍后再试");
                    }else{
                        if(map.get("success").equals("true")){
                            AppContext.showToast("公司认证提交成功");
                            // The status is saved in the AppContext properties before the hosting
                            // activity is finished.
                            AppContext.getInstance().setProperty("state","3");
                            getActivity().finish();
                        }
                    }
                }
            }
        };

        ((BaseActivity) getActivity()).showWaitDialog();
        // The wait dialog opens before the request and is hidden in the callback when a response
        // arrives, but only if the fragment is still attached.
        HttpUtil.post("http://203.0.113.10:8080/transport/company/insertCompany.do", content, callback);
    }

    private void uploadPic(ArrayList<File> files) {
        Callback<String> callback = new StringCallback() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (getActivity() == null) {
                    return; // the screen was left before the answer came
                }
                ((BaseActivity) getActivity()).hideWaitDialog();
                // An empty response, an unparsable response and a success value other than "true"
                // all show the same retry toast, and no company record is sent.
                if (response.equals("")) {
                    AppContext.showToast("图片上传失败，请重试");
                } else {
                    Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(response);
                    if (stringStringMap == null) {
                        AppContext.showToast("图片上传失败，请重试");
                    } else if (stringStringMap.get("success").equals("true")) {
                        // data is parsed as a list of maps, and the first map is looked up by the
                        // picked file's name. For example, picking a.jpg makes licencePic equal to
                        // data[0]["a.jpg"]. For this to work, selectImg[0] must still name the
                        // uploaded file.
                        ArrayList<Map<String, String>> data = JSONUtils.parseKeyAndValueToMapList(stringStringMap.get("data"));
                        licencePic = data.get(0).get(selectImg[0].getName());
                        insertCompany();
                    } else {
                        AppContext.showToast("图片上传失败，请重试");
                    }
                }
            }
        };

        ((BaseActivity) getActivity()).showWaitDialog();
        // Sends the files as a multipart upload; the wait dialog opened just before it is hidden
        // in the callback above.
        HttpUtil.uploadMultiFile("http://203.0.113.10:8080/transport/pic/uploadNormalPic.do", files, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker result is accepted only with RESULT_OK. The map screen reports success with
        // its own RESULT_PLACE code, so that code is checked in a separate branch.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 189:
                    // 图片选择结果回调
                    selectListdiv.clear();
                    // clear() empties the previous list object, and the assignment then replaces
                    // it with the picker's new list.
                    selectListdiv = PictureSelector.obtainMultipleResult(data);
                    // At least one item is expected in the result; get(0) is the single picked
                    // image.
                    String path = selectListdiv.get(0).getCompressPath();
                    // The compressed file is decoded at full size and shown as the preview.
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    selectImg[0] = new File(selectListdiv.get(0).getCompressPath());
                    fg_commpay_pic.setImageBitmap(bm);
                    break;
            }
        }else if(resultCode == MapSearchAty.RESULT_PLACE){
            switch (requestCode){
                case 99:
                    // The coordinates are kept as the strings the map screen sent. A missing extra
                    // gives null, which insertCompany would then join as "null".
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    String name = data.getStringExtra("name");
                    fg_commpay_tv_address.setText(name);
                    break;
            }
        }
    }
}
