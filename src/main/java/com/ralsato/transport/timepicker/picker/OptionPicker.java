package com.ralsato.transport.timepicker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Bottom picker of one option out of a list of strings: a title bar with cancel and confirm, one
 * wheel below with the label after it. The listener gets the index and the text of the option.
 */
public class OptionPicker {
    protected ArrayList<String> options = new ArrayList<String>();
    private final Activity activity;
    private String label = "";
    private int selectedIndex = 0;
    private OnOptionPickListener onOptionPickListener;
    private Dialog dialog;

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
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
        final NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setDisplayedValues(options.toArray(new String[options.size()]));
        wheel.setMinValue(0);
        wheel.setMaxValue(options.size() - 1);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.min(selectedIndex, options.size() - 1));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(wheel);
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        wheels.addView(labelView);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button("取消");
        TextView submit = button("确定");
        bar.addView(cancel);
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        root.addView(wheels);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectedIndex = wheel.getValue();
                if (onOptionPickListener != null) {
                    onOptionPickListener.onOptionPicked(selectedIndex, options.get(selectedIndex));
                }
            }
        });
        dialog.show();
    }

    private TextView button(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setPadding(40, 30, 40, 30);
        return tv;
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
