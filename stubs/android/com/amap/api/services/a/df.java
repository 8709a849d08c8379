// Stand-in for the AMap search SDK's internal response callback that dd.java hands answers to.
package com.amap.api.services.a;

import java.util.List;
import java.util.Map;

public interface df {
    /** The response has been handed on (called on the handler's looper). */
    void a();

    /** Headers and body of a response (called on the thread that made the request). */
    void a(Map<String, List<String>> headers, byte[] body);

    /** The request failed (called on the handler's looper). */
    void a(bf error);
}
