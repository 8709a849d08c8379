// Stand-in for the AMap search SDK's internal response entity: body and headers.
package com.amap.api.services.a;

import java.util.List;
import java.util.Map;

public class dg {
    public byte[] a;
    public Map<String, List<String>> b;
}
