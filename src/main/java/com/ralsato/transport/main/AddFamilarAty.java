/*
 * Screen for adding a familiar driver by mobile number. The user types a number or picks one from
 * the phone's contacts; a picked number comes back through onActivityResult under request code 1
 * and is written into the input field. Tapping next validates the number and posts it to the
 * driver-detail endpoint, whose reply fills the driver card and makes it visible. Tapping add
 * posts the driver's number and the signed-in user's number to the add endpoint. Both requests
 * show the wait dialog and hide it again in their response callbacks.
 */
package com.ralsato.transport.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.FamilDetailbean;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.MD5Util;
import com.ralsato.transport.util.PhoneUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;

import java.text.NumberFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加熟车
 */

public class AddFamilarAty extends BaseActivity {
    @Override
    public void initView() {
        // The content view must be set before ButterKnife.bind, which looks up the bound fields
        // below in this layout.
        setContentView(R.layout.aty_addfamilar);
        ButterKnife.bind(this);
        setTitle("添加熟车");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }


    /**
     * Fields filled by ButterKnife when initView binds the activity; they stay null until then.
     */
    @BindView(R.id.addfamilar_ed_phone)
    EditText addfamilarEdPhone;
    @BindView(R.id.addfamilar_img_contacts)
    ImageView addfamilarImgContacts;
    @BindView(R.id.addfamilar_tv_next)
    TextView addfamilarTvNext;
    @BindView(R.id.addfamilar_img_headpic)
    ImageView addfamilarImgHeadpic;
    @BindView(R.id.addfamilar_tv_name)
    TextView addfamilarTvName;
    @BindView(R.id.iaddfamilar_tv_carnum)
    TextView iaddfamilarTvCarnum;
    @BindView(R.id.item_familar_tv_carlenandstype)
    TextView itemFamilarTvCarlenandstype;
    @BindView(R.id.addfamilar_tv_Comment)
    TextView addfamilarTvComment;
    @BindView(R.id.addfamilar_tv_add)
    TextView addfamilarTvAdd;
    @BindView(R.id.addfamilar_liner)
    LinearLayout addfamilarLiner;

