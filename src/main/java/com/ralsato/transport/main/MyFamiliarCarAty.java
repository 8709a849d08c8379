/*
 * Shows a paged list of FamilarBean records that the server returns for the mobile number kept in
 * the app's properties, ten per request. initView asks for the first page, a pull-to-refresh
 * resets to page one, and reaching the bottom of the scroll view posts a handler message that asks
 * for the next page. Every request goes through networkOperation, whose callback appends the page
 * through notifyView and resets currentPage, pageTotal and canLoadMore from the reply.
 * onBottomArrived reads those three fields to decide whether another page may be requested.
 */
package com.ralsato.transport.main;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 * Acts as its own pull-to-refresh listener and as the JyjScrollView's scroll listener;
 * onBottomArrived is the only scroll callback with a body.
 */
public class MyFamiliarCarAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,JyjScrollView.OnScrollListener{

    @BindView(R.id.fg_main_datalist)
    RecyclerView fg_main_datalist;

    @BindView(R.id.scrollview)
    JyjScrollView scrollview;

    @BindView(R.id.fg_main_refreshlayout)
    SwipeRefreshLayout refreshlayout;

    @BindView(R.id.fg_main_nodata)
    TextView fg_main_nodata;

    /**
     * Stays null until the first non-empty page arrives, so before then onBottomArrived does not
     * page and the posted footer update returns early.
     */
    FamilarAdapter adapter;

    private int search_type;
    private int search_carType;
    private String search_carLength="";
    private String search_startPlace="000000";
    private String search_endPlace="000000";
    /**
     * Holds every page received so far, in order; the adapter is handed this same list, and a
     * refresh empties it before page one is asked for again.
     */
    private List<FamilarBean> mDataList=new ArrayList<>();
    /**
     * One-based page sent as currentPage; bumped before a load-more request, then overwritten with
     * the page number the server reports.
     */
    private int currentPage=1;
    /**
     * Zero until the first successful reply, so currentPage < pageTotal is false and no load-more
     * can start before then.
     */
    private int pageTotal;


