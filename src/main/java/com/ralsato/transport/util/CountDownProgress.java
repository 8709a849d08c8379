/*
 * Draws a round countdown button labelled 跳过 with a ring that shrinks as time runs out, and tells
 * a listener when the time is up. startCountDownTime stamps a start time and posts the tick
 * runnable every TICK ms on the view's own queue. Each tick redraws from the elapsed uptime, then
 * either reposts itself or clears running and calls the listener. Detaching drops the pending
 * tick, and attaching resumes it while running is set.
 */
package com.ralsato.transport.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 启动页右上角的圆形倒计时"跳过"按钮：画出剩余进度，倒计时结束时通知监听器
 */
public class CountDownProgress extends View {

    /**
     * Redraw interval in milliseconds. It only sets how smooth the ring looks, because progress
     * comes from the clock and not from counting ticks.
     */
    private static final long TICK = 50;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private long countdownTime = 5000;
    private long startTime;
    private float progress;
    private boolean running;
    private OnCountdownFinishListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // Progress is elapsed time over duration, capped at 1. For example, 1250 ms into 5000
            // gives 0.25, and a late tick jumps ahead instead of stretching the countdown.
            progress = Math.min(1f, elapsed / (float) countdownTime);
            invalidate();
            // A zero or negative duration finishes on the first tick.
            if (elapsed >= countdownTime) {
                running = false;
                if (listener != null) {
                    listener.countdownFinished();
                }
            } else {
                postDelayed(this, TICK);
            }
        }
    };

    public CountDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#66000000"));
        progressPaint.setColor(Color.parseColor("#2D8CF0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    /**
     * 倒计时时长（毫秒）
     */
    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    /**
     * 开始倒计时（重新开始时取消上一次）
     */
    public void startCountDownTime(OnCountdownFinishListener listener) {
        this.listener = listener;
        // Removing any pending tick first stops a restart from running two chains, which would
        // call the listener twice.
        removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        progress = 0;
        running = true;
        postDelayed(tick, TICK);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Detaching removed the pending tick but kept startTime, so time spent detached still
            // counts when the chain resumes.
            removeCallbacks(tick);
            postDelayed(tick, TICK);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = progressPaint.getStrokeWidth();
        // Taking off the full stroke width keeps the ring, which straddles the radius, inside the
        // view. An 80 px view with a 6 px stroke gives radius 34 and an outer edge at 37.
        float radius = Math.min(cx, cy) - stroke;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep is the remaining fraction, so progress 0.25 draws 270 degrees clockwise from
        // the top.
        canvas.drawArc(arcRect, -90, 360 * (1 - progress), false, progressPaint);
        // Shifting by half of ascent plus descent centres the text vertically: ascent -12 and
        // descent 3 put the baseline at cy + 4.5.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText("跳过", cx, baseline, textPaint);
    }

    public interface OnCountdownFinishListener {
        void countdownFinished();
    }
}
