// Stand-in for the AMap search SDK's internal error type (what dd.java throws and hands on).
package com.amap.api.services.a;

public class bf extends Exception {
    public bf(String message) {
        super(message);
    }
}
