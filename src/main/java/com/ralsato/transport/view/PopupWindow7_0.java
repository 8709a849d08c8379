package com.ralsato.transport.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose drop-down keeps below its anchor on Android 7.0 and later, where a full-height
 * popup would otherwise cover the anchor.
 */
public class PopupWindow7_0 extends PopupWindow {

    public PopupWindow7_0(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            if (h > 0) {
                setHeight(h);
            }
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
