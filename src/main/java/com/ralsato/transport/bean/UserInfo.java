/*
 * Holds four login-related strings: login time, station ID, station name and user code. Fields
 * start with capitals, so each setter assigns from its lowercase parameter without needing this.
 * Every field stays null until its setter is called; there is no constructor and no validation.
 */
package com.ralsato.transport.bean;

public class UserInfo {
    private String LoginTime;

    private String StationID;
    private String  StationName,UserCode;

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public void setStationID(String stationID) {
        StationID = stationID;
    }

    public void setLoginTime(String loginTime) {
        LoginTime = loginTime;
    }


    public String getUserCode() {
        return UserCode;
    }

    public String getStationName() {
        return StationName;
    }

    public String getStationID() {
        return StationID;
    }

    public String getLoginTime() {
        return LoginTime;
    }
}
