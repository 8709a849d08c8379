/*
 * Keeps two long login times in a single shared object that is created when the class loads.
 * getInstance always returns that same object, so a value set anywhere is seen everywhere. Both
 * times are 0 until set.
 */
package com.ralsato.transport.bean;

public class TimeBean {
    private static TimeBean instance = new TimeBean();

    public static TimeBean getInstance(){
        return instance;
    }
    private long loginTimeServer;
    private long loginTimePhone;

    public long getLoginTimeServer() {
        return loginTimeServer;
    }

    public void setLoginTimeServer(long loginTimeServer) {
        this.loginTimeServer = loginTimeServer;
    }

    public long getLoginTimePhone() {
        return loginTimePhone;
    }

    public void setLoginTimePhone(long loginTimePhone) {
        this.loginTimePhone = loginTimePhone;
    }
}
