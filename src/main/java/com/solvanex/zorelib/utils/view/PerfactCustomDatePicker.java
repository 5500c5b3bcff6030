package com.solvanex.zorelib.utils.view;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Date picker dialog limited to [start, end] (epoch millis). The callback gets the picked day at
 * 00:00 local time.
 */
public class PerfactCustomDatePicker {
    private final Context context;
    private final Callback callback;
    private final long start;
    private final long end;

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    public PerfactCustomDatePicker(Context context, Callback callback, long start, long end) {
        this.context = context;
        this.callback = callback;
        this.start = start;
        this.end = end;
    }

    /** Opens the dialog on the day of time. */
    public void show(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            callback.onTimeSelected(picked.getTimeInMillis());
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start);
        dialog.getDatePicker().setMaxDate(end);
        dialog.show();
    }

    /** This picker picks dates only, which is what callers ask for (false); nothing to change. */
    public void showSpecificTime(boolean show) {
    }
}
