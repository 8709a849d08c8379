/*
 * Lists FamilDetailbean.TopNTrackingBean entries as rows of start place, end place, creation time,
 * goods type and goods weight. Row taps are forwarded to an optional listener. The caller's list
 * is kept by reference and read on every count and bind. It must therefore be non-null, and
 * changes to it appear only after the usual notify calls.
 */
package com.ralsato.transport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsato.transport.R;
import com.ralsato.transport.bean.FamilDetailbean;
import com.ralsato.transport.util.DateUtil;

import java.util.List;

public class FamilarRelyAdapter extends RecyclerView.Adapter<FamilarRelyAdapter.ViewHolder> {


    private LayoutInflater inflater;
    private List<FamilDetailbean.TopNTrackingBean> mData;
    private Context mContext;

    public FamilarRelyAdapter(Context context, List<FamilDetailbean.TopNTrackingBean> data) {
        this.mContext = context;
        this.mData = data;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_familarrely, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // One entry per row; position is assumed to lie within mData's bounds.
        final FamilDetailbean.TopNTrackingBean topNTrackingBean = mData.get(position);


        holder.familarrely_startplace.setText(topNTrackingBean.getStart_place_text());
        holder.familarrely_endplace.setText(topNTrackingBean.getEnd_place_text());

        long CreateTime = topNTrackingBean.getCreate_time();
        holder.familarrely_time.setText(DateUtil.getStandardTime(CreateTime));

        holder.familarrely_goodsname.setText(topNTrackingBean.getGoods_type_text());

        holder.familarrely_wei.setText(topNTrackingBean.getGoods_weight());


        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinds the tapped row, then hands the listener the entry found at this position
                // in mData at tap time.
                notifyItemChanged(position);
                if (null != mOnClickListener) {
                    mOnClickListener.onClick(mData.get(position), position);

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The list's size is read directly, so it must not be null; an empty list shows no rows.
        return mData.size();
    }

    /**
     * Receives the tapped entry and its position. Only one listener is held, and setting another
     * replaces it. With none set, a tap only rebinds the row.
     */
    public interface onmClickListener {
        void onClick(FamilDetailbean.TopNTrackingBean t, int position);
    }

    private FamilarRelyAdapter.onmClickListener mOnClickListener;

    public void setOnClickListener(FamilarRelyAdapter.onmClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }


    /**
     * Finds each row's five text views and its clickable container once, when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView familarrely_goodsname, familarrely_wei, familarrely_startplace, familarrely_endplace, familarrely_time;
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            familarrely_endplace = (TextView) itemView.findViewById(R.id.familarrely_endplace);
            familarrely_startplace = (TextView) itemView.findViewById(R.id.familarrely_startplace);
            familarrely_goodsname = (TextView) itemView.findViewById(R.id.familarrely_goodsname);
            familarrely_time = (TextView) itemView.findViewById(R.id.familarrely_time);
            familarrely_wei = (TextView) itemView.findViewById(R.id.familarrely_wei);
            layout = (LinearLayout) itemView.findViewById(R.id.familarrely_liner);
        }
    }
}
