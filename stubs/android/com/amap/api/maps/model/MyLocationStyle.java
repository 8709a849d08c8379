// Stand-in for AMap's MyLocationStyle: how the device's own location is shown (not drawn).
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
