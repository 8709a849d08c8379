// Stand-in for AMap search's GeocodeAddress: a place found by name, with its coordinates.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final Places.Place place;

    GeocodeAddress(Places.Place place) {
        this.place = place;
    }

    public String getFormatAddress() {
        return place.formatAddress();
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.latitude, place.longitude);
    }
}
