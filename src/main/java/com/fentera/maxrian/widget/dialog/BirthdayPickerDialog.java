package com.fentera.maxrian.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 生日选择对话框：a date picker opened on the given year, zero-based month and day. The picked
 * date goes back through the OnDateSetListener when the user confirms; cancelling reports nothing.
 * The theme may be one of the AlertDialog THEME_* constants.
 */
public class BirthdayPickerDialog extends DatePickerDialog {

    public BirthdayPickerDialog(Context context, int theme, OnDateSetListener listener,
                                int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }
}
