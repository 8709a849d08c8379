/*
 * Option picker preset with the twelve constellation names, starting from 水瓶, and the label 座.
 */
package com.ralsato.transport.timepicker.picker;

import android.app.Activity;

/**
 * Picker to select a zodiac constellation.
 */

public class ConstellationPicker extends OptionPicker {

    public ConstellationPicker(Activity activity) {
        super(activity, new String[]{"水瓶",
        "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤","天蝎","射手","摩羯"});
        setLabel("座");
    }
}
