/*
 * Holds the fields of one transport order record as plain mutable state, with one getter and one
 * setter per field and no logic beyond storing values. An instance is either created empty and
 * filled through the setters, or filled from an Android Parcel that is read in one fixed sequence.
 * Because the class implements Serializable, Java serialization writes every field declared here,
 * including those the Parcel constructor never reads.
 */
package com.ralsato.transport.bean;

import android.os.Parcel;

import java.io.Serializable;

/**
 * Serializable is the only interface implemented. The class declares no method that writes to a
 * Parcel; the Parcel constructor only reads from one.
 */
public class YunDanDetail implements Serializable{

    /**
     * The fields from start_position through require_user_id are exactly the ones the Parcel
     * constructor fills, and it reads them in this declaration order. Numeric codes and their text
     * labels, such as start_place and start_place_text, are stored side by side, and neither is
     * ever derived from the other here.
     */
    private String start_position;
    private int require_id;
    private int provide_id;
    private int end_place;
    private int type;
    private int plan_amount;
    private String end_position;
    private int car_type;
    private String require_user;
    private int update_time;
    private int update_user;
    private String driver_info;
    private int loading_time;
    private String departure_pic;
    private String car_num;
    private int id;
    private int arrival_start_time;
    private int state;
    private int car_id;
    private int departure_time;
    /**
     * The weight is kept as text, unlike the other quantities, so any arithmetic on it must parse
     * it first.
     */
    private String goods_weight;
    /**
     * arrival_time and create_time are long, unlike the other time fields. Their setters and the
     * Parcel constructor only supply int values, which Java widens, so a value outside the int
     * range can only arrive by direct field assignment, for example through Java deserialization.
     */
    private long arrival_time;
    private long create_time;
    private int car_length;
    private int start_place;
    private int unload_time;
    private int pay_time;
    /**
     * This is an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int is_urgent;
    private int middle_place;
    private String loading_pic;
    private String unload_pic;
    private int arrival_end_time;
    private String driver_user;
    private String start_place_text;
    private int goods_type;
    private String end_place_text;
    private int require_user_id;
    /**
     * The fields from driver_id through trackingType are not read by the Parcel constructor, so an
     * instance built that way holds 0 or null in them.
     */
    private int driver_id;
    private int owner_id;
    private String address;
    private int location_time;
    private String trackingType;

    /**
     * None of this second group is read from a Parcel; these fields are set only through their
     * setters or by deserialization. Pairs such as car_type and car_type_text, or type and
     * type_text, are separate fields, and nothing in the class keeps a pair consistent.
     */
    private String require_phone;
    private int sign;
    /**
     * total, oil and cash are independent ints. total is not computed from the other two here, so
     * a caller that changes one must update the others itself.
     */
    private int total;
    private int oil;
    private int cash;
    private String car_length_text;
    private String type_text;
    /**
     * These state flags are plain ints with no range check, so each number means whatever the
     * caller that sets it intends.
     */
    private int oil_state;
    private String driver_phone;
    private int cash_state;
    private String car_type_text;
    private String goods_type_text;
    private int sign_state;
    private String company_name;

    /**
     * Like every setter in the class, setSign_state accepts any int without validation.
     */
    public int getSign_state() {
        return sign_state;
    }

    public void setSign_state(int sign_state) {
        this.sign_state = sign_state;
    }

    /**
     * Reads 37 values, alternating readString and readInt to match each field's type, in exactly
     * the order the fields are declared. Parcel values carry no names, so whatever wrote the
     * Parcel must have written the same types in the same order, or every later field receives a
     * shifted value. The constructor is protected, so code outside this package and its subclasses
     * uses the no-argument constructor instead.
     */
    protected YunDanDetail(Parcel in) {
        start_position = in.readString();
        require_id = in.readInt();
        provide_id = in.readInt();
        end_place = in.readInt();
        type = in.readInt();
        plan_amount = in.readInt();
        end_position = in.readString();
        car_type = in.readInt();
        require_user = in.readString();
        update_time = in.readInt();
        update_user = in.readInt();
        driver_info = in.readString();
        loading_time = in.readInt();
        departure_pic = in.readString();
        car_num = in.readString();
        id = in.readInt();
        arrival_start_time = in.readInt();
        state = in.readInt();
        car_id = in.readInt();
        departure_time = in.readInt();
        goods_weight = in.readString();
        // readInt is widened into the long fields arrival_time and create_time, so only 32-bit
        // values pass through a Parcel. Switching to readLong here would consume 8 bytes and
        // misalign every following read unless the writer changed in the same way.
        arrival_time = in.readInt();
        create_time = in.readInt();
        car_length = in.readInt();
        start_place = in.readInt();
        unload_time = in.readInt();
        pay_time = in.readInt();
        is_urgent = in.readInt();
        middle_place = in.readInt();
        loading_pic = in.readString();
        unload_pic = in.readString();
        arrival_end_time = in.readInt();
        driver_user = in.readString();
        start_place_text = in.readString();
        goods_type = in.readInt();
        end_place_text = in.readString();
        // Reading stops at require_user_id, so driver_id, the later fields and the whole second
        // group keep their defaults.
        require_user_id = in.readInt();
    }

    /**
     * Creates an instance with every number at 0 and every string at null; the setters then fill
     * it field by field.
     */
    public YunDanDetail() {
    }

    public String getStart_position() {
        return start_position;
    }

    public void setStart_position(String start_position) {
        this.start_position = start_position;
    }

    public int getRequire_id() {
        return require_id;
    }

    public void setRequire_id(int require_id) {
        this.require_id = require_id;
    }

