/*
 * trim removes every character up to U+0020, so a string of only tabs and newlines also counts as
 * blank.
 */
package com.ralsato.transport.util.common;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
