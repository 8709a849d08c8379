/*
 * A greenDAO entity for one stored position: coordinates, an address text and a time value. All of
 * them are nullable wrapper types, so a row can lack any of them.
 */
package com.ralsato.transport.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 设备最新位置（id 固定为 1，由 LocationService 更新）
 */
@Entity
public class LocationCache {
    @Id
    private Long id;
    /**
     * Declared as Double rather than double, so an unset coordinate reads as null instead of 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String address;
    private Long time;

    /**
     * The argument order is id, latitude, longitude, address, time. Latitude and longitude share a
     * type, so swapping them still compiles.
     */
    public LocationCache(Long id, Double latitude, Double longitude, String address, Long time) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.time = time;
    }

    public LocationCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
