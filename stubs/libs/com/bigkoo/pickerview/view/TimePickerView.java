/*
 * Stand-in for Android-PickerView's TimePickerView (not served): a DatePickerDialog (year/month/day, the
 * library's default), starting at today and keeping the last choice; a choice calls onTimeSelect(date, null).
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final String titleText;
    private final OnTimeSelectListener listener;
    private DatePickerDialog dialog;

    public TimePickerView(Context context, String titleText, OnTimeSelectListener listener) {
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            Calendar now = Calendar.getInstance();
            dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                Calendar date = Calendar.getInstance();
                date.set(year, month, dayOfMonth);
                listener.onTimeSelect(date.getTime(), null);
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dialog.setTitle(titleText);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
