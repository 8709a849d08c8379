/*
 * Lets a user enter personal verification details and submits them in two network steps. The
 * required details are a head photo, name, ID number and front and back ID photos, and a
 * driving-licence photo with its file number is optional. Three image pickers fill the photo lists
 * and the selectImg slots through onActivityResult, and whoCheck tells apart the two pickers that
 * share one request code. The submit button confirms, validates, uploads every chosen file in one
 * multipart request, and maps the returned URLs back to slots by file name. It then posts the
 * typed details with those URLs to the verify endpoint, and on success stores state "1" and
 * finishes the activity.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.dialog.DialogHelp;
import com.ralsato.transport.picture.FullyGridLayoutManager;
import com.ralsato.transport.picture.GridImageAdapter;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 人员信息认证
 */
public class PersonInfoFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout persion_layout_head; //头像布局
    private RelativeLayout persion_layout_name; //姓名布局
    private RelativeLayout persion_layout_idcard; //身份证布局
    private RelativeLayout fg_person_rl_cheliang; //车辆认证布局
    private RelativeLayout fg_person_rl_divercard; // 驾照

    CircleImageView perison_head_img;   // 头像
    private ImageView perison_license_just;// 驾照正面
    private TextView fg_person_ok;// 提交认证
    //补充信息
    EditText fg_person_et_name; // 输入姓名
    EditText fg_person_et_idcard;// 输入身份证
    EditText fg_person_et_dangan_number;// 输入档案编号
    private RecyclerView recyclerView;// 照片控件
    private GridImageAdapter adapter;
    TextView tv_myself; //自有车主
    TextView tv_other;     //外挂车主

    /**
     * ID-card photos shown in the grid; onActivityResult replaces this list object on each pick,
     * so the adapter must be handed the new one.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectListdiv = new ArrayList<>();//驾照照片
    private List<LocalMedia> selectListdivp = new ArrayList<>();//人员照片
    private List<LocalMedia> selectListdivall = new ArrayList<>();//上传照片图片集合

    /**
     * Selection limit for the head and licence pickers, so each of those results holds one image.
     */
    private int maxSelectNum = 1;
    /**
     * whoCheck must be set before a picker opens, because the head and licence pickers return
     * under the same request code and only this field tells them apart; the value 3 is set but
     * never read back.
     */
    private int whoCheck = 0; //选择照片 3身份证 1驾照 2人员
    /**
     * Slots by index: 0 head photo, 1 licence photo, 2 and 3 ID front and back; the upload
     * response is matched to slots by these files' names.
     */
    private File[] selectImg = new File[4];
    /**
     * Filled from the upload response and passed on to verifyUser.
     */
    private String pic;// 接口返回 头像
    private String licensePic = null;// 接口返回 驾驶证地址
    private List<String> idlist = new ArrayList<>();// 接口返回 身份证正反面
    /**
     * Sent as-is in the verify request; changed only by the two owner-type buttons.
     */
    String userType = "3";// 用户类型 3 自有车主 2 外挂车主
    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_personinfo, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        persion_layout_head = view.findViewById(R.id.persion_layout_head);
        persion_layout_head.setOnClickListener(this);
        perison_head_img = view.findViewById(R.id.perison_head_img);

        persion_layout_name = view.findViewById(R.id.persion_layout_name);
        persion_layout_name.setOnClickListener(this);

        persion_layout_idcard = view.findViewById(R.id.persion_layout_idcard);
        persion_layout_idcard.setOnClickListener(this);

        fg_person_ok = view.findViewById(R.id.fg_person_ok);
        fg_person_ok.setOnClickListener(this);

        fg_person_rl_cheliang = view.findViewById(R.id.fg_person_rl_cheliang);
        fg_person_rl_cheliang.setOnClickListener(this);

        fg_person_rl_divercard = view.findViewById(R.id.fg_person_rl_divercard);
        fg_person_rl_divercard.setOnClickListener(this);

        //补充信息

        fg_person_et_name = view.findViewById(R.id.fg_person_et_name);
        fg_person_et_idcard = view.findViewById(R.id.fg_person_et_idcard);
        fg_person_et_dangan_number = view.findViewById(R.id.fg_person_et_dangan_number);
        perison_license_just = view.findViewById(R.id.perison_license_just);


        tv_myself = view.findViewById(R.id.tv_myself);
        tv_other = view.findViewById(R.id.tv_other);
        tv_myself.setOnClickListener(this);
        tv_other.setOnClickListener(this);

        //recyclerView
        recyclerView = view.findViewById(R.id.per_recycler);

        // Four columns per row for the ID photo grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // The add-picture callback opens the ID picker, so ID photos come only through this grid.
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener);
        adapter.setList(selectList);
        // Two slots, matching front and back of the ID card.
        adapter.setSelectMax(2);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.persion_layout_head: //头像
                  // Set before launching so onActivityResult routes the shared request code to the
                  // head photo.
                  whoCheck = 2;
                PictureSelector.create(PersonInfoFragment.this)
                        .openGallery(PictureMimeType.ofImage())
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
                        .selectionMedia(selectListdivp)
                        .videoMaxSecond(15)
                        .videoMinSecond(10)
                        .previewEggs(false)
                        .cropCompressQuality(90)
                        .forResult(PictureConfig.CHOOSE_REQUEST + 1);
                break;
            case R.id.tv_myself: //自有车

                // Own-vehicle owner; the style swaps below keep exactly one of the two buttons
                // highlighted.
                userType = "3";
                tv_myself.setTextColor(getResources().getColor(R.color.white));
                tv_myself.setBackgroundResource(R.drawable.count_gat_y);

                tv_other.setTextColor(getResources().getColor(R.color.inter_blue));
                tv_other.setBackgroundResource(R.drawable.count_inter_x);


                break;
            case R.id.tv_other: //外挂车

                // Affiliated-vehicle owner, the mirror of the case above.
                userType = "2";
                tv_myself.setTextColor(getResources().getColor(R.color.inter_blue));
                tv_myself.setBackgroundResource(R.drawable.count_gat_x);

                tv_other.setTextColor(getResources().getColor(R.color.white));
                tv_other.setBackgroundResource(R.drawable.count_inter_y);

                break;
            case R.id.fg_person_rl_divercard: //驾照认证
                 whoCheck = 1;// 为1时 是上传驾照
                // Same picker set-up as the head photo, preselecting the current licence photo
                // instead.
                PictureSelector.create(PersonInfoFragment.this)
                        .openGallery(PictureMimeType.ofImage())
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
                        .forResult(PictureConfig.CHOOSE_REQUEST + 1);
                break;

            case R.id.fg_person_rl_cheliang: //车辆认证

                // Vehicle verification only shows a toast here.
                Toast.makeText(getContext(), "驾驶车辆", Toast.LENGTH_SHORT).show();
                break;

            case R.id.fg_person_ok: //提交认证


                // Nothing is checked until the user confirms; all validation and the upload run in
                // the positive button's handler.
                DialogHelp.getConfirmDialog(getActivity(), "个人认证可管理车辆，企业认证可管理车辆、发布货源，认证后将不能修改，请确认后继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Checks run in a fixed order and the first failure shows its toast and
                        // stops, so only one problem is reported per tap.
                        if (selectListdivp.size() == 0) {
                            Toast.makeText(getContext(), "请选择或拍摄头像", Toast.LENGTH_SHORT).show();
                        } else if (fg_person_et_name.getText().toString().length() <= 0) {

                            fg_person_et_name.requestFocus();
                            Toast.makeText(getContext(), "请输入姓名", Toast.LENGTH_SHORT).show();

                        } else if (fg_person_et_idcard.getText().toString().length() <= 0) {

                            fg_person_et_idcard.requestFocus();
                            Toast.makeText(getContext(), "请输入身份证号", Toast.LENGTH_SHORT).show();

                        } else if (selectList.size() == 0) {

                            // Zero and one ID photo get different messages; the grid and picker
                            // cap it at two.
                            Toast.makeText(getContext(), "请选择或拍摄身份证", Toast.LENGTH_SHORT).show();

                        } else if (selectList.size() == 1) {

                            Toast.makeText(getContext(), "请拍摄或选择身份证正反面", Toast.LENGTH_SHORT).show();

                        } else if (selectListdiv.size() != 0 && fg_person_et_dangan_number.getText().toString().length() <= 0) {

                            // Licence photo and file number go together: a photo without a number
                            // lands here, a number without a photo lands in the next branch, and
                            // neither is accepted.
                            fg_person_et_dangan_number.requestFocus();
                            Toast.makeText(getContext(), "请输入档案编号", Toast.LENGTH_SHORT).show();

                        } else if (!fg_person_et_dangan_number.getText().toString().equals("") && selectListdiv.size() == 0) {
                            Toast.makeText(getContext(), "请上传驾驶证", Toast.LENGTH_SHORT).show();
                        } else {

                            // 封装上传图片列表
                            selectListdivall.clear();
                            // Files go up in the order ID, licence, head, but that order does not
                            // matter since URLs are matched back by file name.
                            selectListdivall.addAll(selectList);
                            selectListdivall.addAll(selectListdiv);
                            selectListdivall.addAll(selectListdivp);
                            ArrayList<File> files = new ArrayList<>();

                            for (LocalMedia media : selectListdivall) {
                                // Uses the compressed path, the same path whose file name is
                                // stored in selectImg and later matched against the response.
                                File file = new File(media.getCompressPath());
                                files.add(file);
                            }
                            uploadPic(files);
                        }

                    }
                }, new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;

            default:
                // Name and ID-card rows have listeners but no case here, so their clicks do
                // nothing.
                break;
        }
    }

    private void uploadPic(ArrayList<File> files) {
        Callback<String> call = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (getActivity() == null) {
                    return; // the screen was left before the answer came
                }
                ((BaseActivity) getActivity()).hideWaitDialog();
                // An empty body is treated as a failed upload.
                if (response.equals("")) {
                    AppContext.showToast("图片上传失败，请重试");
                    return;
                } else {


                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map == null) {
                        AppContext.showToast("图片上传失败，请重试");
                        return;
                    } else {
                        // success is compared as the string "true", not a boolean.
                        if (map.get("success").equals("true")) {
                            // data is parsed into a list of maps, each keyed by an uploaded file's
                            // name with its URL as value.
                            ArrayList<Map<String, String>> urlls = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                            idlist.clear(); // only this upload's ID photos, not an earlier attempt's

                            for (Map<String, String> urls : urlls) {
                                // Each entry is tried as head, then licence (only when a licence
                                // file exists), else as ID. Example: uploading a.jpg head, b.jpg
                                // and c.jpg ID with no licence, entries
                                // {a.jpg:u1},{b.jpg:u2},{c.jpg:u3} give pic=u1 and idlist=[u2,u3].
                                if (urls.get(selectImg[0].getName()) != null) {
                                    // 头像
                                    pic = urls.get(selectImg[0].getName());
                                } else if (selectImg[1] != null && urls.get(selectImg[1].getName()) != null) {

                                    if (urls.get(selectImg[1].getName()) != null) {
                                        licensePic = urls.get(selectImg[1].getName());
                                    }
                                } else {

                                    // Any entry that is neither head nor licence is checked
                                    // against both ID slots, adding whichever name it holds.
                                    if (urls.get(selectImg[2].getName()) != null) {
                                        idlist.add(urls.get(selectImg[2].getName()));
                                    }
                                    if (urls.get(selectImg[3].getName()) != null) {
                                        idlist.add(urls.get(selectImg[3].getName()));
                                    }
                                }
                            }
                            // Serialised as JSON array text, e.g. ["u2","u3"], and later sent as
                            // one string field.
                            String jsonString = JSON.toJSONString(idlist);
                            verifyUser(jsonString, licensePic, pic);
                        } else {
                            AppContext.showToast("图片上传失败，请重试");
                            return;
                        }
                    }
                }
            }
        };
        ((BaseActivity) getActivity()).showWaitDialog();
        // The wait dialog opened just above stays up until the callback hides it.
        HttpUtil.uploadMultiFile("http://203.0.113.10:8080/transport/pic/uploadPic.do", files, call);

    }

    private void startRequest(String requestURL, ArrayList<File> FileList, final String requestType) {

    }


    /**
     * 核实用户
     */
    private void verifyUser(String idPicll, String licensePicl, String pic) {

        // Stays empty if building the JSON throws, and that empty string is what gets posted.
        String jsonStr = "";
        try {
            JSONObject jsonToString = new JSONObject();
            jsonToString.put("name", fg_person_et_name.getText().toString());
            jsonToString.put("idNum", fg_person_et_idcard.getText().toString());
            // idPic holds the array text from uploadPic as a plain string value, not a nested
            // array.
            jsonToString.put("idPic", idPicll);
            // May be empty, since the file number is optional when no licence photo was chosen.
            jsonToString.put("licenseFileNum", fg_person_et_dangan_number.getText().toString());
            // Phone number is read from the app's stored properties, not from this screen.
            jsonToString.put("userPhone", AppContext.getInstance().getProperty("mobile"));
            jsonToString.put("pic", pic);
            jsonToString.put("userType", userType);
            // A missing licence URL is sent as an empty string so the key is always present.
            if (licensePicl == null) {

                jsonToString.put("licensePic", "");
            } else {

                jsonToString.put("licensePic", licensePicl.toString());
            }

            jsonStr = jsonToString.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> call = new StringCallback() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (getActivity() == null) {
                    return; // the screen was left before the answer came
                }
                ((BaseActivity) getActivity()).hideWaitDialog();
                // Empty body means the submission failed; parse errors get a separate message
                // below.
                if (response.equals("")) {
                    AppContext.showToast("认证提交失败，请重试");
                    return;
                } else {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (null == map) {
                        AppContext.showToast("数据返回异常,请重试");
                        return;
                    }
                    // Only the literal "true" counts as success; anything else shows a failure
                    // toast and stays on the screen.
                    if (map.get("success").equals("true")) {
                        AppContext.showToast("认证提交成功");
                        // Stores "1" under "state" before leaving, so other code reading that
                        // property sees the change.
                        AppContext.getInstance().setProperty("state", "1");
                        AppManager.getAppManager().finishActivity();
                    } else {
                        AppContext.showToast("认证提交失败");
                        return;
                    }
                }

            }
        };

        ((BaseActivity) getActivity()).showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/user/verifyUser.do", jsonStr, call);
    }


    /**
     * 添加身份证照片按钮的回调接口
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Marks the ID picker; its result is routed by request code, so this value is not read
            // back.
            whoCheck = 3;
            PictureSelector.create(PersonInfoFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(2)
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
                    .selectionMedia(selectList)
                    .videoMaxSecond(15)
                    .videoMinSecond(10)
                    .previewEggs(false)
                    .cropCompressQuality(90)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity aty = getActivity();
        // Cancelled or failed picks change nothing, so earlier selections and slots stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            String path;
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: //身份证
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // One image fills slot 2 only; two fill slots 2 and 3 in pick order.
                    if (selectList.size() == 1) {
                        selectImg[2] = new File(selectList.get(0).getCompressPath());
                    } else if (selectList.size() == 2) {
                        selectImg[2] = new File(selectList.get(0).getCompressPath());
                        selectImg[3] = new File(selectList.get(1).getCompressPath());
                    }
                    // The adapter still holds the old list object, so it must be given the new one
                    // before refreshing.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();

                    break;
                case PictureConfig.CHOOSE_REQUEST + 1:
                    // Both single-image pickers return here; whoCheck, set just before launch,
                    // decides which one this is.
                    if (whoCheck==1){
                        //驾照
                        selectListdiv.clear();
                        selectListdiv = PictureSelector.obtainMultipleResult(data);
                        // Takes the first item, since these pickers allow one image; the bitmap is
                        // decoded straight from its compressed file for preview.
                        path = selectListdiv.get(0).getCompressPath();
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        perison_license_just.setImageBitmap(bm);
                        // Slot 1's file name is what the upload response is later matched against
                        // for the licence URL.
                        selectImg[1] = new File(selectListdiv.get(0).getCompressPath());  //需要上传到的选择文件
                        Log.e("21", selectImg[1].getName());
                    } else if (whoCheck==2){
                       //照片
                        selectListdivp.clear();
                        selectListdivp = PictureSelector.obtainMultipleResult(data);
                        path = selectListdivp.get(0).getCompressPath();
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        perison_head_img.setImageBitmap(bm);
                        // Slot 0's file name is matched first in the upload response to find the
                        // head photo URL.
                        selectImg[0] = new File(selectListdivp.get(0).getCompressPath());  //需要上传到的选择文件
                        Log.e("22", selectImg[0].getName());
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
