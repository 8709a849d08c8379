package com.ralsato.transport.pickview;

import android.app.Activity;
import android.widget.NumberPicker;

import com.ralsato.transport.bean.WheelItem;
import com.ralsato.transport.timepicker.picker.ConfirmPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom wheel picker over a list of items: a title bar with cancel and confirm, one wheel below.
 * A WheelItem shows its name, anything else its toString().
 */
public class SinglePicker<T> extends ConfirmPicker {
    private final List<T> items = new ArrayList<>();
    private int selectedIndex = 0;
    private boolean cycleDisable = true;
    private OnItemPickListener<T> onItemPickListener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** An index past either end of the list selects the nearest item. */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    private String label(T item) {
        return item instanceof WheelItem ? ((WheelItem) item).getName() : String.valueOf(item);
    }

    public void show() {
        if (items.isEmpty()) {
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(items.get(i));
        }
        wheel = labelWheel(labels, selectedIndex, !cycleDisable);
        showDialog(wheel);
    }

    @Override
    protected void onSubmit() {
        int index = wheel.getValue();
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(index, items.get(index));
        }
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
