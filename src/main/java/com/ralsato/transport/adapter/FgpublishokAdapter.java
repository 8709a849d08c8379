/*
 * Lists cargo postings the user has already published, each row showing start place, end place, a
 * vehicle and goods summary, and the creation time. The again button posts the row's SearchItem on
 * the default EventBus. Whichever subscriber accepts a SearchItem decides what happens next. Rows
 * are built and bound through BaseLoadMoreAdapter's normal-row hooks, and getItemCount reports one
 * position beyond the data.
 */
package com.ralsato.transport.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsato.transport.R;
import com.ralsato.transport.bean.SearchItem;
import com.ralsato.transport.util.DateUtil;
import com.ralsato.transport.view.PopupWindow7_0;
import com.ralsato.transport.view.recyclerview.BaseLoadMoreAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已经发布的货源
 */

public class FgpublishokAdapter extends BaseLoadMoreAdapter {
    /**
     * 数据内容
     */
    public List<SearchItem> mData;
    private Context mContext;

    public FgpublishokAdapter(RecyclerView recyclerView, Context context, List<SearchItem> data) {
        super(context, recyclerView);
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_publicok,
                parent,
                false));
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holders, int position) {
        ViewHolder holder = (ViewHolder) holders;
        // Only data positions reach this method; the extra position counted by getItemCount has no
        // item here.
        final SearchItem data = mData.get(position);

        holder.publishok_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Posts the bound item itself on the default bus. Registered subscribers whose
                // event parameter accepts a SearchItem receive it, and this adapter does nothing
                // further with the tap.
                EventBus.getDefault().post(data);

            }
        });
        holder.statrplace.setText(data.getStartPlaceText());

        holder.endplace.setText(data.getEndPlaceText());

        // The summary is length, a space, type, a space and slash, then weight followed directly
        // by goods type, e.g. L, T, 5 and G give "L T /5G".
        holder.info.setText(data.getCarLengthText() + " " + data.getCarTypeText() + " /" + data.getGoodsWeight() + data.getGoodsTypeText());

        long CreateTime = data.getCreateTime();
        holder.time.setText(DateUtil.getStandardTime(CreateTime));


    }

    /**
     * 获取全部数据量
     */
    @Override
    public int getItemCount() {
        // Gives 0 for a null or empty list and otherwise one more than the data, e.g. 3 items give
        // 4 positions.
        return mData != null && mData.size() > 0 ?
                mData.size() + 1 :
                0;
    }

    /**
     * Looks up the again button and four text fields once per inflated row, so later binds reuse
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView publishok_again, statrplace, endplace, info, time;

        public ViewHolder(View v) {
            super(v);
            publishok_again = (TextView) v.findViewById(R.id.item_publishok_again);
            statrplace = (TextView) v.findViewById(R.id.item_publishok_statrplace);
            endplace = (TextView) v.findViewById(R.id.item_publishok_endplace);
            info = (TextView) v.findViewById(R.id.item_publishok_info);
            time = (TextView) v.findViewById(R.id.item_publishok_time);

        }


    }


    private void popupWindowMethod(View view) {
        View popupwindow_view = LayoutInflater.from(mContext).inflate(R.layout.order_message, null);
        PopupWindow7_0 popupWindow = new PopupWindow7_0(popupwindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
