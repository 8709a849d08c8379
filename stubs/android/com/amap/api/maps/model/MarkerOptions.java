// Stand-in for AMap's MarkerOptions: what a marker is made from.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    // the stand-in map draws every marker as a dot
    public MarkerOptions snippet(String snippet) { return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { return this; }
    public MarkerOptions draggable(boolean draggable) { return this; }
    public MarkerOptions period(int period) { return this; }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
