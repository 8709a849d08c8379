// Stand-in for the AMap search SDK's internal holder of the installed log handler.
package com.amap.api.services.a;

public class bk {
    private static volatile cf handler;

    public static cf b() {
        return handler;
    }

    public static synchronized void a(cf h) {
        if (handler == null) {
            handler = h;
        }
    }
}
