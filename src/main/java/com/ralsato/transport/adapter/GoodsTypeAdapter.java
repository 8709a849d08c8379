/*
 * Shows a list of ItemSelectFlag rows as a single-choice picker. The row whose status is 1 is
 * drawn selected in the ablue colour, and rows with status 0 use the normal text colour. Row
 * height is scaled from the display width, which is read once in the constructor. A tap on an
 * unselected row rewrites the status of every item so only that row is 1, then refreshes the whole
 * list. The tapped item and its position are then reported to the registered listener, and the
 * caller's list is changed in place.
 */
package com.ralsato.transport.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsato.transport.R;
import com.ralsato.transport.bean.ItemSelectFlag;
import com.ralsato.transport.util.PhoneInfoUtil;

import java.util.List;

public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Shared by reference with the caller, so status changes made on tap show up directly in the
     * caller's list.
     */
    public List<ItemSelectFlag> mData;
    private LayoutInflater inflater;
    private onClickListener mOnClickListener;
    /**
     * Display width in pixels, read once at construction and not refreshed afterwards.
     */
    private int screenWidth;

    public GoodsTypeAdapter(Context mContext, List<ItemSelectFlag> mData) {
        this.mContext = mContext;
        this.mData = mData;
        inflater = LayoutInflater.from(mContext);
        screenWidth = PhoneInfoUtil.getInstance().getDisplayWidth(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_usecartype, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Height is 70/720 of the display width with integer division: a 1080 px wide screen gives
        // 1080*70/720 = 105 px, and a 1000 px screen gives 97 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (screenWidth * 70 / 720));
        holder.layout.setLayoutParams(params);
        holder.tv_content.setText(mData.get(position).getContent());
        // Only statuses 0 and 1 are handled; any other value leaves the recycled view's earlier
        // selected state and colour in place.
        if (mData.get(position).getStatus() == 0) {
            holder.tv_content.setSelected(false);
            holder.tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor));
        } else if (mData.get(position).getStatus() == 1) {
            holder.tv_content.setSelected(true);
            holder.tv_content.setTextColor(ContextCompat.getColor(mContext, R.color.ablue));
        }
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected skips the reset and refresh, but still
                // fires the listener below.
                if (!view.isSelected()) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (i == position) {
                            mData.get(i).setStatus(1);
                        } else {
                            mData.get(i).setStatus(0);
                        }
                    }
                    // A full refresh is needed because the previously selected row, wherever it is
                    // in the list, must be rebound to lose its highlight.
                    notifyDataSetChanged();
                }
                // Called without a null check, so setOnClickListener must be called before any row
                // can be tapped.
                mOnClickListener.onClick(mData.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnClickListener(onClickListener mOnItemClickLitener) {
        this.mOnClickListener = mOnItemClickLitener;
    }

    /**
     * Receives the tapped item after its status has been updated, together with the position
     * captured when the row was bound.
     */
    public interface onClickListener {
        void onClick(ItemSelectFlag item, int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView tv_content;

        public ViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            tv_content = v.findViewById(R.id.tv_content);
        }
    }
}
