/*
 * Shows a familiar driver's profile. initData takes the FamilarBean from the intent, loads its
 * avatar through a signed image URL, and shows the name and a masked phone number.
 * queryDriverDetail then posts the driver's mobile and fills certification days, vehicle, trade
 * counts, praise rate, pickup positions and recent trades from the response. Familar is set in
 * initData and read by queryDriverDetail, so the query must run after it. Lists in the response
 * are only bound to their views when non-empty.
 */
package com.ralsato.transport.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.adapter.FamilarRelyAdapter;
import com.ralsato.transport.adapter.GridviewAdapter;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.FamilDetailbean;
import com.ralsato.transport.bean.FamilarBean;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.MD5Util;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.view.MyGridView;

import java.text.NumberFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilarDetail extends BaseActivity {

    @BindView(R.id.familardet_img_head)
    ImageView familardetImgHead;
    @BindView(R.id.familardet_tv_name)
    TextView familardetTvName;
    @BindView(R.id.familardet_tv_mobile)
    TextView familardetTvMobile;
    @BindView(R.id.familardet_tv_certificationDay)
    TextView familardetTvCertificationDay;
    @BindView(R.id.familardet_tv_carNum)
    TextView familardetTvCarNum;
    @BindView(R.id.familardet_tv_carLengthStr)
    TextView familardetTvCarLengthStr;
    @BindView(R.id.familardet_tv_wei)
    TextView familardetTvWei;
    @BindView(R.id.familardet_tv_carTypeStr)
    TextView familardetTvCarTypeStr;
    @BindView(R.id.familardet_tv_)
    TextView familardetTv;
    @BindView(R.id.familardet_tv_trackingNum)
    TextView familardetTvTrackingNum;
    @BindView(R.id.familardet_tv_commentNum)
    TextView familardetTvCommentNum;
    @BindView(R.id.familardet_grid)
    MyGridView familardetGrid;
    @BindView(R.id.familardet_RecyclerView)
    RecyclerView familardetListview;
    @BindView(R.id.familardet_jynum)
    TextView familardetJynum;
    /**
     * Driver passed in by the caller under the extra "FamilarBean"; it must be present, because
     * initData calls its getters directly.
     */
    private FamilarBean Familar;
    FamilarRelyAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.aty_familar_detail);
        ButterKnife.bind(this);
        setTitle("详情");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initData() {
        Familar = (FamilarBean) getIntent().getSerializableExtra("FamilarBean");
        if (Familar.getUserPic() != null) {
            String uid = AppContext.getInstance().getProperty("id");
            // The sign is the MD5 of the picture name followed by the stored token, sent with
            // picName and uid as query parameters; without a picture name no image is loaded.
            String sign = Familar.getUserPic() + AppContext.getInstance().getProperty("token");
            String newsign = MD5Util.MD5(sign);
            String content = "picName=" + Familar.getUserPic() + "&uid=" + uid + "&sign=" + newsign;
            String s = "http://203.0.113.10:8080/transport/pic/getImage.do?" + content;
            Glide.with(this)
                    .load(s)
                    .into(familardetImgHead);
        }
        familardetTvName.setText(Familar.getUserName());

        String phone = Familar.getMobile();
        // Only an 11-digit number is masked, keeping the first three and last four digits:
        // 12345678901 becomes 123****8901; any other length shows empty text.
        if (Familar.getMobile().length() == 11) {
            String indexsubstring = phone.substring(0, 3);
            String outsubstring = phone.substring(7, phone.length());
            familardetTvMobile.setText(indexsubstring + "****" + outsubstring);
        }else{
            familardetTvMobile.setText("");
        }

        showWaitDialog();
        queryDriverDetail();
    }

    private void queryDriverDetail() {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("driverMobile", Familar.getMobile());
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.ralsato.transport.util.Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                // An empty response, or a map with no entries, leaves the views as they are apart
                // from hiding the dialog.
                if (!response.equals("")) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (!(map == null || map.size() == 0)) {
                        if (map.get("success").equals("true")) {
                            // The data value is parsed again with fastjson into FamilDetailbean,
                            // whose getters feed the fields below.
                            FamilDetailbean familDetailbean = JSON.parseObject(map.get("data").toString(), FamilDetailbean.class);
                            //已认证天数
                            familardetTvCertificationDay.setText("已认证" + familDetailbean.getCertificationDay() + "天");
                            //车牌
                            familardetTvCarNum.setText(familDetailbean.getCarNum());
                            //车长
                            familardetTvCarLengthStr.setText(familDetailbean.getCarLengthStr());
                            //车型
                            familardetTvCarTypeStr.setText(familDetailbean.getCarTypeStr());
                            // ( 最近）交易记录
                            familardetJynum.setText("近期交易记录(" + familDetailbean.getTrackingNum() + ")");
                            //交易数量
                            familardetTvTrackingNum.setText("交易数  " + familDetailbean.getTrackingNum());
                            //好评比
                            if (familDetailbean.getCommentNum() < 3) {
                                // Fewer than three comments shows a fixed notice instead of a
                                // rate.
                                familardetTvCommentNum.setText("评价少于3条");
                            } else {
                                //创建一个数值格式化对象
                                NumberFormat numberFormat = NumberFormat.getInstance();
                                // 设置精确到小数点后2位
                                numberFormat.setMaximumFractionDigits(2);
                                // The rate is praise over total times 100 in float, formatted for
                                // the default locale with at most two fraction digits: 7 praise
                                // out of 9 comments gives 77.777… and shows as 77.78.
                                String result = numberFormat.format((float) familDetailbean.getPraiseCommentNum() / (float) familDetailbean.getCommentNum() * 100);
                                familardetTvCommentNum.setText("好评率百分之" + result);
                            }

                            // 接货位置

                            if (!(familDetailbean.getTrackingPositionStr() == null || familDetailbean.getTrackingPositionStr().size() == 0)) {
                                // Pickup positions go to the grid only when the list has entries;
                                // otherwise the grid keeps whatever adapter it had.
                                GridviewAdapter gridviewAdapter = new GridviewAdapter(FamilarDetail.this, familDetailbean.getTrackingPositionStr());
                                familardetGrid.setAdapter(gridviewAdapter);
                            } ;

                            //交易记录
                            if (!(familDetailbean.getTopNTracking() == null || familDetailbean.getTopNTracking().size() == 0)) {
                                // The recent trades follow the same rule: the RecyclerView gets a
                                // layout manager and an adapter only when getTopNTracking is
                                // non-empty.
                                LinearLayoutManager manager = new LinearLayoutManager(FamilarDetail.this);
                                familardetListview.setLayoutManager(manager);
                                adapter = new FamilarRelyAdapter(FamilarDetail.this, familDetailbean.getTopNTracking());
                                familardetListview.setAdapter(adapter);


                            }
                        } else {
                            // A response whose success is not "true" only shows a toast and leaves
                            // the detail fields unfilled.
                            AppContext.showToast("司机信息查询失败");
                        }
                    }

                }
            }
        };
        // The driver's mobile is the only body field; the callback hides the dialog as soon as it
        // runs.
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/familiarDriver/queryDriverDetail.do", content, callback);
    }

}
