/*
 * Adapter that reserves its last position for a loading footer and hands every other position to a
 * subclass through the two abstract methods, so the subclass's getItemCount must count that footer
 * row. In a grid the footer spans the whole row. Its text can be changed through changeFooterText,
 * and a remembered hint is applied whenever a new footer is inflated.
 */
package com.ralsato.transport.view.recyclerview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsato.transport.R;

public abstract class BaseLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL_ITEM = 0;
    private static final int TYPE_LOADING_ITEM = 1;
    private boolean mIsLoading = false;
    private LoadingViewHolder mLoadingViewHolder;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    public BaseLoadMoreAdapter(Context context, RecyclerView recyclerView) {
        // Must run after the RecyclerView has its layout manager, otherwise no span lookup is
        // installed.
        setSpanCount(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_NORMAL_ITEM) {
            holder = onCreateNormalViewHolder(parent);
        } else {
            // Only the latest footer holder is kept, so later text changes reach just that one.
            mLoadingViewHolder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_footer_view, parent, false));
            if (!TextUtils.isEmpty(hintText)) {
                mLoadingViewHolder.recyclerview_footer_text.setText(hintText);
            }
            holder = mLoadingViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The footer is never bound, so its text changes only at creation or through
        // changeFooterText.
        if (type == TYPE_NORMAL_ITEM) {
            onBindNormalViewHolder(holder, position);
        }

    }

    public void changeFooterText() {
        if (mLoadingViewHolder != null) {
            if (mLoadingViewHolder.recyclerview_footer_text.getVisibility() != View.VISIBLE) {
                mLoadingViewHolder.recyclerview_footer_text.setVisibility(View.VISIBLE);
            }
            // Fixed text that does not update hintText, so a footer inflated later shows the
            // stored hint or the layout's own text instead.
            mLoadingViewHolder.recyclerview_footer_text.setText("没有更多产品了");
            notifyItemChanged(getItemCount() + 1);
        }
    }

    private String hintText;

    public void changeFooterText(CharSequence s) {
        // Empty text keeps the previous hint but is still written to the live footer.
        if (!TextUtils.isEmpty(s)) {
            hintText = s.toString();
        }
        if (mLoadingViewHolder != null) {
            if (mLoadingViewHolder.recyclerview_footer_text.getVisibility() != View.VISIBLE) {
                mLoadingViewHolder.recyclerview_footer_text.setVisibility(View.VISIBLE);
            }
            mLoadingViewHolder.recyclerview_footer_text.setText(s);
            notifyItemChanged(getItemCount() + 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position is the footer when it is the last one, e.g. with 11 items position 10 is the
        // footer and 0 to 9 are normal.
        return getItemCount() == position + 1 ? TYPE_LOADING_ITEM : TYPE_NORMAL_ITEM;
    }

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent);

    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    private boolean canScrollDown(RecyclerView recyclerView) {
        return ViewCompat.canScrollVertically(recyclerView, 1);
    }

    private void setSpanCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // Normal rows take one span and the footer takes all of them, e.g. 1 and 3
                    // with a span count of 3.
                    return viewType == TYPE_NORMAL_ITEM ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered managers are only stored; no full-span setting is made for them here.
            mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        TextView recyclerview_footer_text;

        public LoadingViewHolder(View view) {
            super(view);
            recyclerview_footer_text = (TextView) view.findViewById(R.id.recyclerview_footer_text);
        }
    }
}
