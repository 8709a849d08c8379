/*
 * Lists bank cards in a RecyclerView, one row per map in the list given to the constructor. Each
 * row fills four text views from the accountBank, accountNumber, accountName and openingBank keys.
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

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的银行卡列表
 */
public class BlankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private ArrayList<Map<String, String>> mData;

    public BlankAdapter(Context context, ArrayList<Map<String, String>> data) {
        mLayoutInflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes the caller makes show up after the adapter is
        // notified.
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.list_item_blank, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only builds ItemViewHolder, so the
        // casts below hold. A key missing from the card map gives null text.
        Map<String, String> card = mData.get(position);
        ((ItemViewHolder) holder).blank_bank.setText(card.get("accountBank"));
        ((ItemViewHolder) holder).blank_number.setText(card.get("accountNumber"));
        ((ItemViewHolder) holder).blank_name.setText(card.get("accountName"));
        ((ItemViewHolder) holder).blank_kaihu.setText(card.get("openingBank"));
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size, so an empty list shows no rows and position in
        // onBindViewHolder stays within the list.
        return mData.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View vBackground;
        public View vItem;
        public ImageView ivDone;
        public ImageView ivSchedule;
        public TextView blank_bank;
        public TextView blank_number;
        public TextView blank_name;
        public TextView blank_kaihu;

        /**
         * All eight views are looked up once, when the row is inflated, so each later bind reuses
         * them without new lookups.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            vBackground = itemView.findViewById(R.id.rl_background);
            vItem = itemView.findViewById(R.id.ll_item);
            ivDone = (ImageView) itemView.findViewById(R.id.iv_done);
            ivSchedule = (ImageView) itemView.findViewById(R.id.iv_schedule);
            blank_bank = (TextView) itemView.findViewById(R.id.item_blank_bank);
            blank_number = (TextView) itemView.findViewById(R.id.item_blank_number);
            blank_name = (TextView) itemView.findViewById(R.id.item_blank_name);
            blank_kaihu = (TextView) itemView.findViewById(R.id.item_blank_kaihu);
        }
    }
}
