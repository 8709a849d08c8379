// Stand-in for AMap's BitmapDescriptor: the image a marker is drawn with (the stand-in map draws dots).
package com.amap.api.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
