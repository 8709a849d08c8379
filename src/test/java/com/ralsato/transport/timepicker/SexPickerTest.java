/*
 * Shows a SexPicker limited to two options in a plain activity. It finds the wheel and the 确定
 * button by walking the dialog's view tree, picks the second entry and checks what the listener
 * receives.
 */
package com.ralsato.transport.timepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralsato.transport.timepicker.picker.OptionPicker;
import com.ralsato.transport.timepicker.picker.SexPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SexPickerTest {
    /**
     * Adds the view and then, depth first, every descendant, so the whole dialog tree ends up in
     * one list.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void sexPickerWithoutSecretPicksFemale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SexPicker picker = new SexPicker(activity);
        picker.onlyMaleAndFemale();
        // A one-element array lets the anonymous listener pass its result back to the test method.
        final String[] picked = new String[1];
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                picked[0] = index + item;
            }
        });
        picker.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        NumberPicker wheel = null;
        TextView submit = null;
        for (View v : views) {
            if (v instanceof NumberPicker) wheel = (NumberPicker) v;
            // If several views match, the last one in tree order is kept.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) submit = (TextView) v;
        }
        assertArrayEquals(new String[]{"男", "女"}, wheel.getDisplayedValues());
        assertEquals(1, wheel.getMaxValue());
        // Value 1 selects 女, so the listener should receive index 1 and item 女, joined as 1女;
        // confirming also dismisses the dialog.
        wheel.setValue(1);
        submit.performClick();
        assertEquals("1女", picked[0]);
        assertFalse(dialog.isShowing());
    }
}
