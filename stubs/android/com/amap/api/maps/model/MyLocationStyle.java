// Stand-in for AMap's MyLocationStyle: how the device's own location is shown (kept, not drawn).
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
