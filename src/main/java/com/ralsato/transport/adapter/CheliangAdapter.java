/*
 * Renders a list of vehicles, each held as a map of strings, into rows showing driver name,
 * vehicle type and length, and plate number, with a divider under every row except the last.
 * Tapping a row rebinds it and then passes its map and index to the listener given through
 * setOnClickListener. Tapping the phone icon asks for confirmation and then dials the row's
 * driverPhone value, provided CALL_PHONE is granted. The caller's list is kept by reference, so
 * counts and binds always read its current contents.
 */
package com.ralsato.transport.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.dialog.DialogHelp;

import java.util.ArrayList;
import java.util.Map;

public class CheliangAdapter extends RecyclerView.Adapter<CheliangAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Each map is one vehicle row. The keys read here are driverName, carTypeText, carLengthText,
     * carNum and driverPhone. A missing key yields null, which string concatenation prints as the
     * word null.
     */
    private ArrayList<Map<String, String>> mData;
    private Context mContext;
    private String where;

    public CheliangAdapter(Context context, ArrayList<Map<String, String>> data, String where) {
        this.mContext = context;
        this.mData = data;
        inflater = LayoutInflater.from(context);
        this.where = where;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_cheliang_item, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Map<String, String> map = mData.get(position);

        // 最后一项不显示分隔线
        if (position == mData.size() - 1) {
            holder.adapter_cheliang_line.setVisibility(View.GONE);
        } else {
            // The else branch is needed because holders are recycled: a holder that last showed
            // the final row would otherwise keep its divider hidden when reused further up the
            // list.
            holder.adapter_cheliang_line.setVisibility(View.VISIBLE);
        }

        holder.cheliang_item_dirver.setText(map.get("driverName"));

        // Type and length are joined with three spaces, e.g. values A and B give "A   B".
        holder.cheliang_item_info.setText(map.get("carTypeText") + "   " + map.get("carLengthText"));

        holder.cheliang_item_carid.setText(map.get("carNum"));

        holder.layout.setOnClickListener(new View.OnClickListener() {   //列表点击事件
            @Override
            public void onClick(View v) {
                // Rebinds this row before the callback runs. The callback then gets the map found
                // at this position in mData at tap time, not the map captured when the row was
                // bound.
                notifyItemChanged(position);
                if (null != mOnClickListener) {
                    mOnClickListener.onClick(mData.get(position), position);

                }
            }
        });

        //拨打电话
        holder.cheliang_item_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is looked up in mData only after the user confirms, so it comes
                // from whatever map sits at this position at that moment.
                DialogHelp.getConfirmDialog(mContext, "是否要拨打该司机电话",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intentPhone = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + mData.get(position).get("driverPhone")));


                                // ACTION_CALL requires CALL_PHONE, and startActivity throws a
                                // SecurityException without it. So when the permission is missing,
                                // this shows a toast and returns without starting the call.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission
                                        .CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    {
                                        AppContext.showToast("请在设置中授予应用相关权限");
                                        return;
                                    }
                                }

                                mContext.startActivity(intentPhone);
                            }
                        }).show();
            }
        });


    }


    @Override
    public int getItemCount() {
        // Counts only data rows, with no header or footer, so an empty list shows nothing.
        return mData.size();
    }


    /**
     * Receives the tapped row's map and its position. Only one listener is held, and a later
     * setOnClickListener call replaces it. With none set, a tap only rebinds the row.
     */
    public interface onmClickListener {
        void onClick(Map<String, String> map, int position);
    }

    private onmClickListener mOnClickListener;

    public void setOnClickListener(onmClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Looks up the row's views once per inflated item, so later binds reuse these references
     * instead of searching the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cheliang_item_head, cheliang_item_call_phone, cheliang_item_address;
        TextView cheliang_item_dirver, cheliang_item_info, cheliang_item_carid, tv_status, tv_carid, tv_dirver;
        LinearLayout layout;
        View adapter_cheliang_line;

        public ViewHolder(View itemView) {
            super(itemView);
            cheliang_item_head = (ImageView) itemView.findViewById(R.id.cheliang_item_head);
            cheliang_item_dirver = (TextView) itemView.findViewById(R.id.cheliang_item_dirver);
            adapter_cheliang_line = itemView.findViewById(R.id.adapter_cheliang_line);
            cheliang_item_info = (TextView) itemView.findViewById(R.id.cheliang_item_info);
            cheliang_item_carid = (TextView) itemView.findViewById(R.id.cheliang_item_carid);
            cheliang_item_call_phone = (ImageView) itemView.findViewById(R.id.cheliang_item_call_phone);
            cheliang_item_address = (ImageView) itemView.findViewById(R.id.cheliang_item_address);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);

        }


    }
}
