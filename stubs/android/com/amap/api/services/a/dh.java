// Stand-in for the AMap search SDK's internal message holder that dd.java posts to its handler.
package com.amap.api.services.a;

class dh {
    bf a;
    df b;

    dh() {
    }
}
