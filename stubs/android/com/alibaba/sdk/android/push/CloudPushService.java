// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): the push service as the app calls it.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.graphics.Bitmap;

public interface CloudPushService {

    /** Registers this device; the device id is then available from getDeviceId(). */
    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    String getDeviceId();

    void setNotificationLargeIcon(Bitmap icon);
}
