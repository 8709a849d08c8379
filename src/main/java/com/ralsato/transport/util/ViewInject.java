/*
 * Field annotation that holds a view id. FIELD target limits it to fields, and RUNTIME retention
 * lets reflection read it while the app runs.
 */
package com.ralsato.transport.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注要由 AnnotateUtils.injectViews 赋值的控件字段，value 为控件 id
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
