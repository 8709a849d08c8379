package com.ralsato.transport.timepicker.picker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Bottom picker of one option out of a list of strings: a title bar with cancel and confirm, one
 * wheel below with the label after it. The listener gets the index and the text of the option.
 */
public class OptionPicker extends ConfirmPicker {
    protected ArrayList<String> options = new ArrayList<String>();
    private String label = "";
    private int selectedIndex = 0;
    private OnOptionPickListener onOptionPickListener;
    private NumberPicker wheel;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options.addAll(Arrays.asList(options));
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    public void show() {
        if (options.isEmpty()) {
            return;
        }
        wheel = labelWheel(options.toArray(new String[options.size()]), selectedIndex, false);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(wheel);
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        wheels.addView(labelView);
        showDialog(wheels);
    }

    @Override
    protected void onSubmit() {
        selectedIndex = wheel.getValue();
        if (onOptionPickListener != null) {
            onOptionPickListener.onOptionPicked(selectedIndex, options.get(selectedIndex));
        }
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
