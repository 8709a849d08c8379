/*
 * Accepts exactly 11 digits that start with 1 followed by 3 to 9: "13800000000" passes, while
 * "12800000000" and null fail.
 */
package com.ralsato.transport.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
