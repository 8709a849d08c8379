// Stand-in for the AMap location SDK (com.amap.api.location): the options the app sets.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    public enum GeoLanguage {
        DEFAULT
    }

    private long interval = 2000;
    private boolean needAddress = true;
    private boolean onceLocation;

    // the device client has no counterpart for these
    public static void setLocationProtocol(AMapLocationProtocol protocol) { }
    /**
     * This setter and the ones after it, through setGeoLanguage, ignore their argument and return
     * the option. In the AMap SDK, each of these values is stored on the option and can be read
     * back through its getter.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }
    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) { return this; }
    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) { return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) { return this; }
    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) { return this; }
    public AMapLocationClientOption setWifiScan(boolean wifiScan) { return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) { return this; }
    public AMapLocationClientOption setGeoLanguage(GeoLanguage geoLanguage) { return this; }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
