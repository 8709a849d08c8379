/*
 * A plain holder for one driver row, with text fields for mobile, name, picture, carNum and the
 * car labels, plus int counters. Implementing Serializable works because every field is a String
 * or an int, so the whole object can be written into and read back from an Intent.
 */
package com.ralsato.transport.bean;

import java.io.Serializable;

/**
 * One driver row of the car-source and familiar-driver lists; passed on to FamilarDetail as an
 * Intent extra.
 */
public class FamilarBean implements Serializable {
    /**
     * Each text field stays null until its setter is called.
     */
    private String mobile;
    private String userName;
    private String userPic;
    private String carNum;
    private String carLengthText;
    private String carTypeText;
    /**
     * The counters default to 0 when a row never sets them, so 0 cannot be told apart from a
     * missing value.
     */
    private int commentNum;
    private int praiseCommentNum;
    /**
     * Holds a whole number only, so any fraction must be dropped or rounded before setDistance is
     * called.
     */
    private int distance;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarLengthText() {
        return carLengthText;
    }

    public void setCarLengthText(String carLengthText) {
        this.carLengthText = carLengthText;
    }

    public String getCarTypeText() {
        return carTypeText;
    }

    public void setCarTypeText(String carTypeText) {
        this.carTypeText = carTypeText;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraiseCommentNum() {
        return praiseCommentNum;
    }

    public void setPraiseCommentNum(int praiseCommentNum) {
        this.praiseCommentNum = praiseCommentNum;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
