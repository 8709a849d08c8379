/*
 * Builds an account screen with a header that shows the user's name or verification status over a
 * round avatar, a six-tile shortcut grid and a logout link. onCreateView inflates the layout and
 * calls initView, which wires the listeners and then calls init to fill mainListBeanList and
 * attach MainAdapter. Each onResume reads the stored "state" property to choose the header text,
 * and for states "2" and "4" it posts message 0 to handler, which builds a signed image URL and
 * loads the avatar with Glide. The bank card tile and the confirmed logout each post a JSON body
 * through HttpUtil and handle the reply in a StringCallback that first checks the fragment is
 * still attached.
 */
package com.ralsato.transport.newfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.MainListBean;
import com.ralsato.transport.dialog.DialogHelp;
import com.ralsato.transport.main.BlankListAty;
import com.ralsato.transport.main.InfomationAty;
import com.ralsato.transport.main.NewLoginAty;
import com.ralsato.transport.main.NoFinishAty;
import com.ralsato.transport.mine.BlankCardAty;
import com.ralsato.transport.mine.CarAty;
import com.ralsato.transport.mine.MessageAty;
import com.ralsato.transport.mine.OilCardListAty;
import com.ralsato.transport.mine.YunDanActivity;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.MD5Util;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.view.CircleImageView;
import com.ralsato.transport.view.JyjScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header and the logout link, and as the scroll listener of
 * me_scrollview, whose three callbacks are left empty.
 */
public class NewMineFragment extends Fragment implements View.OnClickListener,JyjScrollView.OnScrollListener {
    private View rootView;
    private CircleImageView me_head_img;
    private TextView me_tv_user_info, loginout;
    private RelativeLayout me_head_layout;
    private JyjScrollView me_scrollview;
    private GridView me_gridview;
    /**
     * Backs both MainAdapter and the grid click handler, where the clicked position indexes
     * straight into it; init clears it before refilling, so building the view again does not
     * double the tiles.
     */
    private List<MainListBean> mainListBeanList = new ArrayList<>();

