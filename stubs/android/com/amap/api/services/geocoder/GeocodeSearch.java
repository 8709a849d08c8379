// Stand-in for AMap's geocoding service: answers from the table of places (Places), through the listener on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    /** the result code of an answered query */
    private static final int SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The address of the place nearest to the query's point. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        return new RegeocodeAddress(Places.nearest(query.getPoint().getLatitude(), query.getPoint().getLongitude()));
    }

    /**
     * The lookup runs at once on the calling thread against the local place table, and the
     * listener always gets code 1000. AMap's GeocodeSearch queries its web service off the main
     * thread and can report error codes.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, getFromLocation(query));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
        for (Places.Place p : Places.byName(query.getLocationName(), query.getCity())) {
            addresses.add(new GeocodeAddress(p));
        }
        final GeocodeResult result = new GeocodeResult(addresses);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, SUCCESS);
                }
            }
        });
    }
}
