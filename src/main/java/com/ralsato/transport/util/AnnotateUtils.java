/*
 * Fills each @ViewInject field of an activity with the view whose id the annotation holds. It
 * looks through the activity's own class and each superclass below Activity.
 */
package com.ralsato.transport.util;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * 按 @ViewInject 给 Activity 的字段赋值（须在 setContentView 之后调用）
 */
public class AnnotateUtils {

    public static void injectViews(Activity activity) {
        Class<?> type = activity.getClass();
        while (type != null && type != Activity.class) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    try {
                        field.setAccessible(true);
                        // An id that is not in the layout sets the field to null.
                        field.set(activity, activity.findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            type = type.getSuperclass();
        }
    }
}
