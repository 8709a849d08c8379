// Stand-in for the AMap search SDK's internal request: URL, headers, parameters and timeouts.
package com.amap.api.services.a;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public abstract class de {
    /** connect timeout, ms */
    int f = 20000;
    /** read timeout, ms */
    int g = 20000;
    /** proxy to go through; null follows the http.proxy* settings */
    Proxy h;

    /** The URL to request. */
    public abstract String i();

    /** Request headers. */
    public Map<String, String> e() {
        return new HashMap<String, String>();
    }

    /** Request parameters: the query of a GET, the form body of a POST without an entity. */
    public Map<String, String> d() {
        return new HashMap<String, String>();
    }

    /** Whether redirects are followed. */
    public boolean p() {
        return true;
    }

    /** Host name to send in the Host header; null sends the URL's own. */
    public String r() {
        return null;
    }

    /** Body of a POST; null sends the parameters form-encoded. */
    public byte[] q() {
        return null;
    }

    /** Whether a cached response may answer. */
    public boolean s() {
        return false;
    }
}
