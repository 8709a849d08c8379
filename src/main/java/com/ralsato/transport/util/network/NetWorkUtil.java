/*
 * Asks the system ConnectivityManager about the active network. Both checks return false when the
 * service is missing or no network is active.
 */
package com.ralsato.transport.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsato.transport.AppContext;

/**
 * 网络状态判断（只询问系统的 ConnectivityManager，不访问任何地址）
 */
public class NetWorkUtil {

    /**
     * 是否有可用的网络
     */
    public static boolean checkNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // isAvailable only says a connection is possible. It can be true while the network is
        // still connecting, unlike isNetworkOnline's isConnected.
        return info != null && info.isAvailable();
    }

    /**
     * 当前网络是否已连通
     */
    public static boolean isNetworkOnline() {
        NetworkInfo info = activeNetwork(AppContext.context());
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
