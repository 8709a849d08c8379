/*
 * Shows YunDanDetail records as RecyclerView rows: the start and end place text joined by "-", the
 * requiring user, the formatted creation time, the driver, the car number and a state label from
 * YunDanDetialActivity.getYunDanState. A divider line appears under every row except the last.
 * Tapping a row's content area opens YunDanDetialActivity with the record attached under the extra
 * key "data". The list is held in a public field, so code that changes it must tell the adapter
 * before rows are redrawn.
 */
package com.ralsato.transport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsato.transport.R;
import com.ralsato.transport.bean.YunDanDetail;
import com.ralsato.transport.mine.YunDanDetialActivity;
import com.ralsato.transport.util.DateUtil;

import java.util.List;

public class YundanAdapter extends RecyclerView.Adapter<YundanAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    public List<YunDanDetail> mData;

    public YundanAdapter(Context mContext, List<YunDanDetail> mdata) {
        this.mContext = mContext;
        this.mData = mdata;
        this.inflater = LayoutInflater.from(mContext);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_yundan, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Visibility is set in both branches because a recycled holder keeps its last state. With
        // a single item, position 0 equals size - 1, so that row has no line.
        if (position == mData.size()-1){
            holder.adapter_yundan_line.setVisibility(View.GONE);
        } else {
            holder.adapter_yundan_line.setVisibility(View.VISIBLE);
        }

        // Final so the click handler below captures the record bound now. The handler is replaced
        // on every bind, so a recycled row opens its current record.
        final YunDanDetail detail = mData.get(position);
        holder.tv_address.setText(detail.getStart_place_text() + "-" + detail.getEnd_place_text());
        holder.tv_boss.setText(detail.getRequire_user());
        holder.tv_time.setText(DateUtil.getStandardTime(detail.getCreate_time()));
        holder.tv_dirver.setText(detail.getDriver_user());
        holder.tv_carid.setText(detail.getCar_num());
        holder.tv_status.setText(YunDanDetialActivity.getYunDanState(detail.getState()));
        holder.yundan_item_content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  yudan_detail = new Intent(mContext, YunDanDetialActivity.class);
                // The detail screen must read the record back under the same "data" key.
                yudan_detail.putExtra("data", detail);
                mContext.startActivity(yudan_detail);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up each view once per inflated row so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View adapter_yundan_line;
        TextView tv_address, tv_boss, tv_time, tv_status, tv_dirver, tv_carid;
        RelativeLayout yundan_item_content_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            adapter_yundan_line= itemView.findViewById(R.id.adapter_yundan_line);
            yundan_item_content_layout = (RelativeLayout) itemView.findViewById(R.id.yundan_item_content_layout);
            tv_address = (TextView) itemView.findViewById(R.id.adapter_yundan_address);
            tv_boss = (TextView) itemView.findViewById(R.id.adapter_yundan_boss);
            tv_time = (TextView) itemView.findViewById(R.id.adapter_yundan_time);
            tv_status = (TextView) itemView.findViewById(R.id.adapter_yundan_status);
            tv_dirver = (TextView) itemView.findViewById(R.id.adapter_yundan_dirver);
            tv_carid = (TextView) itemView.findViewById(R.id.adapter_yundan_carid);
        }
    }
}
