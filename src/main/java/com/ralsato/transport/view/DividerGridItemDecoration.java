/*
 * Item decoration that splits each column gap between the two neighbouring cells so every cell
 * gives up the same width. It adds the row gap above every row except the first and, unless
 * hidden, draws one-pixel lines along each child's right and bottom edges.
 */
package com.ralsato.transport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the cells of a grid: a horizontal gap between columns and a vertical gap between
 * rows, in pixels; the gaps may be painted as divider lines or left empty.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private boolean showDivider = true;
    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context, int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        paint.setColor(Color.LTGRAY);
    }

    public void setDividerShowOrHide(boolean show) {
        this.showDivider = show;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager other than GridLayoutManager is treated as a single column.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = spanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, return without offsets
        // being set.
        if (position < 0) {
            return;
        }
        int column = position % span;
        // With span 3 and a 30 px gap, the columns get left/right offsets of 0/20, 10/10 and 20/0.
        // Each cell gives up 20 px, and every gap between neighbours adds up to 30. The column
        // comes from position % span, so each item is taken to fill one column.
        outRect.left = column * horizontalSpace / span;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / span;
        outRect.top = position >= span ? verticalSpace : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!showDivider) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The lines are one pixel wide and drawn at the child's edges, whatever the spacing
            // is.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