    //2.创建Handler对象
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            // Only what == 0 is handled. Returning false lets the Handler go on to its own
            // handleMessage, which is not overridden here.
            switch (message.what) {
                case 0:
                    String picName = AppContext.getInstance().getProperty("pic");
                    // With no stored picture name nothing is loaded, and the image view keeps
                    // whatever it already shows.
                    if (picName != null && !picName.equals("")) {//判断传过来的字符是否为空
                        String uid = AppContext.getInstance().getProperty("id");
                        //3.鉴权的情况
                        String sign = AppContext.getInstance().getProperty("pic") + AppContext.getInstance().getProperty("token");
                        // The sign is the MD5 of the picture name followed directly by the token;
                        // a name "a.jpg" with token "t1" is hashed as "a.jpgt1".
                        String newsign = MD5Util.MD5(sign);
                        //4.拼接图像地址
                        String content = "picName=" + picName + "&uid=" + uid + "&sign=" + newsign;
                        String accessUrl = "http://203.0.113.1:8080/transport/pic/getImage.do?" + content;
                        //5.给传过来的字符串进行下载成bitMap设置到imageView上
                        Glide.with(NewMineFragment.this.getActivity()).load(accessUrl).into(me_head_img);
                    }
                    break;
            }
            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_newme, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        // Runs every time the fragment comes back to the front, so the header reflects a state
        // changed on another screen.
        super.onResume();
        String state = AppContext.getInstance().getProperty("state");
        // "2" and "4" show the stored name and the avatar, "1" and "3" show the two in-progress
        // labels, and any other value shows the prompt to get verified.
        if (state.equals("2") || state.equals("4")) {
            String content = AppContext.getInstance().getProperty("name");
            if (content != null) {
                me_tv_user_info.setText(AppContext.getInstance().getProperty("name"));
            } else {
                // With no stored name the text view is hidden instead of being left blank.
                me_tv_user_info.setVisibility(View.GONE);
            }
            // The avatar is requested only in these two states and is loaded on the handler's
            // looper.
            handler.sendEmptyMessage(0);
        } else if (state.equals("1")) {
            me_tv_user_info.setText("个人认证中");
        } else if (state.equals("3")) {
            me_tv_user_info.setText("公司认证中");
        } else {
            me_tv_user_info.setText("去认证");
        }
    }

    private void initView(View view) {
        me_head_layout = (RelativeLayout) view.findViewById(R.id.me_head_layout);
        me_head_layout.setOnClickListener(this);
        me_tv_user_info = (TextView) view.findViewById(R.id.me_tv_user_info);
        me_scrollview = (JyjScrollView) view.findViewById(R.id.me_scrollview);
        me_gridview = (GridView) view.findViewById(R.id.me_gradview);
        loginout = (TextView) view.findViewById(R.id.me_tv_loginout);
        me_scrollview.setOnScrollListener(this);
        loginout.setOnClickListener(this);
        // Passes the current scroll offset to onScroll after every layout pass, not only when the
        // user scrolls.
        me_scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(me_scrollview.getScrollY());
            }
        });
        me_head_img = (CircleImageView) view.findViewById(R.id.me_head_img);
        me_head_img.setBorderWidth(10);
        me_head_img.setBorderColor(ContextCompat.getColor(getActivity(), R.color.transparent_white_30));
        // Called last because init needs me_gridview, which is assigned above.
        init();
    }

    private void init() {
        // The order in which the tiles are added sets their grid positions. The labels also act as
        // keys in the click switch below, so changing a label here means changing the matching
        // case there.
        MainListBean mywayBean = new MainListBean("运单", R.mipmap.main_myway);
        MainListBean carBean = new MainListBean("车辆", R.mipmap.main_car);
        MainListBean messageBean = new MainListBean("消息", R.mipmap.main_messgaeindex);
        MainListBean bankcardBean = new MainListBean("银行卡", R.mipmap.main_bank);
        MainListBean oilBean = new MainListBean("加油卡", R.mipmap.main_oilcard);
        MainListBean moreBean = new MainListBean("更多", R.mipmap.main_more);
        mainListBeanList.clear();
        mainListBeanList.add(mywayBean);
        mainListBeanList.add(carBean);
        mainListBeanList.add(messageBean);
        mainListBeanList.add(bankcardBean);
        mainListBeanList.add(oilBean);
        mainListBeanList.add(moreBean);
        MainAdapter mainAdapter = new MainAdapter();
        me_gridview.setAdapter(mainAdapter);
        me_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dispatches on the label text rather than on the position. The bank card tile
                // opens no screen directly and asks the server first.
                switch (mainListBeanList.get(i).getConten()) {
                    case "运单":
                        Intent itmyway = new Intent(getActivity(), YunDanActivity.class);
                        startActivity(itmyway);
                        break;
                    case "车辆":
                        Intent itcar = new Intent(getActivity(), CarAty.class);
                        startActivity(itcar);
                        break;
                    case "消息":
                        Intent itmessage = new Intent(getActivity(), MessageAty.class);
                        startActivity(itmessage);
                        break;
                    case "银行卡":
                        queryBankcard();
                        break;
                    case "加油卡":
                        Intent itoil = new Intent(getActivity(), OilCardListAty.class);
                        startActivity(itoil);
                        break;
                    case "更多":
                        Intent itmore = new Intent(getActivity(), NoFinishAty.class);
                        startActivity(itmore);
                        break;

                }
            }
        });
    }

    @Override
    public void onScroll(int i) {

    }

    @Override
    public void onBottomArrived() {

    }

    @Override
    public void onScrollStateChanged(JyjScrollView jyjScrollView, int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_head_layout:
                // Only an account in state "0" may open the information screen; any other state
                // gets the toast instead.
                if (AppContext.getInstance().getProperty("state").equals("0")) {
                    Intent intent = new Intent(getActivity(), InfomationAty.class);
                    getActivity().startActivity(intent);
                } else {
                    AppContext.showToast("该账号已认证，或正在审核中");
                }
                break;
            case R.id.me_tv_loginout:
                // OutLogin runs only from the confirm button of this dialog.
                DialogHelp.getConfirmDialog(getActivity(), "是否退出登录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OutLogin();
                    }
                }).show();
                break;
        }
    }

    private void OutLogin() {
        // If building the JSON fails, content stays "" and the request is still sent with that
        // body.
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("mobile", AppContext.getInstance().getProperty("mobile"));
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
                // An empty reply is treated as a failed logout.
                if (response.equals("")) {
                    AppContext.showToast("退出登录失败，请重试!");
                } else {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    // A null map means the reply could not be read as key/value JSON.
                    if (map == null) {
                        AppContext.showToast("退出登录失败，请重试!");
                    } else {
                        // success is compared as the string "true". Any other value ends with the
                        // wait dialog hidden and no toast or navigation.
                        if (map.get("success").equals("true")) {
                            // Unbinds the push account. Both callbacks are empty, so neither
                            // outcome affects the logout.
                            PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {

                                @Override
                                public void onSuccess(String s) {

                                }

                                @Override
                                public void onFailed(String s, String s1) {

                                }
                            });
                            // Removes the stored mobile, which is the value both requests in this
                            // class send to identify the user.
                            AppContext.getInstance().removeProperty("mobile");
                            Intent it = new Intent(getActivity(), NewLoginAty.class);
                            PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                                @Override
                                public void onSuccess(String s) {

                                }

                                @Override
                                public void onFailed(String s, String s1) {

                                }
                            });
                            // The login Intent is built before AppManager finishes an activity.
                            // The toast and the launch of the login screen come after.
                            AppManager.getAppManager().finishActivity();
                            AppContext.showToast("退出登录成功!");
                            getActivity().startActivity(it);
                        }
                    }
                }
            }
        };
        ((BaseActivity) getActivity()).showWaitDialog();
        // The wait dialog is shown before the post so that the callback's hideWaitDialog has one
        // to close. Both casts need the host activity to be a BaseActivity.
        HttpUtil.post("http://203.0.113.1:8080/transport/user/logout.do", content, callback);//请求数据
    }

    /**
     * 查看银行卡
     */
    private void queryBankcard() {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            // The bank card query sends the same stored mobile, this time under the key
            // "userPhone".
            strJson.put("userPhone", AppContext.getInstance().getProperty("mobile"));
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
                if (!response.equals("")) {// 判断返回是否为空
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);//解析得到一个Map
                    // A null or empty map ends with the wait dialog hidden and no screen opened.
                    if (map != null && map.size() != 0) {
                        if (map.get("success").equals("true")) {
                            Intent it = new Intent(getActivity(), BlankListAty.class);
                            // The "data" field is parsed again into its own map and passed as the
                            // "map" extra. The cast to Serializable depends on the Map that
                            // JSONUtils returns.
                            it.putExtra("map", (Serializable) JSONUtils.parseKeyAndValueToMap(map.get("data")));
                            getActivity().startActivity(it);
                        } else {
                            // Any success value other than "true" opens BlankCardAty instead of
                            // the list.
                            Intent it = new Intent(getActivity(), BlankCardAty.class);
                            getActivity().startActivity(it);
                        }
                    }
                }
            }
        };
        ((BaseActivity) getActivity()).showWaitDialog();
        HttpUtil.post("http://203.0.113.1:8080/transport/bankcard/queryBankcard.do", content, callback);//请求数据
    }

    /**
     * Reads mainListBeanList directly and never calls notifyDataSetChanged, so the list must be
     * filled before setAdapter.
     */
    private class MainAdapter extends BaseAdapter {
        /**
         * A single holder field is shared by all getView calls and reassigned on each one, so it
         * is only meaningful inside the current call.
         */
        private ViewHolder hold;

        @Override
        public int getCount() {
            return mainListBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mainListBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, because the tiles have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MainListBean mainListBean = mainListBeanList.get(position);
            // A new row is inflated only when there is no recycled view; its child views are
            // looked up once and cached in the tag.
            if (convertView == null) {
                hold = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_mainfragment, parent, false);
                hold.mainfragment_img = (ImageView) convertView
                        .findViewById(R.id.item_mainfragment_img);
                hold.tv = (TextView) convertView
                        .findViewById(R.id.item_mainfragment_tv);
                convertView.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }
            // Text and icon are set on every call because a recycled row still shows the tile it
            // was last used for.
            hold.tv.setText(mainListBean.getConten());
            hold.mainfragment_img.setImageResource(mainListBean.getDrawable());
            return convertView;
        }

        private class ViewHolder {
            private ImageView mainfragment_img;
            private TextView tv;
        }
    }
}
