// Stand-in for AMap's map controller: keeps camera, markers and listeners for the stand-in MapView.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    /** Beijing, zoom 10, until the camera is moved. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.39747), 10, 0, 0);
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    AMap(MapView view) {
        this.view = view;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(),
                256 * view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera), true);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Sets the camera and tells the listener; finished is false while a drag goes on. */
    void setCamera(CameraPosition newCamera, boolean finished) {
        camera = new CameraPosition(newCamera.target, Math.max(3, Math.min(20, newCamera.zoom)),
                newCamera.tilt, newCamera.bearing);
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Adds the markers; with moveToCenter the camera moves to show them all. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        for (MarkerOptions o : options) {
            added.add(addMarker(o));
        }
        if (moveToCenter && !added.isEmpty()) {
            double south = 90, north = -90, west = 180, east = -180;
            for (Marker m : added) {
                south = Math.min(south, m.getPosition().latitude);
                north = Math.max(north, m.getPosition().latitude);
                west = Math.min(west, m.getPosition().longitude);
                east = Math.max(east, m.getPosition().longitude);
            }
            CameraPosition fit = new CameraPosition(new LatLng((south + north) / 2, (west + east) / 2), 20, 0, 0);
            // the zoom at which the box fills the view: halve the scale until both corners show
            while (fit.zoom > 3 && (!shows(fit, south, west) || !shows(fit, north, east))) {
                fit = new CameraPosition(fit.target, fit.zoom - 1, 0, 0);
            }
            setCamera(fit, true);
        }
        return added;
    }

    private boolean shows(CameraPosition at, double latitude, double longitude) {
        android.graphics.Point p = new Projection(at, view.getWidth(), view.getHeight(),
                256 * view.getResources().getDisplayMetrics().density).toScreenLocation(new LatLng(latitude, longitude));
        return p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight();
    }

    /** The markers whose position lies in the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> shown = new ArrayList<Marker>();
        for (Marker m : markers) {
            if (m.getPosition() != null && shows(camera, m.getPosition().latitude, m.getPosition().longitude)) {
                shown.add(m);
            }
        }
        return shown;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    /** Called by Marker.remove(). */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /** Enabling hands the device's last known location to the listener. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            return;
        }
        LocationManager lm = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // no location permission: nothing to show
        }
        final Location location = best;
        if (location != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (myLocationChangeListener != null) {
                        myLocationChangeListener.onMyLocationChange(location);
                    }
                }
            });
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    void loaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    void restore(CameraPosition saved) {
        camera = saved;
    }
}
