// Stand-in for AMap's Projection: Web Mercator between the camera's view and latitude/longitude.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final double world;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    /** tileSize: pixels of the whole world at zoom 0. */
    Projection(CameraPosition camera, int width, int height, double tileSize) {
        this.world = tileSize * Math.pow(2, camera.zoom);
        this.centerX = x(camera.target.longitude);
        this.centerY = y(camera.target.latitude);
        this.width = width;
        this.height = height;
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * world;
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng.longitude) - centerX + width / 2.0),
                (int) Math.round(y(latLng.latitude) - centerY + height / 2.0));
    }

    LatLng fromScreen(double px, double py) {
        double wx = centerX + px - width / 2.0;
        double wy = centerY + py - height / 2.0;
        double longitude = wx / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
        return new LatLng(latitude, longitude);
    }

    public VisibleRegion getVisibleRegion() {
        // Only the near-left and far-right corners are filled. AMap's VisibleRegion also has
        // nearRight, farLeft and latLngBounds.
        return new VisibleRegion(fromScreen(0, height), fromScreen(width, 0));
    }
}
