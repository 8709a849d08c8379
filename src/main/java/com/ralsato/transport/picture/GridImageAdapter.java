/*
 * Shows the picked images in a grid, followed by an add cell while fewer than selectMax are
 * picked. getItemCount and getItemViewType make the cell just after the last image the add cell.
 * Binding the add cell wires the add listener; binding an image loads it with Glide and wires its
 * delete mark and item click. Deleting edits the list given to setList in place and notifies the
 * removed cell and the cells that shift.
 */
package com.ralsato.transport.picture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsato.transport.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the chosen photos with an "add" cell after them while fewer than selectMax are chosen.
 * The add cell calls onAddPicClick; a photo calls onItemClick; its delete mark removes it from the
 * list the caller handed in.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Starts empty, so with the default selectMax of 9 the grid holds only the add cell until
     * setList is called.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three images give four cells, the fourth being the add cell. Nine
        // images give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size exists only when getItemCount has added the extra
        // cell.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_gridimage, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // Clears any Glide load still aimed at this recycled view, so a photo cannot land over
            // the add icon.
            Glide.clear(holder.mImg);
            holder.mImg.setImageResource(android.R.drawable.ic_menu_add);
            holder.mImg.setScaleType(ImageView.ScaleType.CENTER);
            holder.mDel.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed file is used when there is one, otherwise the original path.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(new File(path)).centerCrop().into(holder.mImg);
        holder.mDel.setVisibility(View.VISIBLE);
        holder.mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because earlier deletes shift positions
                // without rebinding this holder. The size check ignores a position past the
                // images.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Removing index 1 from three images leaves a size of 2, so 2 + 1 - 1 = 2
                    // cells from position 1 are rebound. These are the shifted image and the add
                    // cell after it.
                    notifyItemRangeChanged(index, list.size() + 1 - index);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // This may pass NO_POSITION if the holder was removed before the click.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mDel;

        ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.gridimage_img);
            mDel = (ImageView) view.findViewById(R.id.gridimage_del);
        }
    }
}
