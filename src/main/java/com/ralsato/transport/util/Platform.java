/*
 * Posts Runnables to the main looper through one shared Handler, from any thread. Each Runnable
 * runs later, even when posted from the main thread.
 */
package com.ralsato.transport.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 把回调交给主线程执行
 */
public class Platform {

    private static final Platform PLATFORM = new Platform();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
