/*
 * Formats and parses dates with SimpleDateFormat under Locale.CHINA and the device's default time
 * zone. A new formatter is built on each call, so no formatter is shared between threads.
 */
package com.ralsato.transport.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String dateFormat(Date date) {
        return new SimpleDateFormat(FULL_PATTERN, Locale.CHINA).format(date);
    }

    /**
     * 按格式解析时间，返回毫秒数
     */
    public static long dateToLong(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
    }

    /**
     * 时间戳转为 yyyy-MM-dd HH:mm 显示；小于 10^11 的按秒计，否则按毫秒计
     */
    public static String getStandardTime(long timestamp) {
        // 1700000000 is below 10^11 and becomes 1700000000000 ms, while a value already in
        // milliseconds passes through unchanged.
        long millis = timestamp < 100000000000L ? timestamp * 1000 : timestamp;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
