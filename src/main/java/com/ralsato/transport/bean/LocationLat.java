/*
 * Holds the values for one car on the map: its number, length and type texts, a state string and
 * an AMap LatLng position. Each accessor reads or writes one field directly, with no checks;
 * fields are declared between the accessors, which does not change behaviour. Everything is null
 * until set.
 */
package com.ralsato.transport.bean;

import com.amap.api.maps.model.LatLng;

public class LocationLat {
    private String car_num;

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public void setCar_length_text(String car_length_text) {
        this.car_length_text = car_length_text;
    }

    public void setCar_type_text(String car_type_text) {
        this.car_type_text = car_type_text;
    }

    private String car_length_text,car_type_text;

    public String getCar_num() {
        return car_num;
    }

    public String getCar_length_text() {
        return car_length_text;
    }

    public String getCar_type_text() {
        return car_type_text;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private String state;

    /**
     * Returns the stored LatLng object itself, or null before setLatLng is called.
     */
    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    private LatLng latLng;
}
