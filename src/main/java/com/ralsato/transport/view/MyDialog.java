/*
 * Dialog whose dismiss plays a closing animation before really closing: the content view slides
 * down by its own height while the background colour fades out. setAnimationView must supply both
 * views, and the background must be a ColorDrawable, before dismiss is called on a showing dialog.
 */
package com.ralsato.transport.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class MyDialog extends Dialog {
    private Context mContext;
    private View backgroud_view;
    private View content_view;

    public MyDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }
    public void setAnimationView(View backgroud_view,View content_view){
        this.backgroud_view = backgroud_view;
        this.content_view = content_view;
    }

    @Override
    public void dismiss() {
        // A dialog that is not showing is left untouched, with no animation started.
        if (this.isShowing()){
            // Value runs 0 to 1 over 300 ms. Content moves down by value times its height; alpha
            // is (1-value)*255, e.g. 0.5 gives 127.
            final ValueAnimator an = ValueAnimator.ofFloat(0,1.0f).setDuration(300);
            an.setInterpolator(new AccelerateDecelerateInterpolator());
            an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    content_view.setTranslationY(content_view.getHeight()*value);
                    ColorDrawable color = (ColorDrawable)backgroud_view.getBackground();
                    color.setAlpha((int)((1-value)*255));

                    // The animator's final frame lands on exactly 1.0, which triggers the real
                    // close.
                    if (value == 1.0f){
                        dissMiss();
                    }
                }
            });
            an.start();
        }
    }

    /**
     * Calls the base dismiss directly, since the overridden one would only start another
     * animation.
     */
    private void dissMiss(){super.dismiss();}

    @Override
    protected void onStop() {
        super.onStop();
    }
}
