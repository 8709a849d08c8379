/*
 * Runs the AMap location client continuously in a started service and writes each successful fix
 * into the LocationCache table. onCreate configures the client, onStartCommand starts it,
 * onLocationChanged saves each fix, and onDestroy releases the client.
 */
package com.ralsato.transport.map;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ralsato.transport.bean.LocationCache;
import com.ralsato.transport.greendao.GreenDaoManager;

/**
 * 后台定位服务：持续定位，把设备最新的位置保存在 LocationCache（id 为 1）中
 */
public class LocationService extends Service implements AMapLocationListener {

    /** 定位间隔（毫秒） */
    private static final long INTERVAL = 60 * 1000L;

    private AMapLocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(INTERVAL);
        // Address lookup is requested so that location.getAddress() has text to store.
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated startService calls reach this method again; the check starts the client only
        // once.
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Failed fixes are skipped, so the stored row keeps the last good position.
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        LocationCache cache = new LocationCache();
        // Because the id is fixed and insertOrReplace is used, each fix overwrites the same row
        // instead of adding rows.
        cache.setId(1L);
        cache.setLatitude(location.getLatitude());
        cache.setLongitude(location.getLongitude());
        cache.setAddress(location.getAddress());
        cache.setTime(location.getTime());
        GreenDaoManager.getInstance().getDaoSession().getLocationCacheDao().insertOrReplace(cache);
    }

    @Override
    public void onDestroy() {
        locationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
