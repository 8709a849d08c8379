/*
 * Static helpers that build a JSON text describing the device, check whether a named service is
 * running, and save a bitmap as head.png in the app's cache directory.
 */
package com.ralsato.transport.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 杂项工具
 */
public class Util {

    /**
     * 设备信息（JSON 文本）
     */
    public static String getDeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return "{\"device_id\":\"" + androidId + "\",\"brand\":\"" + Build.BRAND
                + "\",\"model\":\"" + Build.MODEL + "\",\"sdk\":" + Build.VERSION.SDK_INT + "}";
    }

    /**
     * 判断服务是否在运行
     *
     * @param serviceName 服务的完整类名
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report. On newer
        // Android versions that list covers only this app's own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The full class name must match exactly, for example "com.example.FooService", not a
            // simple name.
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把头像保存到缓存目录 head.png
     */
    public static void saveBitmap(Bitmap bitmap) throws FileNotFoundException {
        if (bitmap == null) {
            return;
        }
        // mkdirs creates the cache directory if it is absent. If the file still cannot be opened,
        // the FileNotFoundException reaches the caller.
        File dir = DirectoryUtils.getMyCacheDir(false);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "head.png"));
        try {
            // PNG is lossless, so the quality value 100 is ignored. Each save overwrites head.png.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the file even when flush fails.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
