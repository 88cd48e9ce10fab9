package com.fentera.maxrian.vp.view;

import java.util.Calendar;

/**
 * Adds the date picker, the chosen year and month, and result-returning navigation to BaseView.
 */
public interface CalendarView extends BaseView {
    public void showDatePicker(Calendar initial);

    public void showYearMonth(String year, String month);

    public void startActivityForResult(Class c, int number);
}
