/*
 * Option picker preset with three choices: 男, 女 and 保密.
 */
package com.ralsato.transport.timepicker.picker;

import android.app.Activity;

public class SexPicker extends OptionPicker {

    public SexPicker(Activity activity) {
        super(activity, new String[]{"男", "女","保密"});
    }

    /**
     * Removes the last option, which is 保密 right after construction; each further call removes
     * another one.
     */
    public void onlyMaleAndFemale() {
        options.remove(options.size() - 1);
    }
}
