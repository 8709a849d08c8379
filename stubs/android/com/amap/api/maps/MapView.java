// Stand-in for AMap's MapView: a plain view that draws its markers as dots and pans on drag (no tiles).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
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

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
                    savedInstanceState.getDouble("mapview.lng")), savedInstanceState.getFloat("mapview.zoom")));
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
        for (Marker m : map.getMapScreenMarkers()) {
            Point p = projection.toScreenLocation(m.getPosition());
            canvas.drawCircle(p.x, p.y, radius, dot);
        }
    }

    /** A drag pans the camera: onCameraChange while it moves, onCameraChangeFinish on release. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags are handled. Every other action goes to FrameLayout. So unlike
        // AMap's MapView, this view never zooms, tilts or rotates by gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                LatLng target = map.getProjection().fromScreen(getWidth() / 2.0 - event.getX() + lastX,
                        getHeight() / 2.0 - event.getY() + lastY);
                map.setCamera(new CameraPosition(target, map.getCameraPosition().zoom), false);
                break;
            case MotionEvent.ACTION_UP:
                map.setCamera(map.getCameraPosition(), true);
                break;
            default:
                return super.onTouchEvent(event);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
