/*
 * Shows plain strings in a popup list and passes taps to an optional listener with the text view,
 * the position and the tapped string. The list is held by reference and no selection state is
 * kept, so the adapter only displays and reports.
 */
package com.ralsato.transport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsato.transport.R;

import java.util.List;

public class PopSelectCityAdapter extends RecyclerView.Adapter<PopSelectCityAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mData;
    private LayoutInflater inflater;
    /**
     * Optional; while it is unset, taps do nothing.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public PopSelectCityAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_pop_select_city, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.pop_showlist_553_screen_content.setText(mData.get(position));
        // Set again on every bind, so a recycled row reports the position and text it now shows.
        holder.pop_showlist_553_screen_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the adapter be used before any listener is attached.
                if (mOnItemClickLitener != null) {
                    // The position is the one captured at bind time, and the string is read from
                    // the list at tap time using that position.
                    mOnItemClickLitener.onItemClick(holder.pop_showlist_553_screen_content, position,mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        /**
         * Receives the row's text view rather than the whole row, the index, and the tapped
         * string.
         */
        void onItemClick(View view, int i,String content);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView pop_showlist_553_screen_content;
        ImageView pop_showlist_553_screen_img;
        RelativeLayout pop_showlist_553_screen_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            pop_showlist_553_screen_content = itemView.findViewById(R.id.pop_showlist_553_screen_content);
            pop_showlist_553_screen_img = itemView.findViewById(R.id.pop_showlist_553_screen_img);
            pop_showlist_553_screen_layout = itemView.findViewById(R.id.pop_showlist_553_screen_layout);
        }
    }
}
