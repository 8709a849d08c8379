/*
 * Compares dotted version strings part by part as integers.
 */
package com.ralsato.transport.util.common;

/**
 * 基础工具
 */
public class BaseUtil {

    /**
     * 比较版本号（如 1.2.10 与 1.2.9）：大于 0 表示 version1 较新，等于 0 相同，小于 0 较旧。
     * 空的 version1 视为不比 version2 新。
     */
    public static int compareVersion(String version1, String version2) {
        // Empty version1 is checked first, so two empty versions give -1, not 0.
        if (version1 == null || version1.trim().length() == 0) {
            return -1;
        }
        if (version2 == null || version2.trim().length() == 0) {
            return 1;
        }
        String[] a = version1.trim().split("\\.");
        String[] b = version2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            // Returns the raw difference of the first unequal part, not just its sign: "3.0"
            // against "1.5" gives 2. A missing part counts as 0, so "1.2" equals "1.2.0".
            int diff = part(a, i) - part(b, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps only the leading digits, so "3beta" is 3 and "rc1" is 0. A run of digits too large
        // for an int throws NumberFormatException.
        String digits = parts[i].replaceAll("\\D.*$", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }
}
