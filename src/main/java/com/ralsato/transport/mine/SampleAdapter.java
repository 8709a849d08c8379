/*
 * Shows a list of message maps as RecyclerView rows and handles taps on them. Each row shows the
 * title, the body and a formatted send time, plus a marker that is hidden once the map's "read"
 * value is "1". A tap posts a read update to the server, marks the map read locally and redraws
 * the list. For category "8" the tap also opens a bottom dialog built from the message's "ext"
 * JSON, whose accept and reject buttons each ask for confirmation before posting to the confirm or
 * cancel endpoint. Every request shows the host activity's wait dialog and hides it in the
 * callback.
 */
package com.ralsato.transport.mine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.dialog.DialogHelp;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.DateUtil;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.view.MyDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the dialog from the latest provideDialog call so its listeners can dismiss it; each
     * call replaces it.
     */
    private MyDialog mProvideDialog;
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept as is, not copied, so the click handler's "read" writes change the
     * caller's maps too.
     */
    private ArrayList<Map<String, String>> mData;
    /**
     * Cast to BaseActivity for the wait dialog on every request, so the adapter must be built with
     * a BaseActivity as its context.
     */
    private Context mcontent;
    private String goodstypeText = "";

    public SampleAdapter(Context context, ArrayList<Map<String, String>> data) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = data;
        mcontent = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params, while RecyclerView adds the view itself.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.list_item_sample, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Map<String,String> map = mData.get(position);
        ((ItemViewHolder)holder).ry_title.setText(map.get("title"));
        ((ItemViewHolder)holder).ry_content.setText(map.get("body"));
        // Each message map needs a "read" entry; "1" hides the marker and any other value shows
        // it.
        if(map.get("read").equals("1")){
            ((ItemViewHolder)holder).ry_leibie.setVisibility(View.GONE);
        }else {
            ((ItemViewHolder)holder).ry_leibie.setVisibility(View.VISIBLE);
        }
        String time = map.get("sendTime");
        // sendTime is milliseconds held as a decimal string; dividing by 1000 gives DateUtil
        // seconds, so "12345678" becomes 12345.
        long stamp=Long.parseLong(time)/1000;
        String standardTime = DateUtil.getStandardTime(stamp);
        ((ItemViewHolder)holder).ry_time.setText(standardTime);

        ((ItemViewHolder)holder).vBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server update is sent first, then the local map is set to read and
                // notifyDataSetChanged rebinds all rows, so the marker goes away without waiting
                // for the response.
                updateMsgRead(mData.get(position));
                mData.get(position).put("read","1");
                notifyDataSetChanged();
                // Only category "8" opens the accept/reject dialog, which reads the message's
                // "ext" field.
                if(map.get("category").equals("8")){
                    provideDialog(mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return null == mData ? 0 : mData.size();
    }

    //单条消息修改已读
    private void updateMsgRead(Map<String, String> message){
        // The message is identified by the stored mobile account plus its sendTime; if building
        // the JSON fails, content stays empty and the empty string is still posted.
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("account", AppContext.getInstance().getProperty("mobile"));
            strJson.put("sendTime",message.get("sendTime"));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<String> callback = new StringCallback(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                ((BaseActivity) mcontent).hideWaitDialog();
                // An empty response shows the failure toast; otherwise the response is parsed but
                // the result is not used.
                if (response.equals(""))
                    AppContext.showToast("操作失败");
                else {
                    JSONUtils.parseKeyAndValueToMap(response);
                }
            }
        };
        ((BaseActivity) mcontent).showWaitDialog();
        HttpUtil.post( "http://203.0.113.10:8080/transport/pushMsg/updateMsgRead.do" , content, callback);

    }

    /**
     * Called from provideDialog with the parsed "ext" map, not the message map, so the id comes
     * from ext's "provideId"; org.json drops a key whose value is null.
     */
    private void confirmProvide(Map<String, String> message){
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("id", message.get("provideId"));
            strJson.put("cash",message.get("cash"));
            strJson.put("oil",message.get("oil"));
            strJson.put("sign",message.get("sign"));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<String> callback = new StringCallback(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                ((BaseActivity) mcontent).hideWaitDialog();
                if (response.equals(""))
                    AppContext.showToast("操作失败");
                else {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    // A null parse result or any "success" value other than "true" counts as
                    // failure; the response is expected to hold a "success" key.
                    if(map == null)
                        AppContext.showToast("操作失败");
                    else if(map.get("success").equals("true"))
                        AppContext.showToast("操作成功");
                    else
                        AppContext.showToast("操作失败");
                }
            }
        };
        ((BaseActivity) mcontent).showWaitDialog();
        HttpUtil.post( "http://203.0.113.10:8080/transport/provide/confirmProvide.do" , content, callback);

    }

    /**
     * Same request body and response handling as confirmProvide, with only the endpoint different,
     * so a change to one usually belongs in both.
     */
    private void cancelProvide(Map<String, String> message){
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("id",message.get("provideId"));
            strJson.put("cash",message.get("cash"));
            strJson.put("oil",message.get("oil"));
            strJson.put("sign",message.get("sign"));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<String> callback = new StringCallback(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                ((BaseActivity) mcontent).hideWaitDialog();
                if (response.equals(""))
                    AppContext.showToast("操作失败");
                else {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if(map == null)
                        AppContext.showToast("操作失败");
                    else if(map.get("success").equals("true"))
                        AppContext.showToast("操作成功");
                    else
                        AppContext.showToast("操作失败");
                }
            }
        };
        ((BaseActivity) mcontent).showWaitDialog();
        HttpUtil.post( "http://203.0.113.10:8080/transport/provide/cancelProvide.do" , content, callback);

    }


    /**
     * Finds the row views once for each inflated row; onBindViewHolder reads only ry_title,
     * ry_content, ry_leibie, ry_time and vBackground, which is the click target.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View vItem;
        View vBackground;
        TextView ry_content;
        TextView ry_time;
        TextView ry_leibie;
        TextView ry_title;
        TextView ry_state;


        TextView tvItem;
        ImageView ivDone;
        ImageView ivSchedule;
        public ItemViewHolder(View itemView) {
            super(itemView);
            vBackground = itemView.findViewById(R.id.rl_background);
            vItem = itemView.findViewById(R.id.ll_item);
            ry_content=(TextView)itemView.findViewById(R.id.adapter_ry_content);
            ry_leibie=(TextView)itemView.findViewById(R.id.adapter_ry_liebei);
            ry_time=(TextView)itemView.findViewById(R.id.adapter_ry_time);
            ry_title=(TextView)itemView.findViewById(R.id.adapter_ry_title);
            ivDone = (ImageView) itemView.findViewById(R.id.iv_done);
            ivSchedule = (ImageView) itemView.findViewById(R.id.iv_schedule);
            ry_state = (TextView) itemView.findViewById(R.id.adapter_ry_state);

        }
    }


        /**
         * Builds a new dialog on each call: the message body and the ext amounts are shown, the
         * close icon and the backdrop dismiss it, and accept or reject each go through a second
         * confirmation.
         */
        private void provideDialog(Map<String, String> messagemap) {
            mProvideDialog = new MyDialog(mcontent, R.style.dialog_style);
            View view = LayoutInflater.from(mcontent).inflate(R.layout.dialog_queren, null);
            mProvideDialog.setContentView(view);
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProvideDialog.dismiss();
                }
            });
            final RelativeLayout dialog_layout = (RelativeLayout) view.findViewById(R.id.queren_layout);
            final ScrollView content_layout = (ScrollView) view.findViewById(R.id.content_layout);
            final TextView conten = (TextView) view.findViewById(R.id.queren_conten);
            TextView price = (TextView) view.findViewById(R.id.queren_price);
            TextView no = (TextView) view.findViewById(R.id.queren_no);
            TextView yes = (TextView) view.findViewById(R.id.queren_yes);

            conten.setText(messagemap.get("body"));

            // Missing amounts default to "0", so an ext holding only cash "100" shows oil 0 and
            // sign 0.
            final Map<String, String> mapext = JSONUtils.parseKeyAndValueToMap(messagemap.get("ext"));
            String cash = "0";
            String Oil = "0";
            String sign = "0";
            if(mapext.get("cash")!= null)
                cash = mapext.get("cash");
            if(mapext.get("oil")!= null)
                Oil = mapext.get("oil");
            if(mapext.get("sign")!= null)
                sign = mapext.get("sign");
            price.setText("具体金额为: 现金 "+cash+"   油卡 "+Oil+"   回单 "+sign);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelp.getConfirmDialog(mcontent, "是否同意？", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is sent before the dialog is dismissed; the result
                            // arrives later as a toast from the callback.
                            confirmProvide(mapext);
                            mProvideDialog.dismiss();
                        }
                    }).show();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelp.getConfirmDialog(mcontent, "是否拒绝？", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelProvide(mapext);
                            mProvideDialog.dismiss();
                        }
                    }).show();
                }
            });

            mProvideDialog.setAnimationView(dialog_layout, content_layout);
            // consume clicks on the content so they don't reach the dismissing background
            content_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            // The root layout is the dimmed backdrop, so a tap there closes the dialog, while the
            // content's empty listener above stops taps from reaching it.
            dialog_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mProvideDialog.dismiss();
                }
            });
            WindowManager.LayoutParams localLayoutParams = mProvideDialog.getWindow()
                    .getAttributes();

            // The window fills the screen from the bottom so the backdrop covers everything and
            // the content can slide up from below.
            localLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            localLayoutParams.gravity = Gravity.BOTTOM;
            localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mProvideDialog.getWindow().setAttributes(localLayoutParams);
            mProvideDialog.setCanceledOnTouchOutside(true);
            mProvideDialog.setCanceledOnTouchOutside(true);
            //监听dialog打开的动画
            mProvideDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    // The value runs from 1 to 0 over 300 ms. translationY is value times the
                    // content height, so the content starts one full height below and rises to 0.
                    // The backdrop alpha is 255*(1-value), so it fades in from 0 to 255. At
                    // halfway (0.5) the offset is half the height and the alpha is 127.
                    ValueAnimator an = ValueAnimator.ofFloat(1, 0).setDuration(300);
                    an.setInterpolator(new AccelerateDecelerateInterpolator());
                    an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            content_layout.setTranslationY(value
                                    * content_layout.getHeight());
                            // The cast requires the backdrop's background to be a ColorDrawable in
                            // the dialog layout.
                            ColorDrawable background = (ColorDrawable) dialog_layout
                                    .getBackground();
                            background.setAlpha((int) (255 * (1 - value)));
                        }
                    });
                    an.start();
                }
            });
            mProvideDialog.show();
        }

}