    /**
     * One handler for the three clickable views, dispatched by view id.
     */
    @OnClick({R.id.addfamilar_img_contacts, R.id.addfamilar_tv_next, R.id.addfamilar_tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addfamilar_img_contacts:
                //获取联系人
                Intent intent = new Intent();
                // Opens a picker over phone-number rows; request code 1 is what onActivityResult
                // matches to read the chosen number.
                intent.setAction("android.intent.action.PICK");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, 1);
                break;
            case R.id.addfamilar_tv_next:
                // Empty input is checked first, so the format check only sees non-empty text; the
                // detail query runs only when both checks pass.
                if (addfamilarEdPhone.getText().toString().equals("")) {
                    AppContext.showToast("请输入要添加熟车的手机号");
                } else if (!PhoneUtil.isMobilePhone(addfamilarEdPhone.getText().toString())) {
                    AppContext.showToast("请输入正确的手机号");

                } else {
                    showWaitDialog();
                    queryDriverDetail();
                }
                break;
            case R.id.addfamilar_tv_add:
                showWaitDialog();
                addFamiliarDriver();
                break;
        }
    }

    //获取联系人姓名和电话
    private String[] getPhoneContacts(Uri uri) {
        // Slot 0 receives the display name from the first row at uri, and slot 1 the first phone
        // number stored for that row's contact id; null is returned only when the first query
        // yields no cursor.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.
                    PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.
                    getColumnIndex(ContactsContract.Contacts._ID));

            // A second query on the phone table, filtered by the contact id read above: the first
            // row supplies the name and id, and the number is read from here.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                phone.moveToFirst();
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.
                        Phone.NUMBER));
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // data is null when the picker is dismissed without a choice, and in that case the
                // field is left as it was.
                if (data != null) {
                    Uri uri = data.getData();
                    String phoneNum = null;
                    ContentResolver contentResolver = getContentResolver();
                    Cursor cursor = null;
                    if (uri != null) {
                        cursor = contentResolver.query(uri,
                                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                                null, null, null);
                    }
                    if (cursor != null) {
                        // If the cursor has several rows, each one overwrites phoneNum, so the
                        // last row's number is the one kept.
                        while (cursor.moveToNext()) {
                            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            phoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        cursor.close();
                    }
                    if (phoneNum != null) {
                        // Hyphens become spaces and then all spaces are removed, e.g. 138-1234
                        // 5678 becomes 13812345678.
                        phoneNum = phoneNum.replaceAll("-", " ").replaceAll(" ", "");
                    }
                    // phoneNum stays null when no row was read, and setText(null) then clears the
                    // field.
                    addfamilarEdPhone.setText(phoneNum);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询熟车详情
     */
    private void queryDriverDetail() {
        // The request body is a JSON object with the single key driverMobile; if building it
        // fails, content stays empty and is posted as is.
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("driverMobile", addfamilarEdPhone.getText().toString());
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                // An empty reply only hides the dialog; nothing else is shown.
                if (response.equals("")) {
                } else {
                    boolean flag = false;
                    Map<String, String> map = null;
                    map = JSONUtils.parseKeyAndValueToMap(response);
                    // flag is true when parsing returned null or an empty map, and in that case
                    // the reply is ignored.
                    flag = (map == null) || (map.size() != 0 ? false : true);
                    if (!flag) {
                        if (map.get("success").equals("true")) {

                            // A success reply without data means no driver matched the number.
                            if (map.get("data") == null) {//不存在该司机
                                AppContext.showToast("不存在该司机");
                            } else {
                                FamilDetailbean familDetailbean = JSON.parseObject(map.get("data").toString(), FamilDetailbean.class);
                                // The avatar URL is signed: the MD5 of the photo name followed by
                                // the stored token is sent along with the photo name and the user
                                // id as query parameters.
                                if (familDetailbean.getUserPhoto() != null) {
                                    String uid = AppContext.getInstance().getProperty("id");
                                    String sign = familDetailbean.getUserPhoto() + AppContext.getInstance().getProperty("token");
                                    String newsign = MD5Util.MD5(sign);
                                    String content = "picName=" + familDetailbean.getUserPhoto() + "&uid=" + uid + "&sign=" + newsign;
                                    String s = "http://203.0.113.1:8080/transport/pic/getImage.do?" + content;
                                    Glide.with(AddFamilarAty.this).load(s).into(addfamilarImgHeadpic);
                                }
                                addfamilarTvName.setText(familDetailbean.getUserName());
                                addfamilarLiner.setVisibility(View.VISIBLE);              //显示布局区域
                                iaddfamilarTvCarnum.setText(familDetailbean.getCarNum());
                                itemFamilarTvCarlenandstype.setText(familDetailbean.getCarLengthStr() + "/" + familDetailbean.getCarTypeStr());
                                // With fewer than three comments a fixed text is shown, which also
                                // keeps the division below from running with zero comments.
                                if (familDetailbean.getCommentNum() < 3) {//小于3个评论，显示评价少于3条
                                    addfamilarTvComment.setText("评价少于3条");
                                } else {
                                    NumberFormat numberFormat = NumberFormat.getInstance();
                                    //设置精确到小数点后2位
                                    numberFormat.setMaximumFractionDigits(2);
                                    // Percentage of praise among all comments, with at most two
                                    // decimals: 7 praise out of 9 comments gives 77.777… and is
                                    // shown as 77.78.
                                    String result = numberFormat.format((float) familDetailbean.getPraiseCommentNum() / (float) familDetailbean.getCommentNum() * 100);
                                    addfamilarTvComment.setText("好评率百分之" + result);
                                }
                            }

                        } else {
                            AppContext.showToast("司机信息查询失败");
                        }
                    }
                }
            }
        };
        // The request is sent only after the callback is built; its reply is handled in onResponse
        // above.
        showWaitDialog();
        HttpUtil.post("http://203.0.113.1:8080/transport/familiarDriver/queryDriverDetail.do", content, callback);
    }

    /**
     * 添加熟车
     */
    private void addFamiliarDriver() {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            // The body carries the driver's number from the field and the signed-in user's number
            // from the stored mobile property.
            strJson.put("driverMobile", addfamilarEdPhone.getText().toString());
            strJson.put("userMobile", AppContext.getInstance().getProperty("mobile"));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                if (response.equals("")) {
                } else {
                    boolean flag = false;
                    Map<String, String> map = null;
                    map = JSONUtils.parseKeyAndValueToMap(response);
                    // As in the detail query, a null or empty parsed map is ignored; otherwise
                    // only the success value picks the toast.
                    flag = (map == null) || (map.size() != 0 ? false : true);
                    if (!flag) {
                        if (map.get("success").equals("true")) {
                            AppContext.showToast("添加成功");
                        } else {
                            AppContext.showToast("添加失败请稍后重试");
                        }
                    }
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.1:8080/transport/familiarDriver/addFamiliarDriver.do", content, callback);
    }


}
