// Stand-in for AMap search's RegeocodeAddress: the named place a point lies in.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final Places.Place place;

    RegeocodeAddress(Places.Place place) {
        this.place = place;
    }

    public String getFormatAddress() {
        return place.formatAddress();
    }
}
