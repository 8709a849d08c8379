// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): a local push service that keeps its
// device id and bound account in this app's preferences and answers every call through its callback.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static final LocalPushService SERVICE = new LocalPushService();

    public static void init(Context context) {
        SERVICE.context = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    static class LocalPushService implements CloudPushService {
        private static final String PREFS = "cloud_push";
        private static final String KEY_DEVICE_ID = "device_id";
        private static final String KEY_ACCOUNT = "account";

        Context context;

        private SharedPreferences prefs() {
            return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            if (this.context == null) {
                this.context = context.getApplicationContext();
            }
            String id = getDeviceId();
            if (id == null) {
                // This stub makes up a random device id and keeps it locally, while the Aliyun SDK
                // obtains the id by registering with its push service.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs().edit().putString(KEY_DEVICE_ID, id).apply();
            }
            callback.onSuccess(id);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (getDeviceId() == null || account == null) {
                callback.onFailed("NOT_REGISTERED", account == null ? "account is null" : "device not registered");
                return;
            }
            prefs().edit().putString(KEY_ACCOUNT, account).apply();
            callback.onSuccess(account);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            if (prefs() == null) {
                callback.onFailed("NOT_REGISTERED", "device not registered");
                return;
            }
            prefs().edit().remove(KEY_ACCOUNT).apply();
            callback.onSuccess("");
        }

        @Override
        public String getDeviceId() {
            SharedPreferences prefs = prefs();
            return prefs == null ? null : prefs.getString(KEY_DEVICE_ID, null);
        }

        /**
         * This stub ignores the icon.
         */
        @Override
        public void setNotificationLargeIcon(Bitmap icon) {
        }
    }
}