    public int getProvide_id() {
        return provide_id;
    }

    public void setProvide_id(int provide_id) {
        this.provide_id = provide_id;
    }

    public int getEnd_place() {
        return end_place;
    }

    public void setEnd_place(int end_place) {
        this.end_place = end_place;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(int plan_amount) {
        this.plan_amount = plan_amount;
    }

    public String getEnd_position() {
        return end_position;
    }

    public void setEnd_position(String end_position) {
        this.end_position = end_position;
    }

    public int getCar_type() {
        return car_type;
    }

    public void setCar_type(int car_type) {
        this.car_type = car_type;
    }

    public String getRequire_user() {
        return require_user;
    }

    public void setRequire_user(String require_user) {
        this.require_user = require_user;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getUpdate_user() {
        return update_user;
    }

    public void setUpdate_user(int update_user) {
        this.update_user = update_user;
    }

    public String getDriver_info() {
        return driver_info;
    }

    public void setDriver_info(String driver_info) {
        this.driver_info = driver_info;
    }

    public int getLoading_time() {
        return loading_time;
    }

    public void setLoading_time(int loading_time) {
        this.loading_time = loading_time;
    }

    public String getDeparture_pic() {
        return departure_pic;
    }

    public void setDeparture_pic(String departure_pic) {
        this.departure_pic = departure_pic;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArrival_start_time() {
        return arrival_start_time;
    }

    public void setArrival_start_time(int arrival_start_time) {
        this.arrival_start_time = arrival_start_time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public int getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(int departure_time) {
        this.departure_time = departure_time;
    }

    public String getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }

    /**
     * Returns long, even though setArrival_time only accepts an int.
     */
    public long getArrival_time() {
        return arrival_time;
    }

    /**
     * Takes an int and widens it into the long field, so setArrival_time(42) stores 42L.
     */
    public void setArrival_time(int arrival_time) {
        this.arrival_time = arrival_time;
    }

    /**
     * Returns long, so callers must hold the result in a long even when it was set through the int
     * setter.
     */
    public long getCreate_time() {
        return create_time;
    }

    /**
     * Widens the int argument into the long field, in the same way as setArrival_time.
     */
    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getCar_length() {
        return car_length;
    }

    public void setCar_length(int car_length) {
        this.car_length = car_length;
    }

    public int getStart_place() {
        return start_place;
    }

    public void setStart_place(int start_place) {
        this.start_place = start_place;
    }

    public int getUnload_time() {
        return unload_time;
    }

    public void setUnload_time(int unload_time) {
        this.unload_time = unload_time;
    }

    public int getPay_time() {
        return pay_time;
    }

    public void setPay_time(int pay_time) {
        this.pay_time = pay_time;
    }

    public int getIs_urgent() {
        return is_urgent;
    }

    public void setIs_urgent(int is_urgent) {
        this.is_urgent = is_urgent;
    }

    public int getMiddle_place() {
        return middle_place;
    }

    public void setMiddle_place(int middle_place) {
        this.middle_place = middle_place;
    }

    public String getLoading_pic() {
        return loading_pic;
    }

    public void setLoading_pic(String loading_pic) {
        this.loading_pic = loading_pic;
    }

    public String getUnload_pic() {
        return unload_pic;
    }

    public void setUnload_pic(String unload_pic) {
        this.unload_pic = unload_pic;
    }

    public int getArrival_end_time() {
        return arrival_end_time;
    }

    public void setArrival_end_time(int arrival_end_time) {
        this.arrival_end_time = arrival_end_time;
    }

    public String getDriver_user() {
        return driver_user;
    }

    public void setDriver_user(String driver_user) {
        this.driver_user = driver_user;
    }

    public String getStart_place_text() {
        return start_place_text;
    }

    public void setStart_place_text(String start_place_text) {
        this.start_place_text = start_place_text;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public String getEnd_place_text() {
        return end_place_text;
    }

    public void setEnd_place_text(String end_place_text) {
        this.end_place_text = end_place_text;
    }

    public int getRequire_user_id() {
        return require_user_id;
    }

    public void setRequire_user_id(int require_user_id) {
        this.require_user_id = require_user_id;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLocation_time() {
        return location_time;
    }

    public void setLocation_time(int location_time) {
        this.location_time = location_time;
    }

    /**
     * Any string is accepted; nothing here checks it against a fixed set of values.
     */
    public String getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(String trackingType) {
        this.trackingType = trackingType;
    }

    public String getRequire_phone() {
        return require_phone;
    }

    public void setRequire_phone(String require_phone) {
        this.require_phone = require_phone;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOil() {
        return oil;
    }

    public void setOil(int oil) {
        this.oil = oil;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public String getCar_length_text() {
        return car_length_text;
    }

    public void setCar_length_text(String car_length_text) {
        this.car_length_text = car_length_text;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public int getOil_state() {
        return oil_state;
    }

    public void setOil_state(int oil_state) {
        this.oil_state = oil_state;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public int getCash_state() {
        return cash_state;
    }

    public void setCash_state(int cash_state) {
        this.cash_state = cash_state;
    }

    public String getCar_type_text() {
        return car_type_text;
    }

    public void setCar_type_text(String car_type_text) {
        this.car_type_text = car_type_text;
    }

    public String getGoods_type_text() {
        return goods_type_text;
    }

    public void setGoods_type_text(String goods_type_text) {
        this.goods_type_text = goods_type_text;
    }



    /**
     * The company name is never read from a Parcel; it is set only through setCompany_name or by
     * deserialization.
     */
    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
}
