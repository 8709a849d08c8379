/*
 * Shows a paged list of vehicle entries fetched by POSTing JSON conditions to a server, with
 * pull-to-refresh, loading more when the scroll view reaches its bottom, and a search screen whose
 * result sets the conditions. Every request goes through networkOperation, which keeps the JSON as
 * lastQuery, adds the page and limit, and on response appends the parsed items through notifyView
 * and updates currentPage, pageTotal and canLoadMore. The search fields and the paging fields are
 * shared state. A new search, a clear or a refresh resets the page to 1, empties the list and
 * re-enables loading before requesting. Load-more only raises the page and reuses lastQuery.
 */
package com.ralsato.transport.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.adapter.FamilarAdapter;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.FamilarBean;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.util.network.NetWorkUtil;
import com.ralsato.transport.view.JyjScrollView;
import com.ralsato.transport.view.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamiliarCarAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, JyjScrollView.OnScrollListener {
    @BindView(R.id.fg_main_goto_familiarcar)
    ImageView fgMainGotoFamiliarcar;
    @BindView(R.id.fg_main_plus)
    ImageView fgMainPlus;
    @BindView(R.id.main_clean_search)
    ImageView mainCleanSearch;
    @BindView(R.id.main_search_content)
    TextView mainSearchContent;
    @BindView(R.id.fg_main_address_layout)
    RelativeLayout fgMainAddressLayout;
    @BindView(R.id.main_search_layout)
    RelativeLayout mainSearchLayout;
    @BindView(R.id.fg_main_nodata)
    TextView fg_main_nodata;
    @BindView(R.id.fg_main_datalist)
    RecyclerView fg_main_datalist;
    @BindView(R.id.iv_fangdajing)
    ImageView ivFangdajing;
    @BindView(R.id.fg_main_refreshlayout)
    SwipeRefreshLayout refreshlayout;
    @BindView(R.id.scrollview)
    JyjScrollView scrollview;


    FamilarAdapter adapter;

    /**
     * Page count from the last successful response; it stays zero until one arrives, so
     * onBottomArrived requests nothing before then.
     */
    private int pageTotal;
    private int search_type;
    /**
     * Current search conditions: an empty length, a zero carType and "000000" places mean no
     * condition, and refresh rebuilds its query from these fields.
     */
    private String search_carLength = "";
    private String search_startPlace = "000000";
    private String search_endPlace = "000000";
    private int search_carType;
    /**
     * Holds every page loaded so far; the adapter is given this same list.
     */
    private List<FamilarBean> mDataList = new ArrayList<>();

    /**
     * 1-based page sent as currentPage; each response overwrites it with the server's value.
     */
    private int currentPage = 1;
    /**
     * Stops repeated load-more requests. It is cleared when one is queued, set again from the
     * response by comparing currentPage with pageTotal, and reset by refresh, clear and search.
     */
    public boolean canLoadMore = true;
    public static final int LOAD_MORE_DATA = 2;



    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.aty_familiar);
        ButterKnife.bind(this);
        setTitle("车源");
        // Scrolling is turned off in the list's layout manager, so the list moves only with the
        // enclosing JyjScrollView, whose bottom callback drives paging.
        MyLayoutManager layoutManager=new MyLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        fg_main_datalist.setLayoutManager(layoutManager);
        refreshlayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.ablue));
        refreshlayout.setDistanceToTriggerSync(300);// 在拖动距离大于300像素时转化为正在刷新状态
        refreshlayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshlayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshlayout.setOnRefreshListener(this);
        scrollview.setOnScrollListener(this);
        // An empty object makes networkOperation fill in the default places, so the first load is
        // page 1 with no conditions.
        JSONObject jsonObject = new JSONObject();
        networkOperation(jsonObject);

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.fg_main_goto_familiarcar, R.id.fg_main_plus, R.id.main_clean_search, R.id.main_search_content, R.id.fg_main_address_layout, R.id.main_search_layout, R.id.iv_fangdajing, R.id.fg_main_nodata})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fg_main_goto_familiarcar:
                Intent intent_myfamil = new Intent(FamiliarCarAty.this, MyFamiliarCarAty.class);
                startActivity(intent_myfamil);
                break;
            case R.id.fg_main_plus:
                Intent it = new Intent(FamiliarCarAty.this, AddFamilarAty.class);
                startActivity(it);
                break;
            case R.id.main_search_content:
                Intent intent_search = new Intent(FamiliarCarAty.this, FamilarSearchAcivity.class);
                startActivityForResult(intent_search, 1);
                break;
            case R.id.main_clean_search:
                // While the placeholder text is showing there is no search to clear.
                if(mainSearchContent.getText().equals("点击搜索")) return;
                // Every condition and the paging state go back to their defaults, so the
                // unfiltered first page replaces the filtered list.
                search_carLength = "";
                search_startPlace = "000000";
                search_endPlace = "000000";
                search_type = 0;
                search_carType = 0;
                currentPage = 1;
                if (mDataList.size() > 0) {
                    mDataList.clear();
                }
                canLoadMore = true;
                mainSearchContent.setText("点击搜索");
                mainSearchContent.setTextColor(ContextCompat.getColor(this,R.color.gray_text));
                JSONObject jsonObject = new JSONObject();
                networkOperation(jsonObject);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Without a network no response will come to stop the spinner, so it is stopped here.
        if (!NetWorkUtil.checkNetwork(FamiliarCarAty.this)) {
            AppContext.showToast("请检查网络！");
            refreshlayout.setRefreshing(false);
        } else {
            currentPage = 1;
            canLoadMore = true;
            if (mDataList.size() > 0) {
                mDataList.clear();
            }
            JSONObject jsonObject = new JSONObject();
            // The query is rebuilt from the stored conditions, not taken from lastQuery, so paging
            // restarts at 1 while the active search is kept; carLength and carType are added only
            // when set.
            try {
                if (!search_carLength.equals(""))
                    jsonObject.put("carLength", search_carLength);
                if (search_carType != 0) {
                    jsonObject.put("carType", search_carType);
                }
                jsonObject.put("startPlace", search_startPlace);
                jsonObject.put("endPlace", search_endPlace);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            networkOperation(jsonObject);
        }


    }

    @Override
    public void onScroll(int currentY) {

    }

    @Override
    public void onBottomArrived() {
        Log.e("jyj-->", " current-->" + currentPage + "  pageToal-->" + pageTotal);
        // Loads only when pages remain, an adapter exists (a page has been shown) and no load is
        // pending. For example, page 2 of 3 queues one message and blocks further ones until the
        // response sets canLoadMore again.
        if (currentPage < pageTotal && adapter != null && canLoadMore) {
            mHandler.sendEmptyMessage(LOAD_MORE_DATA);
            canLoadMore = false;
        }

    }

    @Override
    public void onScrollStateChanged(JyjScrollView view, int scrollState) {

    }

    /**
     * Load-more requests go through this handler as a message instead of being sent straight from
     * the scroll callback.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_MORE_DATA:  //加载更多
                    // The page is raised before the request. networkOperation's put replaces the
                    // currentPage already stored in lastQuery, so a page-2 query becomes page 3
                    // with the same conditions.
                    currentPage++;
                    // the next page of the same query, conditions included
                    networkOperation(lastQuery);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Appends one page. The first call builds the adapter on mDataList, later calls reassign
     * adapter.mData and notify it, and the adapter is set on the list each time.
     */
    private void notifyView(List<FamilarBean> list) {
        if (mDataList == null) mDataList = new ArrayList<>();
        mDataList.addAll(list);
        if (adapter == null) {

            adapter = new FamilarAdapter(fg_main_datalist, this, mDataList);
        } else {
            adapter.mData = mDataList;
            adapter.notifyDataSetChanged();
        }
        fg_main_datalist.setAdapter(adapter);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the search screen opened from onViewClicked; a cancel or missing data
        // leaves the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) return;
            Bundle bundle = data.getExtras();
            JSONObject jsonObject = new JSONObject();
            int type = bundle.getInt("type", 0);
            String carLength = bundle.getString("carLength", "");
            int carType = bundle.getInt("carType", 0);
            String startPlaceText = bundle.getString("startPlaceText");
            String endPlaceText = bundle.getString("endPlaceText");
            String typeText = bundle.getString("typeText");
            String carLengthText = bundle.getString("carLengthText");
            String carTypeText = bundle.getString("carTypeText");
            mainSearchContent.setText(startPlaceText + " " + endPlaceText + " " + typeText + " " + carLengthText + " " + carTypeText);
            try {
                // Conditions are stored as well as sent, so refresh repeats the same search; an
                // empty carLength and a zero carType are left out of the JSON.
                this.search_carLength = carLength;
                if (!carLength.equals("")) {
                    jsonObject.put("carLength", carLength);
                }

                this.search_carType = carType;
                if (carType != 0) {
                    jsonObject.put("carType", carType);
                }
                // A missing place falls back to "000000", the same default that clear uses.
                search_startPlace = bundle.getString("startPlace", "000000");
                jsonObject.put("startPlace", search_startPlace);
                search_endPlace = bundle.getString("endPlace", "000000");
                jsonObject.put("endPlace", search_endPlace);


                currentPage = 1;
                if (mDataList.size() > 0) {
                    mDataList.clear();
                }
                canLoadMore = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            networkOperation(jsonObject);
        }
    }

    // the conditions of the last page asked for, reused by load-more
    private JSONObject lastQuery = new JSONObject();

    private void networkOperation(JSONObject json) {
        // lastQuery refers to this same object, so the currentPage and limit added below end up in
        // it too.
        lastQuery = json;

        try {
            // Only an empty object gets default places; refresh and search always supply their
            // own.
            if (json.length() <= 0) {
                json.put("startPlace", "000000");
                json.put("endPlace", "000000");
            }

            json.put("currentPage", currentPage);
            // The page size is fixed at 10.
            json.put("limit", 10);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!refreshlayout.isRefreshing()) {
                }
                // Whichever indicator was shown before the request, wait dialog or refresh
                // spinner, is dismissed before the response is parsed.
                hideWaitDialog();
                if (refreshlayout.isRefreshing())
                    refreshlayout.setRefreshing(false);
                if (!response.equals("")) {
                    Log.e("jyj-->", response);

                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map == null) {
                        AppContext.showToast("数据异常！");
                    } else {
                        // A page is shown only when success is "true" and data is non-empty.
                        // Otherwise the no-data view covers the list and loading stops, even when
                        // earlier pages are already loaded.
                        if (map.get("success").equals("true") && map.get("data") != null && map.get("data").length() > 0) {
                            fg_main_nodata.setVisibility(View.INVISIBLE);
                            fg_main_datalist.setVisibility(View.VISIBLE);
                            Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                            List<FamilarBean> itemList = JSONArray.parseArray(data.get("content").toString(), FamilarBean.class);
                            // The server's numbers replace the local ones; for example currentPage
                            // 3 with pageTotal 3 gives canLoadMore false.
                            currentPage = Integer.parseInt(data.get("currentPage"));
                            pageTotal = Integer.parseInt(data.get("pageTotal"));
                            if (currentPage < pageTotal) {
                                canLoadMore = true;
                            } else {
                                canLoadMore = false;
                            }

                            // An empty content array leaves the list and adapter untouched.
                            if (itemList != null && itemList.size() > 0) {
                                notifyView(itemList);

                            }
                            // The footer update is posted to the list so it runs after the adapter
                            // change. It shows the load_full text on the last page and the more
                            // text otherwise.
                            final Runnable r = new Runnable() {
                                public void run() {
                                    // no adapter yet when the first page came back empty
                                    if (adapter == null) {
                                        return;
                                    }
                                    if (currentPage >= pageTotal) {
                                        adapter.changeFooterText(getResources().getString(R.string.load_full));
                                    } else {
                                        adapter.changeFooterText(getResources().getString(R.string.more));
                                    }
                                }
                            };
                            fg_main_datalist.post(r);
                        } else {
                            fg_main_nodata.setVisibility(View.VISIBLE);
                            fg_main_datalist.setVisibility(View.INVISIBLE);
                            canLoadMore = false;
                        }
                    }

                }
            }

        };

        Log.e("jyj-->", "请求参数--》" + json.toString());
        // The blocking wait dialog is shown only when the pull-to-refresh spinner is not already
        // showing progress.
        if (!refreshlayout.isRefreshing()) {
            showWaitDialog();
        }
        // The JSON goes as the request body; the callback above handles the response string.
        HttpUtil.post("http://203.0.113.10:8080/transport/familiarDriver/queryFamiliarDriverByPage.do", json.toString(), callback);
    }


}
