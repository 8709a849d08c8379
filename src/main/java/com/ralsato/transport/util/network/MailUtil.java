/*
 * Builds the text that opens every report: a subject prefix of app name, build label and version,
 * and a body header with the time, the network IP from IPUtil, the stored id, name and mobile
 * properties, and a phone dump between dashed lines. Both methods read from AppContext and return
 * new strings that callers append their own text to.
 */
package com.ralsato.transport.util.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.util.TDevice;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MailUtil {
    public static String getTitlePrefix() {
        StringBuilder mExSubject = new StringBuilder();
        // App name
        mExSubject.append(AppContext.context().getResources()
                .getString(R.string.Newapp_name) + " ");
        // Build type
        String url = "http://203.0.113.10:8080/transport/";
        // The build label follows the URL prefix: each known prefix maps to Release, Debug or
        // Develop, and a URL matching none adds no label.
        if (url.startsWith("http://203.0.113.10:8080/transport/")) {
            mExSubject.append("Release ");
        } else if (url.startsWith("https://test.transport.example/transport/")) {
            mExSubject.append("Debug ");
        } else if (url.startsWith("http://203.0.113.20:800/")) {
            mExSubject.append("Develop ");
        }
        // App version
        try {
            PackageManager pm = AppContext.context().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppContext.context()
                    .getPackageName(), PackageManager.GET_ACTIVITIES);
            // Version is written as name, underscore, code, e.g. "2.1_21 "; each segment ends in a
            // space so a caller can append a word directly.
            mExSubject.append(pi.versionName + "_" + pi.versionCode + " ");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails the version is left out and the prefix is still
            // returned.
            e.printStackTrace();
        }

        return mExSubject.toString();
    }

    public static String getContentHeader() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        pw.println(df.format(new Date()));
        pw.println(IPUtil.GetNetIp());
        AppContext.getInstance().getProperty("name");
        pw.println(AppContext.getInstance().getProperty("id"));
        pw.println(AppContext.getInstance().getProperty("name"));
        pw.println(AppContext.getInstance().getProperty("mobile"));
        pw.println("--------------------------------------------------------");
        try {
            // Phone details go straight into the same writer; if the lookup throws, the closing
            // dashed line is still written.
            TDevice.dumpPhoneInfo(pw);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        pw.println("--------------------------------------------------------");
        pw.println();

        String mExContent = stringWriter.toString();
        pw.close();
        return mExContent;
    }

}
