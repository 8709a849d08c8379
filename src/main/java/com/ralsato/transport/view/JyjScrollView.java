/*
 * Turns raw touch and scroll events into three scroll states, plus offset and bottom-reached
 * callbacks, for one listener. Touch down or move sets inTouch, so offset changes report
 * touch-scroll while the finger is down and fling after it lifts. Lifting the finger and each
 * fling step record lastT and queue a check 5 ms later, removing any pending one so only the
 * latest runs; the handler reports idle once the offset has stopped changing.
 */
package com.ralsato.transport.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，用于计算滚动时的坐标
 */
public class JyjScrollView extends ScrollView {

    private final String TAG = this.getClass().getName();
    private OnScrollListener mOnScrollListener;
    private boolean inTouch = false;
    private static final int CHECK_STATE = 0x0;
    private int lastT = 0;
    public static int SCROLL_STATE_IDLE = 0;
    public static int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static int SCROLL_STATE_FLING = 2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        // Idle is reported only if the offset still equals lastT; if it has moved, a later fling
        // step or finger lift queues another check.
        public void handleMessage(android.os.Message msg) {
            // 滚动位置未再变化，视为已停止
            if (mOnScrollListener != null && lastT == getScrollY()) {
                mOnScrollListener.onScrollStateChanged(JyjScrollView.this,
                        SCROLL_STATE_IDLE);
                // Bottom means the visible bottom reaches the scroll range, e.g. scrollY 1200 plus
                // height 800 against a range of 2000.
                if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
                    mOnScrollListener.onBottomArrived();
                } else {
                    Log.d(TAG, "没有到最下方");
                }
            }
        }
    };

    public JyjScrollView(Context context) {
        this(context, null);
    }

    public JyjScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JyjScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                inTouch = true;
                // Checked on every down and move event, so onBottomArrived can fire many times
                // while the finger rests at the bottom.
                if (mOnScrollListener != null
                        && getScrollY() + getHeight() >= computeVerticalScrollRange()) {
                    mOnScrollListener.onBottomArrived();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inTouch = false;
                // Offset at finger lift is the baseline; if a fling follows, its steps replace it
                // before the check runs.
                lastT = getScrollY();
                handler.removeMessages(CHECK_STATE);
                handler.sendEmptyMessageDelayed(CHECK_STATE, 5);
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置滚动接口
     *
     * @param OnScrollListener
     */
    public void setOnScrollListener(OnScrollListener OnScrollListener) {
        this.mOnScrollListener = OnScrollListener;
    }

    /**
     * 监听滚动Y值变化，分发滚动状态
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            if (inTouch) {
                if (t != oldt) {
                    Log.i(TAG, "SCROLL_STATE_TOUCH_SCROLL");
                    mOnScrollListener.onScrollStateChanged(JyjScrollView.this,
                            SCROLL_STATE_TOUCH_SCROLL);
                }
            } else {
                if (t != oldt) {
                    Log.w(TAG, "SCROLL_STATE_FLING");
                    mOnScrollListener.onScrollStateChanged(JyjScrollView.this,
                            SCROLL_STATE_FLING);
                    lastT = t;
                    handler.removeMessages(CHECK_STATE);
                    handler.sendEmptyMessageDelayed(CHECK_STATE, 5);
                }
            }
            // Negative offsets are not passed on, and t is the current offset rather than a
            // maximum.
            if (t >= 0) {
                mOnScrollListener.onScroll(t);
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    /**
     * 用于监听滚动事件的接口
     */
    public interface OnScrollListener {
        void onScrollStateChanged(JyjScrollView scrollView, int scrollState);

        void onScroll(int maxY);

        void onBottomArrived();

    }
}
