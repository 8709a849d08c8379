// Stand-in for the AMap search SDK's internal base network manager that dd.java extends.
package com.amap.api.services.a;

public abstract class da {
    public da() {
    }

    /** Makes the request and returns the response entity. */
    public abstract dg b(de request, boolean isPost) throws bf;

    /** Makes a GET request and returns the body. */
    public abstract byte[] b(de request) throws bf;

    protected dg a(de request, boolean isPost) throws bf {
        return b(request, isPost);
    }

    /** Checks that the request names a URL. */
    protected void c(de request) throws bf {
        if (request == null) {
            throw new bf("无效的参数 - IllegalArgumentException");
        }
        String url = request.i();
        if (url == null || url.length() == 0) {
            throw new bf("无效的参数 - IllegalArgumentException");
        }
    }
}
