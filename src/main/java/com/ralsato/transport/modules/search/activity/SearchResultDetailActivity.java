/*
 * Shows the details of one search result passed in the launching Intent and lets the user go on to
 * the quote screen. initView inflates the layout, fills the @ViewInject fields through
 * AnnotateUtils and registers the activity as the click listener of result_baojia. initData reads
 * the SearchItem parcelable into data and writes its fields into the text views. onClick then
 * reads that same data field to start OrderAty.
 */
package com.ralsato.transport.modules.search.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.SearchItem;
import com.ralsato.transport.fragment.OrderAty;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.DateUtil;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.view.CircleImageView;
import com.ralsato.transport.view.PopupWindow7_0;

public class SearchResultDetailActivity extends BaseActivity {


    /**
     * Each field below is filled by AnnotateUtils.injectViews from the id in its annotation, so
     * all of them are null until initView has run.
     */
    @ViewInject(R.id.result_end_address)
    TextView result_end_address;
    @ViewInject(R.id.result_goods_type)
    TextView result_goods_type;
    @ViewInject(R.id.result_goods_weight)

    TextView result_goods_weight;
    @ViewInject(R.id.result_cartypelength)
    TextView result_cartypelength;
    @ViewInject(R.id.result_money)
    TextView result_money;
    @ViewInject(R.id.result_name)
    TextView result_name;
    @ViewInject(R.id.result_isurgent)

    TextView result_isurgent;
    @ViewInject(R.id.result_head_img)
    CircleImageView result_head_img;
    @ViewInject(R.id.result_start_address)
    TextView result_start_address;
    @ViewInject(R.id.result_departureTime)
    TextView departureTime;
    @ViewInject(R.id.result_baojia)
    TextView result_baojia;

    /**
     * Assigned only in initData. onClick reads it, so it must be set before the quote button can
     * be used.
     */
    private SearchItem data;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_baojia:
                Intent it = new Intent(SearchResultDetailActivity.this, OrderAty.class);
                // The id is turned into text, so id 42 is sent as the String "42", and the
                // receiver has to read a String extra rather than a number.
                it.putExtra("id", "" + data.getId());
                startActivity(it);
                break;

        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_result_detail);
        // result_baojia is used on the line right after, so injection has to happen after
        // setContentView and before the listener is attached.
        AnnotateUtils.injectViews(this);
        setTitle("发货详情");
        result_baojia.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // getParcelableExtra returns null when the extra is absent, and every line below
        // dereferences data without a check, so the caller must always supply a "data" item.
        data = this.getIntent().getParcelableExtra("data");
        result_name.setText("货主：" + data.getRequireUserName());

        int isUrgent = data.getIsUrgent();
        // Visibility is set to GONE before the branch. The text and colour are still assigned for
        // codes 1 and 0, while any other code leaves the label's previous text unchanged.
        result_isurgent.setVisibility(View.GONE);
        if (isUrgent == 1) {
            result_isurgent.setText("加急");
            result_isurgent.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else if (isUrgent == 0) {
            result_isurgent.setText("普通");
            result_isurgent.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
        }

        result_start_address.setText(data.getStartPlaceText());

        result_end_address.setText(data.getEndPlaceText());

        result_goods_type.setText("货物类型：" + data.getGoodsTypeText());

        result_goods_weight.setText("货物重量：" + data.getGoodsWeight());

        result_cartypelength.setText("车长车型：" + data.getCarLengthText() + "  " + data.getCarTypeText());

        // Like the urgency label, this view is hidden while its text is still filled from
        // getPlanAmount.
        result_money.setVisibility(View.GONE);
        result_money.setText("佣金：" + data.getPlanAmount());

        departureTime.setText("装车时间: " + DateUtil.getStandardTime(data.getDepartureTime()));

    }


    /**
     * Shows the order_message layout as a full-screen popup centred over the given view.
     */
    @SuppressLint("NewApi")
    private void popupWindowMethod(View v) {
        // 一个自定义的布局，作为显示的内容
        View popupwindow_view = LayoutInflater.from(this).inflate(R.layout.order_message, null);

        final PopupWindow7_0 popupWindow = new PopupWindow7_0(popupwindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Touches outside the window do not dismiss it, while the focusable flag below lets its
        // content take clicks and key events.
        popupWindow.setOutsideTouchable(false);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);

        // 设置好参数之后再show
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
