// Stand-in for AMap's MapView: a plain view that draws its markers and pans on drag (no tiles).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    private float lastX, lastY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
        dot.setColor(Color.rgb(0x2f, 0x7b, 0xe6));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("mapview.zoom")) {
            map.restore(new CameraPosition(new LatLng(savedInstanceState.getDouble("mapview.lat"),
                    savedInstanceState.getDouble("mapview.lng")), savedInstanceState.getFloat("mapview.zoom"), 0, 0));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble("mapview.lat", camera.target.latitude);
        outState.putDouble("mapview.lng", camera.target.longitude);
        outState.putFloat("mapview.zoom", camera.zoom);
    }

    public void onResume() {
        notifyLoaded();
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        map.setOnCameraChangeListener(null);
        map.setOnMapLoadedListener(null);
        map.setOnMyLocationChangeListener(null);
    }

    /** The map counts as loaded once the view has a size: then its visible region is real. */
    private void notifyLoaded() {
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        notifyLoaded();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker m : map.getMarkers()) {
            if (m.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(m.getPosition());
            Drawable icon = m.getOptions().getIcon() == null ? null
                    : ContextCompat.getDrawable(getContext(), m.getOptions().getIcon().getResourceId());
            if (icon != null) {
                int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
                icon.setBounds(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
                icon.draw(canvas);
            } else {
                canvas.drawCircle(p.x, p.y, radius, dot);
            }
        }
    }

    /** A drag pans the camera: onCameraChange while it moves, onCameraChangeFinish on release. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                if (dx != 0 || dy != 0) {
                    CameraPosition camera = map.getCameraPosition();
                    LatLng target = map.getProjection().fromScreen(getWidth() / 2.0 - dx, getHeight() / 2.0 - dy);
                    map.setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing), false);
                    lastX = event.getX();
                    lastY = event.getY();
                    dragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    map.setCamera(map.getCameraPosition(), true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
