/*
 * Lazily created singleton that reads the screen width from whatever Context is passed in. It
 * keeps no state, so it holds no Context.
 */
package com.ralsato.transport.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Facts about the device's screen.
 */
public class PhoneInfoUtil {
    private static PhoneInfoUtil instance;

    private PhoneInfoUtil() {
    }

    /**
     * Being synchronized, two threads calling first at the same time still get one instance.
     */
    public static synchronized PhoneInfoUtil getInstance() {
        if (instance == null) {
            instance = new PhoneInfoUtil();
        }
        return instance;
    }

    /** Width of the display in pixels. */
    public int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
