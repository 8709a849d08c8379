/*
 * Binds FamilarBean drivers into rows showing avatar, name, plate, vehicle length and type, praise
 * rate and distance, and opens FamilarDetail with the bean when a row is tapped. Avatars load
 * through Glide from a server image endpoint. That request is signed with an MD5 of the picture
 * name plus the stored token. The phone icon confirms, then dials the driver's mobile if
 * CALL_PHONE is granted. Rows are created and filled through BaseLoadMoreAdapter's normal-row
 * hooks, and getItemCount reports one position beyond the data.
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

import com.bumptech.glide.Glide;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.bean.FamilarBean;
import com.ralsato.transport.dialog.DialogHelp;
import com.ralsato.transport.main.FamilarDetail;
import com.ralsato.transport.util.MD5Util;
import com.ralsato.transport.view.recyclerview.BaseLoadMoreAdapter;

import java.text.NumberFormat;
import java.util.List;

public class FamilarAdapter extends BaseLoadMoreAdapter {

    /**
     * 数据内容
     */
    public List<FamilarBean> mData;
    private Context mContext;

    public FamilarAdapter(RecyclerView recyclerView, Context context, List<FamilarBean> data) {
        super(context, recyclerView);
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_famillist,
                parent,
                false));
    }

    @Override
    public void onBindNormalViewHolder(final RecyclerView.ViewHolder holders, int position) {
        ViewHolder holder = (ViewHolder) holders;
        // Only data positions, 0 to mData.size()-1, may reach this method. The extra position
        // counted by getItemCount has no bean, and mData.get on it would throw.
        final FamilarBean data = mData.get(position);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FamilarDetail.class);
                // The whole bean is sent under the key FamilarBean, so FamilarDetail must read
                // that key. The bean type must also stay Serializable or Parcelable for this
                // putExtra overload to accept it.
                intent.putExtra("FamilarBean", data);
                mContext.startActivity(intent);
            }
        });

        if (data.getUserPic() != null) {//头像图片
            // The request carries picName, uid and a sign. The sign is the MD5 of the picture name
            // followed by the token property. Both the id and token properties must therefore be
            // present in AppContext before avatars can load.
            String uid = AppContext.getInstance().getProperty("id");
            String sign = data.getUserPic() + AppContext.getInstance().getProperty("token");
            String newsign = MD5Util.MD5(sign);
            String content = "picName=" + data.getUserPic() + "&uid=" + uid + "&sign=" + newsign;

            String accessUrl = "http://203.0.113.10:8080/transport/pic/getImage.do?" + content;

            // Glide ties the load to this ImageView, so when a row is recycled its older request
            // is replaced by this one.
            Glide.with(mContext).load(accessUrl).into(holder.img_headpic);
        } else {
            Glide.clear(holder.img_headpic); // a reused row drops the avatar of the driver it showed before
        }

        //车长/车型
        holder.tv_carlenandstype.setText(data.getCarLengthText() + "/" + data.getCarTypeText());
        //好评率，评价少于3条时只显示提示
        if (data.getCommentNum() < 3) {
            holder.tv_Comment.setText("评价少于3条");
        } else {

            // Keeps at most two fraction digits, and the output follows the device locale.
            // Example: 7 praises out of 9 comments gives 7/9*100 = 77.777…, shown as 77.78. The
            // float casts stop the division from truncating to 0, and the < 3 branch above
            // guarantees the divisor is never 0.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            String result = numberFormat.format((float) data.getPraiseCommentNum() / (float) data.getCommentNum() * 100);

            holder.tv_Comment.setText("好评率百分之" + result);
        }
        //车牌号
        holder.tv_carnum.setText(data.getCarNum());
        //驾驶员姓名
        holder.tv_name.setText(data.getUserName());
        //距离

        int km = 0;
        // The division is integer arithmetic, so the distance truncates to whole kilometres: 2500
        // gives 2, and 999 gives 0.
        if (data.getDistance() != 0) {
            km = data.getDistance() / 1000;
        }

        holder.tv_distance.setText("距离我" + km + "公里");
        //拨号
        holder.img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile number is read at tap time from the bean bound to this row, then held
                // final so the dialog callback can use it.
                final String phone_number = data.getMobile();
                DialogHelp.getConfirmDialog(mContext, "是否要拨打司机电话",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //这是拨号的动作
                                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number));
                                // ACTION_CALL requires CALL_PHONE, so when the permission is
                                // missing this shows a toast and returns instead of letting
                                // startActivity throw a SecurityException.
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
        // A null or empty list reports 0 positions. Otherwise the count is one more than the data,
        // e.g. 10 beans give 11 positions, and the last of these is not a bean.
        return mData != null && mData.size() > 0 ?
                mData.size() + 1 :
                0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_carnum, tv_carlenandstype, tv_Comment, tv_distance;
        private ImageView img_headpic, img_phone;
        LinearLayout layout;

        public ViewHolder(View v) {
            super(v);
            layout = (LinearLayout) v.findViewById(R.id.item_familar_liner);
            img_headpic = (ImageView) v.findViewById(R.id.item_familar_img_headpic);
            tv_name = (TextView) v.findViewById(R.id.item_familar_tv_name);
            tv_carnum = (TextView) v.findViewById(R.id.item_familar_tv_carnum);
            tv_carlenandstype = (TextView) v.findViewById(R.id.item_familar_tv_carlenandstype);
            tv_Comment = (TextView) v.findViewById(R.id.item_familar_tv_Comment);
            tv_distance = (TextView) v.findViewById(R.id.item_familar_tv_distance);
            img_phone = (ImageView) v.findViewById(R.id.item_familar_img_phone);

        }
    }

}
