/*
 * Composes a report in the background and uploads it. doInBackground builds a subject from
 * MailUtil's prefix plus Exception or Info, and a body of MailUtil's header followed by either a
 * stack trace or a message. send then wraps that body, with OS version, model, app version code
 * and a timestamp, into a one-element JSON array and posts it through HttpUtil.
 */
package com.ralsato.transport.util.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMailTask extends AsyncTask<Object, Void, Void> {
    @Override
    protected Void doInBackground(Object... params) {
        StringBuilder subject = new StringBuilder();
        subject.append(MailUtil.getTitlePrefix());

        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);
        pw.println(MailUtil.getContentHeader());

        // Only params[0] is read and it must be present; a Throwable adds its stack trace, a
        // String adds its text, and any other type leaves just the header.
        if (params[0] instanceof Throwable) {
            subject.append("Exception");
            Throwable ex = (Throwable) params[0];
            ex.printStackTrace(pw);
        }
        if (params[0] instanceof String) {
            subject.append("Info");
            pw.println((String) params[0]);
        }

        pw.println();
        String content = stringWriter.toString();
        pw.close();
        send(content);
        return null;
    }

    private void send(String report) {
        // Stays empty if building the JSON or looking up the package fails, and in that case an
        // empty body is posted.
        String content = "";
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject strJson = new JSONObject();
            PackageManager pm = AppContext.context().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppContext.context()
                    .getPackageName(), PackageManager.GET_ACTIVITIES);
            strJson.put("systemType", "1");
            strJson.put("systemVersion", Build.VERSION.RELEASE.toString());//当前系统版本号
            strJson.put("branchModel", Build.MODEL.toString());//手机机型
            strJson.put("appVersion", pi.versionCode);//应用版本号
            strJson.put("crashDetail", report);//崩溃信息
            Date day = new Date();
            // Time is epoch milliseconds sent as a string, taken when the upload is built rather
            // than when the error happened.
            strJson.put("crashTime", day.getTime()+"");//崩溃时间
            jsonArray.put(strJson);
            content = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (response.equals("")) {
                } else {
                }
            }
        };
        HttpUtil.post("http://203.0.113.10:8080/transport/common/uploadCrashLog.do", content, callback);
    }
}
