/*
 * Returns url joined to a randomly chosen entry of portArray, e.g. "host:b".
 */
package com.ralsato.transport.util.network;

import java.util.Random;

public class ServerUrlUtil {
    public static String url = "";
    public static String portArray[] = {};
    public static String urlUp = "";

    public static String  getRandServer(){
        Random rand = new Random();
        // portArray must be non-empty first; nextInt(0) throws IllegalArgumentException.
        int port = rand.nextInt(portArray.length);
        return url+":"+portArray[port];
    }
}
