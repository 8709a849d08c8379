/*
 * The Application subclass that onCreate stores in a static field, so getInstance, context and the
 * static toast helpers work from anywhere once the process has started. onCreate also installs the
 * app's default uncaught-exception handler and registers the push channel. The push device id is
 * saved through getProperty, setProperty and removeProperty, which all work on one private
 * preferences file.
 */
package com.ralsato.transport;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * 全局应用程序类：用于保存和调用全局应用配置
 */
public class AppContext extends Application {

    private static final String PREF_NAME = "app_config";

    /**
     * Null until onCreate runs, and showToast silently drops messages before then.
     */
    private static AppContext instance;

    public Context mContext;

    /**
     * 网络请求出错时（what=0）把 msg.obj 作为提示显示
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.obj != null) {
                showToast(msg.obj.toString());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so that code started by the calls below can already reach the
        // instance.
        instance = this;
        mContext = getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler(this));
        initCloudChannel(this);
    }

    /**
     * 初始化推送通道，保存设备号
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The device id is read from the service only after registration succeeds; a
                // failure leaves any id stored earlier in place.
                setProperty("PushDeviceId", pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context context() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getProperty(String key) {
        // Returns null when the key was never set or has been removed.
        return getPreferences().getString(key, null);
    }

    public void setProperty(String key, String value) {
        // apply changes the in-memory preferences at once and writes them to disk in the
        // background.
        getPreferences().edit().putString(key, value).apply();
    }

    public void removeProperty(String... keys) {
        // All keys are removed in one edit, so a single apply writes the result.
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * 获取App安装包信息
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // Never returns null: if the lookup fails, an empty PackageInfo with default field values
        // comes back.
        if (info == null) {
            info = new PackageInfo();
        }
        return info;
    }

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showToastShort(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    private static void showToast(final String message, final int duration) {
        if (instance == null || message == null) {
            return;
        }
        // Toasts are always made on the main thread; calls from other threads are posted to the
        // main-looper handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(instance, message, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(instance, message, duration).show();
                }
            });
        }
    }
}
