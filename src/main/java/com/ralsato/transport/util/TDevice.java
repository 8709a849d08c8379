/*
 * Static device helpers: the network type from ConnectivityManager, showing the soft keyboard, and
 * writing app and OS facts for crash logs. The network and package lookups use AppContext's
 * context, while the keyboard uses the view's own context.
 */
package com.ralsato.transport.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralsato.transport.AppContext;

import java.io.PrintWriter;

/**
 * 设备相关工具
 */
public class TDevice {

    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;

    /**
     * 当前网络类型：0 无网络，1 WIFI，2 移动网络或其它
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.context()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or an active network that is not yet connected all
        // count as NETTYPE_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as NETTYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
    }

    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 写出应用版本和手机信息（用于异常日志）
     */
    public static void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        Context context = AppContext.context();
        // If the package lookup fails, NameNotFoundException reaches the caller before anything is
        // written.
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        pw.print("App Version: ");
        // Writes lines such as "App Version: <versionName>_<versionCode>" and "OS Version:
        // <release>_<SDK level>".
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);
        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);
        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);
        pw.print("Model: ");
        pw.println(Build.MODEL);
        pw.print("CPU ABI: ");
        // Only the first, preferred ABI is written, or an empty string when the list is empty.
        pw.println(Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
    }
}
