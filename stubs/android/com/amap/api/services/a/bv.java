// Stand-in for the AMap search SDK's internal factory of the log handler.
package com.amap.api.services.a;

public class bv {
    public static cf a() {
        return new cf("AMapSearch");
    }
}
