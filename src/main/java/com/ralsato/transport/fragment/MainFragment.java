/*
 * Shows the home list of SearchItem records, fetched page by page from a POST endpoint, with
 * optional filters chosen on a search screen. Every load goes through networkOperation, which adds
 * paging fields to a JSON query, keeps that query as lastQuery and hands the parsed items to
 * notifyView, which appends them to mDataList. A returned filter result, a pull-to-refresh or the
 * clear button resets currentPage to 1 and empties the list before asking again. Reaching the
 * bottom of the scroll view posts LOAD_MORE_DATA, whose handler bumps currentPage and resends
 * lastQuery. The search_ fields hold the active filters so a refresh can rebuild the same query,
 * and canLoadMore allows only one load-more request at a time.
 */
package com.ralsato.transport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.MainActivity;
import com.ralsato.transport.R;
import com.ralsato.transport.adapter.FgMainProductAdapter;
import com.ralsato.transport.adapter.PopShowList_AddressAdapter;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.SearchItem;
import com.ralsato.transport.main.ShipmentsAty;
import com.ralsato.transport.mine.YunDanActivity;
import com.ralsato.transport.modules.search.activity.SearchAcivity;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.util.network.NetWorkUtil;
import com.ralsato.transport.view.DividerItemDecoration;
import com.ralsato.transport.view.JyjScrollView;
import com.ralsato.transport.view.MyLayoutManager;
import com.ralsato.transport.view.PopupWindow7_0;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//首页
public class MainFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, JyjScrollView.OnScrollListener {

    /**
     * Message code that mHandler matches to fetch the next page; it is sent only from
     * onBottomArrived.
     */
    public static final int LOAD_MORE_DATA = 2;

    private View rootView;
    private RecyclerView fg_main_datalist;
    private RelativeLayout fg_main_address_layout;
    private ImageView fg_main_plus, fg_main_goto_yundan;
    private SwipeRefreshLayout refreshlayout;
    private JyjScrollView scrollview;
    private MainActivity mainActivity;
    private onDataListener mOnDataLister;

    FgMainProductAdapter adapter;
    private TextView fg_main_nodata;
    private RelativeLayout main_search_layout;
    private TextView main_search_content;
    private ImageView main_clean_search;
    /**
     * 100 is the "no urgency filter" value: both onActivityResult and onRefresh leave isUrgent out
     * of the query while it holds 100.
     */
    private int search_isurgent = 100;
    /**
     * An empty string means no car-length filter, and the key is then left out of the query.
     */
    private String search_carLength = "";
    /**
     * Default start and end places. Unlike the other filters these are always sent, and the clear
     * button and onActivityResult fall back to these same values.
     */
    private String search_startPlace = "000000";
    private String search_endPlace = "000000";
    /**
     * Zero means no type filter, and the same holds for search_carType; both are left out of the
     * query at zero.
     */
    private int search_type;
    private int search_carType; //车辆类型
    /**
     * All rows loaded so far across pages. notifyView appends to it, and every new search or
     * refresh clears it first so page 1 is not added on top of old rows.
     */
    private List<SearchItem> mDataList = new ArrayList<>();
    /**
     * Page to ask for next; it is overwritten with the server's currentPage on each successful
     * response.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last response; load-more stops once currentPage reaches it.
     */
    private int pageTotal;
    private String search_starttime = "";
    private String search_endtime = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        initView(rootView);

        // First load with no filters: networkOperation fills in the default places, page 1 and
        // limit 10. The spinner post from initView has not run yet, so isRefreshing is false and
        // the wait dialog is shown instead.
        JSONObject jsonObject = new JSONObject();
        networkOperation(jsonObject);
        return rootView;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


