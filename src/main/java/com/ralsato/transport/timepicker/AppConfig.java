/*
 * Picker package constants: debug output is off, and logs use the pickerdev tag.
 */
package com.ralsato.transport.timepicker;

public class AppConfig {
    public static final boolean DEBUG_ENABLE = false;
    public static final String DEBUG_TAG = "pickerdev";
}
