/*
 * Builds a personal menu from a list of label strings and picks each row's icon and tap action by
 * exact text match. Some taps open a screen directly. "车辆" first checks the stored account state,
 * while "退出登录" and "银行卡" send a JSON request through HttpUtil and act on the response's "success"
 * field. The Context is cast to BaseActivity to show and hide the wait dialog around each request,
 * so the adapter must be created with a BaseActivity. The phone number and account state are read
 * from AppContext properties.
 */
package com.ralsato.transport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.main.BlankListAty;
import com.ralsato.transport.main.NewLoginAty;
import com.ralsato.transport.mine.BlankCardAty;
import com.ralsato.transport.mine.CarAty;
import com.ralsato.transport.mine.MessageAty;
import com.ralsato.transport.mine.OilCardListAty;
import com.ralsato.transport.mine.YunDanActivity;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeItemAdapter extends RecyclerView.Adapter<MeItemAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Labels drive both the icon and the action. A label with no matching case keeps its icon
     * unchanged and does nothing when tapped; "更多" has an icon but no tap branch.
     */
    public List<String> mData;

    public MeItemAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_me_item_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String content = mData.get(position);
        setImageViewIcon(holder.iv_img, content);
        // Only the last row hides its divider; with 5 labels, position 4 satisfies 5 == 4 + 1.
        if (mData.size() == position + 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind, so a recycled row always acts on the label it
        // now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (content.equals("运单")) {
                    Intent intent_yundan = new Intent(mContext, YunDanActivity.class);
                    mContext.startActivity(intent_yundan);
                } else if (content.equals("车辆")) {
                    // The vehicle screen opens only when the stored "state" property is "2" or
                    // "4". Any other value shows the toast asking the user to verify first or
                    // wait.
                    String state = AppContext.getInstance().getProperty("state");
                    if (state.equals("2") || state.equals("4")) {
                        Intent intent_cheliang = new Intent(mContext, CarAty.class);
                        mContext.startActivity(intent_cheliang);
                    } else {
                        AppContext.showToast("请先进行认证，如已提交请耐心等待");
                    }
                } else if (content.equals("退出登录")) {
                    // Sends the logout request; the result is handled in its callback.
                    OutLogin();
                } else if (content.equals("消息")) {
                    Intent it = new Intent(mContext, MessageAty.class);
                    mContext.startActivity(it);
                } else if (content.equals("银行卡")) {
                    // Which bank card screen opens depends on the server reply, so a request is
                    // sent first.
                    queryBankcard();
                } else if (content.equals("油卡")) {
                    Intent it = new Intent(mContext, OilCardListAty.class);
                    mContext.startActivity(it);
                }
            }
        });
        holder.tv_name.setText(content);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView tv_name;
        View divider;
        ImageView iv_img;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.me_item_item_layout);
            tv_name = itemView.findViewById(R.id.me_item_item_tv_name);
            divider = itemView.findViewById(R.id.me_item_item_divider);
            iv_img = itemView.findViewById(R.id.me_item_item_iv_img);
        }
    }

    /**
     * Switches on the same label strings the click handler compares. The default case leaves
     * whatever image the recycled view already shows.
     */
    private void setImageViewIcon(ImageView viewIcon, String itemContent) {
        switch (itemContent) {
            case "运单":
                viewIcon.setImageResource(R.drawable.me_yundan_icon);
                break;
            case "车辆":
                viewIcon.setImageResource(R.drawable.me_car_icon);
                break;
            case "消息":
                viewIcon.setImageResource(R.drawable.me_message_icon);
                break;
            case "银行卡":
                viewIcon.setImageResource(R.drawable.ic_yinhang);
                break;
            case "油卡":
                viewIcon.setImageResource(R.drawable.ic_youka);
                break;
            case "更多":
                viewIcon.setImageResource(R.drawable.me_more_icon);
                break;
            case "退出登录":
                viewIcon.setImageResource(R.drawable.ic_dexit);
                break;
            default:
                break;
        }
    }

    /**
     * Logs out on the server for the stored mobile number. On success it clears local login data
     * and moves to the login screen.
     */
    private void OutLogin() {
        // Stays empty if building the JSON fails, and the empty body is still posted.
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("mobile", AppContext.getInstance().getProperty("mobile"));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callBack = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                ((BaseActivity) mContext).hideWaitDialog();
                // The wait dialog is hidden just above, before any branch, so every outcome clears
                // it. An empty body or an unparsable one shows the retry toast.
                if (response.equals("")) {
                    AppContext.showToast("退出登录失败，请重试!");
                    return;
                } else {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map == null) {
                        AppContext.showToast("退出登录失败，请重试!");
                        return;
                    }
                    // Only a "success" value of exactly "true" completes logout; any other value
                    // leaves the user signed in and shows nothing.
                    String status = map.get("success");
                    if (status.equals("true")) {
                        // The push account is unbound with callbacks that ignore the result, so
                        // logout goes on whether or not unbinding succeeds; the same call repeats
                        // below.
                        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onFailed(String s, String s1) {

                            }
                        });
                        // Removes the stored mobile number that requests such as the bank card
                        // query read from AppContext.
                        AppContext.getInstance().removeProperty("mobile");
                        Intent it = new Intent(mContext, NewLoginAty.class);
                        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onFailed(String s, String s1) {

                            }
                        });
                        // Finishes the current activity through AppManager, then shows the toast
                        // and launches the login screen built above.
                        AppManager.getAppManager().finishActivity();
                        AppContext.showToast("退出登录成功!");
                        mContext.startActivity(it);
                    }
                }
            }
        };
        ((BaseActivity) mContext).showWaitDialog();
        String url = "http://203.0.113.10:8080/transport/user/logout.do";
        // Posted after the wait dialog is shown; HttpUtil hands the reply to the callback, which
        // hides the dialog first.
        HttpUtil.post(url, content, callBack);
    }

    /**
     * 查询用户银行卡
     */
    private void queryBankcard() {
        // Stays empty if building the JSON fails, and the empty body is still posted.
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("userPhone", AppContext.getInstance().getProperty("mobile"));//用户手机号
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callBack = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                ((BaseActivity) mContext).hideWaitDialog();
                // An empty response, or a map with no entries, ends quietly after the dialog is
                // hidden, leaving the user on this screen with no message.
                if (response.equals("")) {
                    return;
                } else {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map == null || map.size() == 0) {
                        return;
                    }
                    String status = map.get("success");
                    // When "success" is "true", the "data" field is parsed into its own key/value
                    // map and passed to BlankListAty as the "map" extra. Any other value opens
                    // BlankCardAty with no extras.
                    if (status.equals("true")) {
                        Intent it = new Intent(mContext, BlankListAty.class);
                        it.putExtra("map", (Serializable) JSONUtils.parseKeyAndValueToMap(map.get("data")));
                        mContext.startActivity(it);
                    } else {
                        Intent it = new Intent(mContext, BlankCardAty.class);
                        mContext.startActivity(it);
                    }
                }
            }
        };
        ((BaseActivity) mContext).showWaitDialog();
        String url = "http://203.0.113.10:8080/transport/bankcard/queryBankcard.do";
        // Posted after the wait dialog is shown; the callback hides it on every path.
        HttpUtil.post(url, content, callBack);
    }
}
