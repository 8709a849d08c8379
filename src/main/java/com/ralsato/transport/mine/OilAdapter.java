/*
 * Binds oil card rows, each a map of string fields, to the list_item_oil layout for a
 * RecyclerView. onBindViewHolder reads the card number, the oilType code and the addTime timestamp
 * from the row map and fills the holder's text views. The item count is the size of the list
 * passed in. ItemViewHolder also holds the background, foreground and icon views that a swipe
 * callback uses to draw behind a row.
 */
package com.ralsato.transport.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsato.transport.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class OilAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied, so whoever changes this list must call the matching notify
     * method.
     */
    private ArrayList<Map<String, String>> mData;

    public OilAdapter(Context context, ArrayList<Map<String, String>> data) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mData = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself, while parent still supplies
        // the layout params.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.list_item_oil, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ItemViewHolder) holder).oil_kahao.setText(mData.get(position).get("oilNum"));
        ((ItemViewHolder) holder).oil_leixing.setText("加油卡");
        String oilType = mData.get(position).get("oilType");
        // oilType "1" and "2" each select an issuer label; any other value leaves oil_suoshu
        // unchanged.
        if(oilType.equals("1")){
            ((ItemViewHolder) holder).oil_suoshu.setText("中国石油");
        }else if(oilType.equals("2")){
            ((ItemViewHolder) holder).oil_suoshu.setText("中国石化");
        }
        // addTime is a count of milliseconds since the epoch in string form; a non-numeric value
        // throws NumberFormatException here.
        long createTime=Long.parseLong(mData.get(position).get("addTime"));
        // Formats in the device's default time zone as year-month-day hour:minute:second.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(createTime);
        String format = df.format(date);
        ((ItemViewHolder) holder).oil_time.setText(format);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem;
        public View vBackground;
        public TextView oil_kahao;
        public TextView oil_leixing;
        public TextView oil_suoshu;
        public ImageView ivDone;
        public ImageView ivSchedule;
        public View vItem;
        public TextView oil_time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vBackground = itemView.findViewById(R.id.rl_background);
            vItem = itemView.findViewById(R.id.ll_item);
            oil_kahao=(TextView)itemView.findViewById(R.id.item_oil_kahao);
            oil_leixing =(TextView)itemView.findViewById(R.id.item_oil_leixing);
            oil_suoshu=(TextView)itemView.findViewById(R.id.item_oil_suoshu);
            ivDone = (ImageView) itemView.findViewById(R.id.iv_done);
            ivSchedule = (ImageView) itemView.findViewById(R.id.iv_schedule);
            // oil_time is looked up inside vItem, the foreground row, while the other views are
            // looked up from the whole item view.
            oil_time=(TextView)vItem.findViewById(R.id.item_oil_time);
        }
    }
}
