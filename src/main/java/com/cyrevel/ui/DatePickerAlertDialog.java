package com.cyrevel.ui;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog. Months are 0-based, as in Calendar.
 */
public class DatePickerAlertDialog extends DatePickerDialog {

    public DatePickerAlertDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    /**
     * Latest date that can be picked, in milliseconds since the epoch.
     */
    public void setMaxDate(long maxDate) {
        getDatePicker().setMaxDate(maxDate);
    }
}
