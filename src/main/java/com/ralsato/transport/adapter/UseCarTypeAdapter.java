/*
 * Turns a list of ItemSelectFlag entries into RecyclerView rows of text and makes them act as a
 * single-choice selector. Status 1 marks the chosen row, shown selected and in blue; status 0
 * marks the others, shown unselected in the normal text colour. Tapping an unselected row sets its
 * status to 1 and every other entry to 0, then redraws the whole list. The registered listener is
 * told about every tap, including taps on the row that is already chosen. Row height is scaled
 * from the screen width read once in the constructor.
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

public class UseCarTypeAdapter extends RecyclerView.Adapter<UseCarTypeAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private int screenWidth;
    private onClickListener mOnClickListener;
    public  List<ItemSelectFlag>mData;

    public UseCarTypeAdapter(Context mContext, List<ItemSelectFlag> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.inflater = LayoutInflater.from(mContext);
        // Read only here, so later width changes are not reflected in row heights.
        screenWidth = PhoneInfoUtil.getInstance().getDisplayWidth(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_usecartype, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Height is 70 px for every 720 px of screen width; a 1080 px screen gives 1080 * 70 / 720
        // = 105 px. Integer division drops any fraction.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth * 70) / 720);
        holder.layout.setLayoutParams(params);
        holder.tv_content.setText(mData.get(position).getContent());
        // A status other than 0 or 1 sets neither the selected state nor the colour, so a recycled
        // view keeps whatever it showed before.
        if (mData.get(position).getStatus() == 0){
            holder.tv_content.setSelected(false);
            holder.tv_content.setTextColor(ContextCompat.getColor(mContext,R.color.textcolor));
        }else if (mData.get(position).getStatus() == 1){
            holder.tv_content.setSelected(true);
            holder.tv_content.setTextColor(ContextCompat.getColor(mContext,R.color.ablue));
        }
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an unselected row resets the statuses and redraws; notifyDataSetChanged
                // rebinds every row, so each click handler again captures its current position.
                if (!view.isSelected()){
                    for (int i = 0 ; i<mData.size();i++){
                        if (i==position){
                            mData.get(i).setStatus(1);
                        }else {
                            mData.get(i).setStatus(0);
                        }
                    }
                    notifyDataSetChanged();
                }
                // Runs after the status update, so the listener sees the tapped item already
                // marked 1 when it was unselected before.
                if(mOnClickListener!=null){
                    mOnClickListener.onClick(mData.get(position),position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        RelativeLayout layout;
        public ViewHolder(View v) {
            super(v);
            layout = (RelativeLayout) v.findViewById(R.id.layout);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
        }
    }

    /**
     * Receives the tapped entry and its position as captured when the row was bound.
     */
    public interface onClickListener{
        void onClick(ItemSelectFlag item, int position);

    }
    public void setOnClickListener(onClickListener listener){
        this.mOnClickListener = listener;
    }
}
