// Stand-in for the AMap location SDK (com.amap.api.location): a device client that reads Android's
// LocationManager (GPS and network providers) and hands each fix to its listener.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Unlike the AMap SDK, which works out fixes with its own positioning service and reports them
     * in GCJ-02 coordinates inside mainland China, this stub hands on the WGS-84 fixes of the
     * device's enabled providers, and delivers the newest cached last-known fix first when one
     * exists.
     */
    public void startLocation() {
        stopLocation();
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            return;
        }
        started = true;
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
            if (!option.isOnceLocation()) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0,
                        deviceListener, Looper.getMainLooper());
            }
        }
        if (last != null) {
            deliver(last);
        } else if (option.isOnceLocation()) {
            started = false;
            fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
        }
    }

    private void fail(int errorCode) {
        AMapLocation error = new AMapLocation("lbs");
        error.setErrorCode(errorCode);
        if (listener != null) {
            listener.onLocationChanged(error);
        }
    }

    public void stopLocation() {
        if (started) {
            locationManager.removeUpdates(deviceListener);
            started = false;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        AMapLocation fix = new AMapLocation(location);
        if (option.isNeedAddress()) {
            fix.setAddress(addressOf(location));
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }

    /** The address of the fix, as the location service's own reverse geocoding answers it. */
    private String addressOf(Location location) {
        LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        return new GeocodeSearch(context).getFromLocation(new RegeocodeQuery(point, 200, GeocodeSearch.GPS)).getFormatAddress();
    }
}
