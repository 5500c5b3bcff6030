package com.solvanex.zorelib.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings (a NumberPicker over the list): pick one by scrolling.
 */
public class ScrollPickerView extends NumberPicker {
    private List<String> data = new ArrayList<>();

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<String> data) {
        this.data = data;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) {
            setDisplayedValues(data.toArray(new String[0]));
        }
        setWrapSelectorWheel(false);
    }

    /** Selects the entry with this text; unknown text leaves the selection as it is. */
    public void setSelected(String item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            setValue(index);
        }
    }

    /** Index of the selected entry. */
    public int getCurrentSelected() {
        return getValue();
    }
}