    private void initView(View view) {

        fg_main_datalist = (RecyclerView) view.findViewById(R.id.fg_main_datalist);
        main_search_content = (TextView) view.findViewById(R.id.main_search_content);
        main_clean_search = (ImageView) view.findViewById(R.id.main_clean_search);
        main_clean_search.setOnClickListener(this);
        main_search_layout = (RelativeLayout) view.findViewById(R.id.main_search_layout);
        main_search_layout.setOnClickListener(this);

        // Scrolling of the list itself is turned off, so the outer JyjScrollView does the
        // scrolling and reports the bottom through onBottomArrived.
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        layoutManager.setScrollEnabled(false);
        fg_main_datalist.setLayoutManager(layoutManager);

        fg_main_address_layout = (RelativeLayout) view.findViewById(R.id.fg_main_address_layout);

        fg_main_goto_yundan = (ImageView) view.findViewById(R.id.fg_main_goto_yundan);
        fg_main_goto_yundan.setOnClickListener(this);
        fg_main_plus = (ImageView) view.findViewById(R.id.fg_main_plus);
        fg_main_plus.setOnClickListener(this);
        fg_main_nodata = (TextView) view.findViewById(R.id.fg_main_nodata);

        refreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.fg_main_refreshlayout);
        refreshlayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.ablue));
        refreshlayout.setDistanceToTriggerSync(300); // 设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshlayout.setProgressBackgroundColorSchemeColor(Color.WHITE); // 设定下拉圆圈的背景
        refreshlayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshlayout.setOnRefreshListener(this);

        scrollview = (JyjScrollView) view.findViewById(R.id.scrollview);
        // Makes this fragment receive onBottomArrived, which drives load-more.
        scrollview.setOnScrollListener(this);


        // Posted, so the spinner comes on only after onCreateView has already sent the first
        // request; onResponse turns it off again if it is still on.
        refreshlayout.post(new Runnable() {
            @Override
            public void run() {
                refreshlayout.setRefreshing(true);
            }
        });


    }

    /**
     * Shows a full-screen popup below the address bar that lists the strings "0" to "7". Tapping
     * the background or any row dismisses it, and tapping a row also toasts its position.
     */
    private void popupWindowMethod() {

        View popupwindow_view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_fg_main_data, null);
        final PopupWindow7_0 popupWindow = new PopupWindow7_0(popupwindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        LinearLayout layout = (LinearLayout) popupwindow_view.findViewById(R.id.layout);

        RecyclerView mRecyclerview = (RecyclerView) popupwindow_view.findViewById(R.id.pop_recyclerview);

        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        layoutManager.setScrollEnabled(false);
        mRecyclerview.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDividerShowOrHide(true);
        mRecyclerview.addItemDecoration(decoration);

        List<String> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            list.add("" + i);
        }


        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        PopShowList_AddressAdapter adapter = new PopShowList_AddressAdapter(getActivity(), list);
        adapter.setOnItemClickLitener(new PopShowList_AddressAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getContext(), position + "", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });
        mRecyclerview.setAdapter(adapter);
        popupWindow.showAsDropDown(fg_main_address_layout, 0, 0);
    }

    /**
     * The Handler is built without a Looper argument, so it runs on the thread that created the
     * fragment. The page number is bumped before the request so that lastQuery goes out asking for
     * the next page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_MORE_DATA:
                    // For example, after page 1 of 3 currentPage becomes 2, and networkOperation
                    // overwrites the currentPage key of lastQuery with 2.
                    currentPage = currentPage + 1;
                    // the next page of the same query, filters included
                    networkOperation(lastQuery);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search_layout:
                Intent intent_search = new Intent(getActivity(), SearchAcivity.class);
                // Request code 1 is the code onActivityResult checks for when it reads back the
                // chosen filters.
                MainFragment.this.startActivityForResult(intent_search, 1);
                break;
            case R.id.fg_main_plus:

                Intent it = new Intent(getActivity(), ShipmentsAty.class);
                startActivity(it);

                break;
            case R.id.main_clean_search:
                // "点击搜索" is the prompt shown while no filter is active, so clearing does nothing
                // unless a search summary is on screen.
                if (!main_search_content.getText().equals("点击搜索")) {
                    //相当于恢复默认值
                    search_carLength = "";
                    search_startPlace = "000000";
                    search_endPlace = "000000";
                    search_type = 0;
                    search_carType = 0;
                    search_isurgent = 100;
                    search_starttime = "";
                    search_endtime = "";
                    currentPage = 1;
                    if (mDataList.size() > 0) {
                        mDataList.clear();
                    }
                    // Turns load-more back on, since onBottomArrived may have turned it off while
                    // a page was pending.
                    canLoadMore = true;
                    main_search_content.setText("点击搜索");
                    main_search_content.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text));
                    // An empty query makes networkOperation send only the default places, page 1
                    // and limit 10.
                    JSONObject jsonObject = new JSONObject();
                    networkOperation(jsonObject);
                }
                break;
            case R.id.fg_main_goto_yundan:
                Intent intent_yundan = new Intent(getActivity(), YunDanActivity.class);
                getActivity().startActivity(intent_yundan);
                break;
            default:
                break;
        }

    }

    //获取搜索下来的结果。。
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the request started from main_search_layout, and only when the search
        // screen returned OK with data; a cancelled search leaves the filters and the list
        // untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            JSONObject jsonObject = new JSONObject();
            // The defaults here match the "no filter" values (0, "" and 100), so a missing extra
            // leaves that filter off.
            int type = bundle.getInt("type", 0);
            String carLength = bundle.getString("carLength", "");
            int carType = bundle.getInt("carType", 0);
            int isurgent = bundle.getInt("isUrgent", 100);
            String startPlaceText = bundle.getString("startPlaceText");
            String endPlaceText = bundle.getString("endPlaceText");
            String typeText = bundle.getString("typeText");
            String carLengthText = bundle.getString("carLengthText");
            String carTypeText = bundle.getString("carTypeText");

            String statrtime = bundle.getString("statrtime", "");
            String endtime = bundle.getString("endtime", "");
            // Builds the one-line summary shown in the search bar from the display texts returned
            // by the search screen.
            main_search_content.setText(startPlaceText + " " + endPlaceText + " " + typeText + " " + carLengthText + " " + carTypeText + "" + statrtime + " " + endtime);

            try {
                // Each filter is stored in its search_ field even when it holds the "no filter"
                // value, so onRefresh can later rebuild this same query; only set values go into
                // the JSON.
                search_type = type;
                if (type != 0) {
                    jsonObject.put("type", type);
                }

                search_starttime = statrtime;
                search_endtime = endtime;

                if (!statrtime.equals("")) {
                    jsonObject.put("startTimeStr", statrtime);
                }
                if (!endtime.equals("")) {
                    jsonObject.put("endTimeStr", endtime);
                }
                search_carLength = carLength;
                if (!carLength.equals("")) {
                    jsonObject.put("carLength", carLength);
                }
                search_carType = carType;
                if (carType != 0) {
                    jsonObject.put("carType", carType);
                }
                search_isurgent = isurgent;
                if (isurgent != 100) {
                    jsonObject.put("isUrgent", isurgent);
                }
                // The places are always put into the query, falling back to "000000" when the
                // search screen returned none.
                search_startPlace = bundle.getString("startPlace", "000000");
                jsonObject.put("startPlace", search_startPlace);
                search_endPlace = bundle.getString("endPlace", "000000");
                jsonObject.put("endPlace", search_endPlace);


                // A new filter starts over at page 1 with an empty list.
                currentPage = 1;
                if (mDataList.size() > 0) {
                    mDataList.clear();
                }
                canLoadMore = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is sent outside the try, so a failed put still sends whatever keys were
            // already added.
            networkOperation(jsonObject);
        }
    }

    // the filters of the last page asked for, reused by load-more
    private JSONObject lastQuery = new JSONObject();

    /***
     * 获取数据
     */
    private void networkOperation(JSONObject json) {
        // The same object is kept and then changed below, so lastQuery already holds currentPage
        // and limit; load-more only needs to overwrite currentPage.
        lastQuery = json;
        try {
            // An empty query gets the default places; a filtered query already carries them from
            // its caller.
            if (json.length() <= 0) {
                json.put("startPlace", "000000");
                json.put("endPlace", "000000");
            }
            json.put("currentPage", currentPage);
            // The page size is fixed at 10 rows.
            json.put("limit", 10);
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
                if (!refreshlayout.isRefreshing()) {
                }
                ((BaseActivity) getActivity()).hideWaitDialog();

                // Turns off the spinner, whether the request came from a pull or from the spinner
                // started in initView.
                if (refreshlayout.isRefreshing()) {
                    refreshlayout.setRefreshing(false);
                }


                // An empty response body leaves the list as it was; only the dialog and the
                // spinner are cleared above.
                if (!response.equals("")) {
                    Log.e("jyj-->", response);
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map == null) {
                        AppContext.showToast("数据异常！");
                    } else {
                        // Rows are shown only when success is "true" and data is a non-empty
                        // string; anything else falls through to the no-data view below.
                        if (map.get("success").equals("true") && map.get("data") != null && map.get("data").length() > 0) {
                            fg_main_nodata.setVisibility(View.INVISIBLE);
                            fg_main_datalist.setVisibility(View.VISIBLE);

                            // data is itself a JSON object that holds content (the item array),
                            // currentPage and pageTotal.
                            Map<String, String> data = JSONUtils.parseKeyAndValueToMap(map.get("data"));

                            List<SearchItem> itemList = JSONArray.parseArray(data.get("content"), SearchItem.class);

                            // The server's page numbers replace the local ones. For example,
                            // currentPage 2 with pageTotal 3 leaves load-more on, while 3 with 3
                            // turns it off.
                            currentPage = Integer.parseInt(data.get("currentPage"));
                            pageTotal = Integer.parseInt(data.get("pageTotal"));


                            if (currentPage < pageTotal) {
                                canLoadMore = true;
                            } else {
                                canLoadMore = false;
                            }

                            // An empty page leaves the list and the adapter as they were.
                            if (itemList != null && itemList.size() > 0) {
                                notifyView(itemList);
                            }

                            // Posted so the footer is set after the current list update. It shows
                            // the load_full string once the last page is in, and the more string
                            // otherwise.
                            fg_main_datalist.post(new Runnable() {
                                @Override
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

                        } else {
                            // A failed or empty result shows the no-data text in place of the list
                            // and stops load-more.
                            fg_main_nodata.setVisibility(View.VISIBLE);
                            fg_main_datalist.setVisibility(View.INVISIBLE);
                            canLoadMore = false;
                        }
                    }
                }

            }
        };

        Log.e("jyj-->", "请求参数--》" + json.toString());
        // While the pull-to-refresh spinner is showing, the blocking wait dialog is skipped.
        if (!refreshlayout.isRefreshing()) {
            ((BaseActivity) getActivity()).showWaitDialog();
        }
        HttpUtil.post("http://203.0.113.10:8080/transport/require/queryRequireByPage.do", json.toString(), callback);


    }


    /**
     * Appends one page to mDataList. The first call creates the adapter over that list; later
     * calls give the same list back to the adapter and ask for a full redraw.
     */
    private void notifyView(List<SearchItem> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(list);
        if (adapter == null) {
            adapter = new FgMainProductAdapter(fg_main_datalist, getActivity(), mDataList);
        } else {
            adapter.mData = mDataList;
            adapter.notifyDataSetChanged();
        }
        // setAdapter runs on every call, including when the adapter already existed.
        fg_main_datalist.setAdapter(adapter);


    }


    /**
     * Listener a host can register through setOnDataListener; it receives a string.
     */
    public interface onDataListener {
        void onData(String data);
    }

    public void setOnDataListener(onDataListener onDataListener) {
        mOnDataLister = onDataListener;
    }

    @Override
    public void onRefresh() {
        // With no network the spinner stops at once, and nothing is cleared or sent.
        if (!NetWorkUtil.checkNetwork(getActivity())) {
            AppContext.showToast("请检查网络！");
            refreshlayout.setRefreshing(false);
        } else {

            // Restarts at page 1 with an empty list, the same as a new search.
            currentPage = 1;
            canLoadMore = true;
            if (mDataList.size() > 0) {
                mDataList.clear();
            }

            // Rebuilds the active filter query from the search_ fields using the same omission
            // rules as onActivityResult, so a pull keeps the current filters.
            JSONObject jsonObject = new JSONObject();
            try {
                if (search_type != 0) {
                    jsonObject.put("type", search_type);
                }
                if (!search_carLength.equals("")) {
                    jsonObject.put("carLength", search_carLength);
                }

                if (search_carType != 0) {
                    jsonObject.put("carType", search_carType);
                }
                if (search_isurgent != 100) {
                    jsonObject.put("isUrgent", search_isurgent);
                }
                if (!search_starttime.equals("")) {
                    jsonObject.put("startTimeStr", search_starttime);
                }

                if (!search_endtime.equals("")) {
                    jsonObject.put("endTimeStr", search_endtime);
                }

                jsonObject.put("startPlace", search_startPlace);

                jsonObject.put("endPlace", search_endPlace);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            networkOperation(jsonObject);
        }
    }


    /**
     * Guard against duplicate load-more requests: onBottomArrived turns it off when it sends one,
     * and the response turns it back on only while pages remain.
     */
    public boolean canLoadMore = true;

    @Override
    public void onScroll(int scrollY) {

    }

    @Override
    public void onBottomArrived() {
        Log.e("jyj-->", " current-->" + currentPage + "  pageToal-->" + pageTotal);
        // All three must hold: the server has more pages, at least one page is already shown, and
        // no load-more is pending.
        if (currentPage < pageTotal && adapter != null && canLoadMore) {
            mHandler.sendEmptyMessage(LOAD_MORE_DATA);
            // Cleared right after sending, so further bottom callbacks do nothing while the page
            // loads.
            canLoadMore = false;
        }
    }

    @Override
    public void onScrollStateChanged(JyjScrollView view, int scrollState) {

    }


}
