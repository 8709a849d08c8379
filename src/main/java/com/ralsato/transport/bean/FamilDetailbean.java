/*
 * Holds one profile of user and car data: ids, display texts, counts, a contact number, a photo
 * value, and three lists. Each getter and setter reads or writes its field directly, with no
 * checks, conversion or copying. The nested TopNTrackingBean holds the values of one entry in the
 * topNTracking list. Fields that are never set keep Java defaults: 0 for the ints and null for the
 * strings and lists.
 */
package com.ralsato.transport.bean;

import java.util.List;

public class FamilDetailbean {
    /**
     * Like the other int fields, 0 until set, so an unset value cannot be told apart from a real
     * 0.
     */
    private int carLength;
    /**
     * Kept as a separate string; nothing here derives it from carLength or keeps the two in step.
     */
    private String carLengthStr;
    private String carNum;
    private int carType;
    /**
     * Same as carLengthStr: independent of carType, set on its own.
     */
    private String carTypeStr;
    private int certificationDay;
    private int commentNum;
    private String mobile;
    private int praiseCommentNum;
    private int trackingNum;
    private int userId;
    private String userName;
    private String userPhoto;
    private int carId;
    /**
     * Null until set; the getter returns the stored list itself, so a caller that changes it
     * changes this bean too.
     */
    private List<TopNTrackingBean> topNTracking;
    /**
     * Paired by name with trackingPositionStr, but nothing here keeps the two lists the same size
     * or in the same order.
     */
    private List<Integer> trackingPositionCode;
    private List<String>  trackingPositionStr;

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getCarLength() {
        return carLength;
    }

    public void setCarLength(int carLength) {
        this.carLength = carLength;
    }

    public String getCarLengthStr() {
        return carLengthStr;
    }

    public void setCarLengthStr(String carLengthStr) {
        this.carLengthStr = carLengthStr;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getCarTypeStr() {
        return carTypeStr;
    }

    public void setCarTypeStr(String carTypeStr) {
        this.carTypeStr = carTypeStr;
    }

    public int getCertificationDay() {
        return certificationDay;
    }

    public void setCertificationDay(int certificationDay) {
        this.certificationDay = certificationDay;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getPraiseCommentNum() {
        return praiseCommentNum;
    }

    public void setPraiseCommentNum(int praiseCommentNum) {
        this.praiseCommentNum = praiseCommentNum;
    }

    public int getTrackingNum() {
        return trackingNum;
    }

    public void setTrackingNum(int trackingNum) {
        this.trackingNum = trackingNum;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Static, so entries can be created without an outer FamilDetailbean.
     */
    public static class TopNTrackingBean {
        /**
         * Stored as an int, while tracking_date below is a string; nothing here converts one to
         * the other.
         */
        private int create_time;
        /**
         * The int place fields and their _text strings are set separately and are not checked
         * against each other.
         */
        private int end_place;
        private String end_place_text;
        private int goods_type;
        private String goods_type_text;
        /**
         * Kept as a string, so any numeric use needs parsing by the caller.
         */
        private String goods_weight;
        private int require_id;
        /**
         * Plain int with default 0; no range is enforced.
         */
        private int score;
        private int start_place;
        private String start_place_text;
        private String tracking_date;
        private int tracking_id;

        public int getRequire_id() {
            return require_id;
        }

        public void setRequire_id(int require_id) {
            this.require_id = require_id;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getGoods_type_text() {
            return goods_type_text;
        }

        public void setGoods_type_text(String goods_type_text) {
            this.goods_type_text = goods_type_text;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getStart_place() {
            return start_place;
        }

        public void setStart_place(int start_place) {
            this.start_place = start_place;
        }

        public int getEnd_place() {
            return end_place;
        }

        public void setEnd_place(int end_place) {
            this.end_place = end_place;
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

        public int getTracking_id() {
            return tracking_id;
        }

        public void setTracking_id(int tracking_id) {
            this.tracking_id = tracking_id;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public String getTracking_date() {
            return tracking_date;
        }

        public void setTracking_date(String tracking_date) {
            this.tracking_date = tracking_date;
        }
    }

    /**
     * May return null if setTopNTracking was never called.
     */
    public List<TopNTrackingBean> getTopNTracking() {
        return topNTracking;
    }

    /**
     * Stores the given list as is; later changes made through the caller's reference show up here.
     */
    public void setTopNTracking(List<TopNTrackingBean> topNTracking) {
        this.topNTracking = topNTracking;
    }

    /**
     * Returns the stored list, or null if never set; boxed Integer entries may be null.
     */
    public List<Integer> getTrackingPositionCode() {
        return trackingPositionCode;
    }

    /**
     * No length check against trackingPositionStr is made.
     */
    public void setTrackingPositionCode(List<Integer> trackingPositionCode) {
        this.trackingPositionCode = trackingPositionCode;
    }

    public List<String> getTrackingPositionStr() {
        return trackingPositionStr;
    }

    /**
     * Stored without copying, like the other list setters.
     */
    public void setTrackingPositionStr(List<String> trackingPositionStr) {
        this.trackingPositionStr = trackingPositionStr;
    }
}
