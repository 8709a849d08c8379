/*
 * Carries one goods request between screens. fastjson fills it through the no-argument constructor
 * and the setters. Android parcelling copies all 23 fields through writeToParcel and the Parcel
 * constructor, which must visit them in the same order with matching read and write types. Each
 * place or dictionary field is kept twice, as an int key and a display text. toString prints a
 * short summary from id, the start and end texts, the goods type text and the weight. Nothing is
 * checked: null strings and zero ints pass through as they are.
 */
package com.ralsato.transport.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods request of the require lists (fastjson bean, camelCase keys). Places and dictionary
 * values come as a key and its text; times are epoch seconds; positions are "lng,lat".
 */
public class SearchItem implements Parcelable {
    /**
     * Request id from the server; it stays 0 when the JSON lacks the key, since an int field keeps
     * its default.
     */
    private int id;
    private int startPlace;
    private String startPlaceText;
    private int endPlace;
    private String endPlaceText;
    private int middlePlace;
    private String middlePlaceText;
    private int type;
    private String typeText;
    private int carLength;
    private String carLengthText;
    private int carType;
    private String carTypeText;
    private int goodsType;
    private String goodsTypeText;
    /**
     * Weight and amount stay as the strings received, so they can be null and are not parsed here.
     */
    private String goodsWeight;
    private String planAmount;
    private String requireUserName;
    /**
     * Both times are longs in epoch seconds, so multiply by 1000 before handing them to
     * java.util.Date or any other millisecond API.
     */
    private long createTime;
    private long departureTime;
    /**
     * Urgency is an int flag rather than a boolean, so it parcels with writeInt and keeps whatever
     * value the server sends.
     */
    private int isUrgent;
    private String startPosition;
    private String endPosition;

    /**
     * Needed by fastjson, which creates the bean empty and then calls the setters by key name.
     */
    public SearchItem() {
    }

    /**
     * Reads in exactly the order that writeToParcel wrote. Adding or moving a field means changing
     * both methods together; otherwise every later value lands in the wrong field.
     */
    protected SearchItem(Parcel in) {
        id = in.readInt();
        startPlace = in.readInt();
        startPlaceText = in.readString();
        endPlace = in.readInt();
        endPlaceText = in.readString();
        middlePlace = in.readInt();
        middlePlaceText = in.readString();
        type = in.readInt();
        typeText = in.readString();
        carLength = in.readInt();
        carLengthText = in.readString();
        carType = in.readInt();
        carTypeText = in.readString();
        goodsType = in.readInt();
        goodsTypeText = in.readString();
        goodsWeight = in.readString();
        planAmount = in.readString();
        requireUserName = in.readString();
        // readLong here pairs with writeLong; reading these with readInt would shift every
        // following field.
        createTime = in.readLong();
        departureTime = in.readLong();
        isUrgent = in.readInt();
        startPosition = in.readString();
        endPosition = in.readString();
    }

    /**
     * Writes ints, strings and longs in field order. writeString accepts null and readString gives
     * null back, so null texts survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(startPlace);
        dest.writeString(startPlaceText);
        dest.writeInt(endPlace);
        dest.writeString(endPlaceText);
        dest.writeInt(middlePlace);
        dest.writeString(middlePlaceText);
        dest.writeInt(type);
        dest.writeString(typeText);
        dest.writeInt(carLength);
        dest.writeString(carLengthText);
        dest.writeInt(carType);
        dest.writeString(carTypeText);
        dest.writeInt(goodsType);
        dest.writeString(goodsTypeText);
        dest.writeString(goodsWeight);
        dest.writeString(planAmount);
        dest.writeString(requireUserName);
        dest.writeLong(createTime);
        dest.writeLong(departureTime);
        dest.writeInt(isUrgent);
        dest.writeString(startPosition);
        dest.writeString(endPosition);
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when rebuilding the object from a
     * Parcel, for example from an Intent extra. Renaming it breaks unparcelling.
     */
    public static final Creator<SearchItem> CREATOR = new Creator<SearchItem>() {
        @Override
        public SearchItem createFromParcel(Parcel in) {
            return new SearchItem(in);
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(int startPlace) {
        this.startPlace = startPlace;
    }

    public String getStartPlaceText() {
        return startPlaceText;
    }

    public void setStartPlaceText(String startPlaceText) {
        this.startPlaceText = startPlaceText;
    }

    public int getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(int endPlace) {
        this.endPlace = endPlace;
    }

    public String getEndPlaceText() {
        return endPlaceText;
    }

    public void setEndPlaceText(String endPlaceText) {
        this.endPlaceText = endPlaceText;
    }

    public int getMiddlePlace() {
        return middlePlace;
    }

    public void setMiddlePlace(int middlePlace) {
        this.middlePlace = middlePlace;
    }

    public String getMiddlePlaceText() {
        return middlePlaceText;
    }

    public void setMiddlePlaceText(String middlePlaceText) {
        this.middlePlaceText = middlePlaceText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public int getCarLength() {
        return carLength;
    }

    public void setCarLength(int carLength) {
        this.carLength = carLength;
    }

    public String getCarLengthText() {
        return carLengthText;
    }

    public void setCarLengthText(String carLengthText) {
        this.carLengthText = carLengthText;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getCarTypeText() {
        return carTypeText;
    }

    public void setCarTypeText(String carTypeText) {
        this.carTypeText = carTypeText;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsTypeText() {
        return goodsTypeText;
    }

    public void setGoodsTypeText(String goodsTypeText) {
        this.goodsTypeText = goodsTypeText;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public void setPlanAmount(String planAmount) {
        this.planAmount = planAmount;
    }

    public String getRequireUserName() {
        return requireUserName;
    }

    public void setRequireUserName(String requireUserName) {
        this.requireUserName = requireUserName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    /**
     * Returns the raw int as stored, not a boolean.
     */
    public int getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(int isUrgent) {
        this.isUrgent = isUrgent;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * A null text prints as "null". For id 7, start "A", end "B", goods type "Coal" and weight
     * "20", the result is SearchItem{id=7, A -> B, Coal 20}.
     */
    @Override
    public String toString() {
        return "SearchItem{id=" + id + ", " + startPlaceText + " -> " + endPlaceText + ", " + goodsTypeText + " " + goodsWeight + "}";
    }
}
