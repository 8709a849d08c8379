/*
 * Reserves a one-pixel strip below or to the right of each child in getItemOffsets, and paints it
 * light grey in onDraw. Both methods read the same orientation and showDivider, so the painted
 * line matches the reserved space.
 */
package com.ralsato.transport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel divider between the rows (orientation 1, vertical) or columns (0, horizontal) of a
 * list, which can be hidden.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any orientation other than 1 is handled as horizontal.
     */
    public static final int VERTICAL = 1;
    private final int orientation;
    private boolean showDivider = true;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.LTGRAY);
    }

    public void setDividerShowOrHide(boolean show) {
        this.showDivider = show;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!showDivider) {
            // Hidden dividers also remove the gap. A flag change applies on the next layout and
            // draw, because the setter requests neither.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!showDivider) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            }
        }
    }
}
