/*
 * Shows the user's profile screen: a header with the stored name or verification status, the
 * avatar and a fixed menu list. Each time the fragment resumes, onResume reads the stored state
 * property. For states "2" and "4" it shows the name and sends message 0 to handler, which loads
 * the avatar through Glide from an image URL signed with an MD5 of the pic property and the token.
 * Tapping the header opens InfomationAty only while state is "0". Helper methods decode bitmaps
 * from bytes or from a URL, and getimage fetches the same image URL through HttpUtil.
 */
package com.ralsato.transport.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.adapter.MeItemAdapter;
import com.ralsato.transport.main.InfomationAty;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.MD5Util;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.Util;
import com.ralsato.transport.view.CircleImageView;
import com.ralsato.transport.view.JyjScrollView;
import com.ralsato.transport.view.MyLayoutManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

//我的
public class MeFragment extends Fragment implements View.OnClickListener,JyjScrollView.OnScrollListener {

    private View rootView;
    private RecyclerView me_recyclerView;

    private RelativeLayout me_head_layout;

    private JyjScrollView me_scrollview;
    private CircleImageView me_head_img;
    private TextView me_tv_user_info;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_me, container, false);

        initView(rootView);
        initData();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        String state = AppContext.getInstance().getProperty("state");
        // The state property must be present, since equals is called on it. States "2" and "4"
        // show the name and load the avatar, "1" and "3" show a verification-in-progress text, and
        // any other value shows the prompt to verify.
        if (state.equals("2") ||state.equals("4")){
            String content = AppContext.getInstance().getProperty("name");
            // Without a stored name, the info line is hidden rather than left blank.
            if (content != null){
                me_tv_user_info.setText(AppContext.getInstance().getProperty("name"));
            }else {
                me_tv_user_info.setVisibility(View.GONE);
            }
            // Queues the avatar load as message 0 for handler, so it runs after onResume returns.
            handler.sendEmptyMessage(0);
        }else if (state.equals("1")) {
            me_tv_user_info.setText("个人认证中");
        }else if (state.equals("3")) {
            me_tv_user_info.setText("公司认证中");
        }else{
            me_tv_user_info.setText("去认证");
        }
    }

    private void initData() {

    }

    /**
     * Built with a Callback on the Looper of the creating thread. Returning false lets the
     * Handler's own handleMessage run as well, and that does nothing by default.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0){
                String picName = AppContext.getInstance().getProperty("pic");
                // No request is made when pic is unset or empty.
                if (picName != null && !picName.equals("")){
                    String uid = AppContext.getInstance().getProperty("id");
                    // The sign is the MD5 of the pic property followed by the token; for example,
                    // pic "a.jpg" and token "t" hash "a.jpgt". The server receives picName, uid
                    // and this sign as query parameters.
                    String sign = AppContext.getInstance().getProperty("pic") + AppContext.getInstance().getProperty("token");
                    String newsign = MD5Util.MD5(sign);
                    String content = "picName=" + picName + "&uid=" + uid + "&sign=" + newsign;
                    Glide.with(MeFragment.this.getActivity()).load("http://203.0.113.10:8080/transport/pic/getImage.do?" + content).into(me_head_img);
                }

            }
            return false;
        }
    });




    private void initView(View view) {
        me_head_layout = (RelativeLayout) view.findViewById(R.id.me_head_layout);
        me_head_layout.setOnClickListener(this);
        me_tv_user_info = (TextView) view.findViewById(R.id.me_tv_user_info);

        me_scrollview = (JyjScrollView) view.findViewById(R.id.me_scrollview);
        me_scrollview.setOnScrollListener(this);
        // Calls onScroll with the current offset after every layout pass, not only on user
        // scrolls; onScroll is empty here.
        me_scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(me_scrollview.getScrollY());
            }
        });

        me_head_img = (CircleImageView) view.findViewById(R.id.me_head_img);
        // Draws a border around the avatar in a translucent white color.
        me_head_img.setBorderWidth(10);
        me_head_img.setBorderColor(ContextCompat.getColor(getActivity(), R.color.transparent_white_30));
        me_recyclerView = (RecyclerView) view.findViewById(R.id.me_recyclerView);
        // Scrolling of the menu list is turned off and the list cannot take focus, so the outer
        // scroll view handles scrolling.
        MyLayoutManager myLinearLayoutManager = new MyLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        myLinearLayoutManager.setScrollEnabled(false);
        me_recyclerView.setLayoutManager(myLinearLayoutManager);
        me_recyclerView.setFocusable(false);
        // Seven fixed rows in display order; MeItemAdapter receives only these labels.
        List<String> itemList = new ArrayList<>();
        itemList.add("运单");
        itemList.add("车辆");
        itemList.add("消息");
        itemList.add("银行卡");
        itemList.add("油卡");
        itemList.add("更多");
        itemList.add("退出登录");
        MeItemAdapter adapter = new MeItemAdapter(getActivity(), itemList);
        me_recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_head_layout:
                //跳转到信息界面
                if (AppContext.getInstance().getProperty("state").equals("0")){
                    Intent intent = new Intent(getActivity(), InfomationAty.class);
                    getActivity().startActivity(intent);
                }else {
                    AppContext.showToast("该账号已认证，或正在审核中");
                }
                break;
        }
    }

    @Override
    public void onScroll(int scrollY) {
    }

    @Override
    public void onBottomArrived() {

    }

    @Override
    public void onScrollStateChanged(JyjScrollView view, int scrollState) {

    }


    /**
     * Requests the image by GET through HttpUtil, with the same signed parameters that handler
     * uses. A non-empty response is treated as a file path: that file is decoded and saved with
     * Util.saveBitmap.
     */
    private void getimage(){
        String picName = AppContext.getInstance().getProperty("pic");
        String uid = AppContext.getInstance().getProperty("id");
        String sign = AppContext.getInstance().getProperty("pic") + AppContext.getInstance().getProperty("token");
        String newsign = MD5Util.MD5(sign);
        String content="picName="+picName+"&uid="+uid+"&sign=" + newsign;
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!response.equals("")){
                    try {
                        // A path that cannot be opened is caught and only logged.
                        InputStream inputstream = new FileInputStream(response);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                        Util.saveBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        HttpUtil.get("http://203.0.113.10:8080/transport/pic/getImage.do", content, callback);
    }

    /**
     * Decodes the whole byte array into a Bitmap. It returns null for null input, and
     * BitmapFactory also returns null when the bytes cannot be decoded.
     */
    public Bitmap getBitmapFromByte(byte[] temp) {
        if (temp != null) {
            return BitmapFactory.decodeByteArray(temp, 0, temp.length);
        } else {
            return null;
        }
    }

    //需要在非主线程中运行
    public static Bitmap getBitMBitmap(String urlpath) {
        // Stays null when the connection or the read fails, since the IOException is only logged;
        // BitmapFactory also gives null for data it cannot decode.
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in;
            in = conn.getInputStream(); bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
