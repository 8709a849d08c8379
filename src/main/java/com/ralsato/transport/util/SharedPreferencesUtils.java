/*
 * Opens the app-private SharedPreferences file named by the caller. MODE_PRIVATE keeps the file
 * readable only by this app.
 */
package com.ralsato.transport.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以给定文件名打开的 SharedPreferences
 */
public class SharedPreferencesUtils {

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
