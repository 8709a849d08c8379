/*
 * Shows cargo postings (SearchItem) as rows with route, vehicle and goods summary, publisher name
 * and creation time, and each row offers three actions. Tapping the row opens
 * SearchResultDetailActivity with the item. The question button opens OrderAty with the item's id
 * as a string. The call button confirms, then dials a fixed service number that is the same for
 * every row. Rows plug into BaseLoadMoreAdapter's normal-row hooks, and getItemCount reports one
 * position beyond the data.
 */
package com.ralsato.transport.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.bean.SearchItem;
import com.ralsato.transport.dialog.DialogHelp;
import com.ralsato.transport.fragment.OrderAty;
import com.ralsato.transport.modules.search.activity.SearchResultDetailActivity;
import com.ralsato.transport.util.DateUtil;
import com.ralsato.transport.view.PopupWindow7_0;
import com.ralsato.transport.view.recyclerview.BaseLoadMoreAdapter;

import java.util.List;

public class FgMainProductAdapter extends BaseLoadMoreAdapter {

    /**
     * 数据内容
     */
    public List<SearchItem> mData;
    private Context mContext;

    public FgMainProductAdapter(RecyclerView recyclerView, Context context, List<SearchItem> data) {
        super(context, recyclerView);
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.fg_main_product_item,
                parent,
                false));
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holders, int position) {
        ViewHolder holder = (ViewHolder) holders;
        // Only positions 0 to mData.size()-1 arrive here; the extra position counted in
        // getItemCount has no SearchItem.
        final SearchItem data = mData.get(position);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchResultDetailActivity.class);
                // The item is sent under the key data, so the detail screen must read that key.
                // SearchItem must also remain Serializable or Parcelable for this overload.
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            }
        });


        // Start and end are joined by a hyphen, e.g. A and B give A-B.
        holder.fg_main_address.setText(data.getStartPlaceText() + "-" + data.getEndPlaceText());
        //车长/车型 /货重 货物类型

        holder.fg_main_info.setText(data.getCarLengthText() + " " + data.getCarTypeText() + " /" + data.getGoodsWeight() + data.getGoodsTypeText());

        //发布人姓名

        holder.fg_main_psersoninfo.setText(data.getRequireUserName());

        // The creation time is passed as a long to DateUtil.getStandardTime, whose result is the
        // row's date label.
        long createTime = data.getCreateTime();
        holder.fg_main_item_data.setText(DateUtil.getStandardTime(createTime));

        //跳入订单进行
        holder.fg_main_have_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(mContext, OrderAty.class);
                // Concatenating with an empty string turns the id into text, e.g. 42 becomes "42".
                // OrderAty must therefore read the id extra as a String.
                it.putExtra("id", data.getId() + "");
                mContext.startActivity(it);


            }
        });

        //拨号
        holder.fg_main_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tel: URI holds a constant number, so every row dials the same line, and only
                // after the user confirms.
                DialogHelp.getConfirmDialog(mContext, "是否要拨打服务热线",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //这是拨号的动作
                                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                                // ACTION_CALL requires CALL_PHONE. Without it, this shows a toast
                                // and returns rather than letting startActivity throw a
                                // SecurityException.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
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

    /**
     * 获取全部数据量
     */
    @Override
    public int getItemCount() {
        // Gives 0 for a null or empty list and otherwise one more than the data, e.g. 5 items give
        // 6 positions.
        return mData != null && mData.size() > 0 ?
                mData.size() + 1 :
                0;
    }

    /**
     * Both the call and question controls are cast to TextView, so the layout ids must point at
     * TextViews or the constructor throws a ClassCastException.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView fg_main_address, fg_main_info, fg_main_psersoninfo, fg_main_item_data, fg_main_call_phone, fg_main_have_question;
        RelativeLayout layout;

        public ViewHolder(View v) {
            super(v);
            fg_main_address = (TextView) v.findViewById(R.id.fg_main_address);
            fg_main_info = (TextView) v.findViewById(R.id.fg_main_info);
            fg_main_psersoninfo = (TextView) v.findViewById(R.id.fg_main_psersoninfo);
            fg_main_item_data = (TextView) v.findViewById(R.id.fg_main_item_data);
            fg_main_call_phone = (TextView) v.findViewById(R.id.fg_main_call_phone);
            fg_main_have_question = (TextView) v.findViewById(R.id.fg_main_have_question);
            layout = (RelativeLayout) v.findViewById(R.id.layout);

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
