// Stand-in for the AMap search SDK's internal error log handler: writes to android.util.Log.
package com.amap.api.services.a;

import android.util.Log;

public class cf {
    private final String tag;

    cf(String tag) {
        this.tag = tag;
    }

    /** The installed handler (installed on first use). */
    public static cf d() {
        cf handler = bk.b();
        if (handler == null) {
            bk.a(bv.a());
            handler = bk.b();
        }
        return handler;
    }

    public static void c(Throwable th, String className, String method) {
        d().b(th, className, method);
    }

    public void b(Throwable th, String className, String method) {
        Log.e(tag, className + "." + method, th);
    }
}
