// Stand-in for AMap's VisibleRegion: the corners of what the map view shows.
package com.amap.api.maps.model;

public class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.farRight = farRight;
    }
}