    public static final int LOAD_MORE_DATA = 0x02;
    /**
     * Closed as soon as a load-more is queued, so repeated bottom callbacks during one request
     * queue only one message; each reply reopens it only while pages remain.
     */
    public boolean canLoadMore = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * page request runs from that thread's message queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_MORE_DATA:
                    // E.g. after page 1 of 3 has loaded, the request sent here carries currentPage
                    // 2.
                    currentPage=currentPage+1;
                    JSONObject jsonObject=new JSONObject();
                    networkOperation(jsonObject);
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.aty_myfamiliar);
        ButterKnife.bind(this);
        setTitle("我的熟车");
        // setScrollEnabled(false) is set on the list's layout manager; paging is driven by the
        // enclosing JyjScrollView's callbacks instead.
        MyLayoutManager layoutManager=new MyLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        fg_main_datalist.setLayoutManager(layoutManager);

        refreshlayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.ablue));
        refreshlayout.setDistanceToTriggerSync(300);
        refreshlayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshlayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshlayout.setOnRefreshListener(this);

        scrollview.setOnScrollListener(this);


        // First request at start-up; the spinner is not running yet, so networkOperation shows the
        // wait dialog.
        JSONObject jsonObject=new JSONObject();
        networkOperation(jsonObject);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onRefresh() {

        // Without a network the spinner is stopped and nothing is sent, so the rows already shown
        // stay.
        if (!NetWorkUtil.checkNetwork(this)){
            AppContext.showToast("请检查网络！");
            refreshlayout.setRefreshing(false);
        }else {
            // Page, guard and list are reset before the request, so the reply's first page lands
            // in an empty list rather than after stale rows.
            currentPage=1;
            canLoadMore=true;
            if (mDataList.size()>0){
                mDataList.clear();
            }
            JSONObject jsonObject=new JSONObject();
            networkOperation(jsonObject);

        }

    }

    @Override
    public void onScroll(int scrollY) {

    }

    @Override
    public void onBottomArrived() {
        Log.e("jyj-->", " current-->" + currentPage + "  pageToal-->" + pageTotal);
        // All three must hold: pages remain, a list is already shown, and no load-more is pending.
        // E.g. currentPage 2 with pageTotal 2 does nothing.
        if (currentPage < pageTotal && adapter != null && canLoadMore) {
            mHandler.sendEmptyMessage(LOAD_MORE_DATA);
            // Cleared before the reply comes, so another bottom callback in the meantime is
            // ignored.
            canLoadMore = false;
        }
    }

    @Override
    public void onScrollStateChanged(JyjScrollView view, int scrollState) {

    }

    /**
     * The first call creates the adapter over mDataList; later calls give it the same list and ask
     * for a full redraw. setAdapter runs on every call.
     */
    private void notifyView(List<FamilarBean> list) {
        if(mDataList==null){
            mDataList=new ArrayList<>();

        }

        mDataList.addAll(list);

        if (adapter==null){
            adapter = new FamilarAdapter(fg_main_datalist, this, mDataList);

        }else {
            adapter.mData=mDataList;
            adapter.notifyDataSetChanged();
        }
        fg_main_datalist.setAdapter(adapter);
    }

    /**
     * currentPage must be set before the call, since its value is read here into the body. A
     * JSONException while filling the body is only printed and the request is still posted.
     */
    private void networkOperation(JSONObject json){
        try {
            json.put("mobile",AppContext.getInstance().getProperty("mobile"));
            json.put("currentPage",currentPage);
            json.put("limit",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback=new StringCallback(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!refreshlayout.isRefreshing()){
                }
                // Dialog and spinner are both cleared whatever the reply holds, since only one of
                // them was shown.
                hideWaitDialog();
                if (refreshlayout.isRefreshing()){
                    refreshlayout.setRefreshing(false);
                }
                // An empty reply changes nothing on screen and shows no message.
                if (!response.equals("")){
                    Log.e("jyj-->",response);
                    Map<String,String> map= JSONUtils.parseKeyAndValueToMap(response);
                    if (map==null){
                        AppContext.showToast("数据异常！");
                    }else {
                        String success = map.get("success");
                        // The page is shown only when success is the string "true" and data is
                        // present and non-empty; anything else takes the no-data branch.
                        if (success.equals("true") && map.get("data") != null && map.get("data").length()>0) {
                            fg_main_nodata.setVisibility(View.INVISIBLE);
                            fg_main_datalist.setVisibility(View.VISIBLE);
                            // data is parsed again into a map holding content, currentPage and
                            // pageTotal; content is read as a JSON array of FamilarBean.
                            map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                            List<FamilarBean> itemList = JSONArray.parseArray(map.get("content").toString(), FamilarBean.class);
                            
                            // The server's numbers replace the local ones. E.g. currentPage 2 with
                            // pageTotal 5 leaves canLoadMore true; currentPage 5 closes it.
                            currentPage=Integer.parseInt(map.get("currentPage"));
                            pageTotal=Integer.parseInt(map.get("pageTotal"));
                            if (currentPage<pageTotal){
                                canLoadMore=true;
                            }else {
                                canLoadMore=false;
                            }
                            // An empty page leaves the adapter untouched, so after an empty first
                            // page it stays null.
                            if (itemList!=null&&itemList.size()>0){
                                notifyView(itemList);
                            }

                            // Posted so the footer text is set on a later turn of the UI queue,
                            // after notifyView has set the adapter.
                            fg_main_datalist.post(new Runnable() {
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
                            });
                        }else {
                            // This branch also runs when a load-more reply fails the check above,
                            // hiding rows already loaded.
                            fg_main_nodata.setVisibility(View.VISIBLE);
                            fg_main_datalist.setVisibility(View.INVISIBLE);
                            canLoadMore=false;
                        }
                    }

                }
            }
        };
        Log.e("jyj-->","请求参数--》"+json.toString());
        // The spinner already marks a pull-to-refresh, so the dialog is shown only for other
        // requests.
        if (!refreshlayout.isRefreshing()) {
            showWaitDialog();
        }
        HttpUtil.post("http://203.0.113.10:8080/transport/familiarDriver/queryMyFamiliarDriverByPage.do",json.toString(),callback);
    }

}
